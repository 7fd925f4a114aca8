/*
 * Builds a rounded, padded vertical panel holding one horizontal row of seven transparent image
 * buttons, all created in the constructor. The buttons are public so the code that owns the
 * toolbar can attach its own listeners. setButtonSelected and unselectAllButtons track a selected
 * state only on the size and tilt buttons, and at most one of those two is selected at a time.
 */
package info.techno.textgramapp.preview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import info.techno.textgramapp.R;

@SuppressWarnings("deprecation")
public class TextToolbar extends LinearLayout {

	/**
	 * Each button field is non-null once the constructor returns.
	 */
	public ImageButton editButton;
	public ImageButton fontButton;
	public ImageButton styleButton;
	public ImageButton sizeButton;
	public ImageButton tiltButton;
	public ImageButton moveButton;
	public ImageButton deleteButton;

	public TextToolbar(Context context) {
		super(context);

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metrics);
		float scale = metrics.density;
		int width = metrics.widthPixels;

		// The weight of 10 only has an effect when the parent is a LinearLayout with spare space.
		LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 10);

		this.setLayoutParams(layoutParams);
		this.setOrientation(LinearLayout.VERTICAL);
		// Converts 4 dp to pixels with rounding: at density 2.0 this is 4 * 2 + 0.5 = 8.5, which
		// truncates to 8 px.
		int paddingPx = (int) (4 * scale + 0.5f);

		this.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
		// The Resources.getDrawable(int) overload is deprecated, and the class-level
		// @SuppressWarnings covers that use.
		this.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

		// horizontal row holding the tool buttons
		layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 10);

		// One LayoutParams instance is shared by all seven buttons, and weight 1 splits any spare
		// row width evenly among them.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);

		LinearLayout innerLayout = new LinearLayout(context);
		innerLayout.setLayoutParams(layoutParams);
		innerLayout.setOrientation(LinearLayout.HORIZONTAL);

		editButton = new ImageButton(context);
		// These padding values are raw pixels rather than dp, with less padding at the bottom than
		// at the top.
		editButton.setPadding(15, 15, 15, 5);
		editButton.setLayoutParams(buttonParams);
		editButton.setImageResource(R.drawable.font_edit);
		editButton.setBackgroundColor(Color.TRANSPARENT);

		// The buttons are added in the order edit, font, style, size, tilt, move, delete, which is
		// their child order in the row.
		innerLayout.addView(editButton);

		fontButton = new ImageButton(context);
		fontButton.setPadding(15, 15, 15, 5);
		fontButton.setLayoutParams(buttonParams);
		fontButton.setImageResource(R.drawable.font_font);
		fontButton.setBackgroundColor(Color.TRANSPARENT);

		innerLayout.addView(fontButton);

		styleButton = new ImageButton(context);
		styleButton.setPadding(15, 15, 15, 5);
		styleButton.setLayoutParams(buttonParams);
		styleButton.setImageResource(R.drawable.font_style);
		styleButton.setBackgroundColor(Color.TRANSPARENT);
		innerLayout.addView(styleButton);

		sizeButton = new ImageButton(context);
		sizeButton.setPadding(15, 15, 15, 5);
		sizeButton.setLayoutParams(buttonParams);
		sizeButton.setImageResource(R.drawable.font_size);
		sizeButton.setBackgroundColor(Color.TRANSPARENT);
		innerLayout.addView(sizeButton);

		tiltButton = new ImageButton(context);
		tiltButton.setPadding(15, 15, 15, 5);
		tiltButton.setLayoutParams(buttonParams);
		tiltButton.setImageResource(R.drawable.font_tilt);
		tiltButton.setBackgroundColor(Color.TRANSPARENT);
		innerLayout.addView(tiltButton);

		moveButton = new ImageButton(context);
		moveButton.setPadding(15, 15, 15, 5);
		moveButton.setLayoutParams(buttonParams);
		moveButton.setImageResource(R.drawable.font_move);
		moveButton.setBackgroundColor(Color.TRANSPARENT);
		innerLayout.addView(moveButton);

		deleteButton = new ImageButton(context);
		deleteButton.setPadding(15, 15, 15, 5);
		deleteButton.setLayoutParams(buttonParams);
		deleteButton.setImageResource(R.drawable.font_delete);
		deleteButton.setBackgroundColor(Color.TRANSPARENT);
		innerLayout.addView(deleteButton);

		this.addView(innerLayout);
	}

	/**
	 * Clears both the size and tilt buttons first and then marks the given one, so at most one of
	 * them stays selected. Any other button, or null, leaves both cleared.
	 */
	public void setButtonSelected(ImageButton button) {
		sizeButton.setSelected(false);
		tiltButton.setSelected(false);

		if (button == sizeButton) {
			sizeButton.setSelected(true);
		} else if (button == tiltButton) {
			tiltButton.setSelected(true);
		}
	}

	public void unselectAllButtons() {
		sizeButton.setSelected(false);
		tiltButton.setSelected(false);
	}

	/**
	 * Make a Button with the given title, tagged with the given number
	 * 
	 * @param context
	 * @param textId
	 * @param buttonParams
	 * @param sectionNumber
	 * @return
	 */
	private Button createButtonWithTitle(Context context, int textId,
			LinearLayout.LayoutParams buttonParams, int sectionNumber) {
		Button button = new Button(context);
		// The section number is stored boxed as the view tag, so a click handler can read it back
		// with getTag.
		button.setTag(Integer.valueOf(sectionNumber));

		button.setText(textId);

		if (Build.VERSION.SDK_INT >= 13) {
			button.setLayoutParams(buttonParams);
		} else {
			button.setLayoutParams(buttonParams);
		}

		return button;
	}
}
