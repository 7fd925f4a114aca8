/*
 * A colour editor: a preview box, a strip of preset swatches and four seek bars for red, green,
 * blue and alpha, each ranging from 0 to 255. Moving any bar recomputes the ARGB colour from all
 * four bars and repaints the preview. Tapping a swatch copies its RGB values into the first three
 * bars and sets alpha to 255 if it was 0. getColor reads the bars directly, so it always matches
 * what the bars show.
 */
package info.techno.textgramapp.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import info.techno.textgramapp.R;
import info.techno.textgramapp.color.ColorPickerHorizontalView;
import info.techno.textgramapp.preview.SeekBarLayout;

import java.util.ArrayList;

public class ThemeColorLayout extends LinearLayout {
	
	/**
	 * A single params object is shared by all four seek bars: each gets weight 1, and all get the
	 * bottom margin set in the constructor.
	 */
	private LinearLayout.LayoutParams seekBarLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
	
	private View preview;
	
	private int color;
	private float scale;
	
	private ArrayList<SeekBarLayout> seekBarLayouts = new ArrayList<SeekBarLayout>();
	
	public ThemeColorLayout(Context context, int color) {
		super(context);
		
		this.color = color;

		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		scale = dm.density;
		
		// This margin must be set before the bars are created because they all share this params
		// object. For example, density 2.0 gives 20px.
		seekBarLayoutParams.setMargins(0, 0, 0, (int)(10.0f*scale + 0.5f));
		
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 10.0f));
		setOrientation(LinearLayout.VERTICAL);
		setPadding((int)(6.0f*scale), 0, (int)(6.0f*scale), 0);
		
		LinearLayout.LayoutParams previewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(120.0f*scale), 1.0f);
		previewLayoutParams.setMargins(0, (int)(10.0f*scale), 0, (int)(10.0f*scale));
		preview = new View(context);
		preview.setBackgroundColor(this.color);
		preview.setLayoutParams(previewLayoutParams);
		addView(preview);
		
		// The picker is created before the bars exist, but its listener runs only on a later tap,
		// by which time seekBarLayouts holds all four bars.
		addView(new ColorPickerHorizontalView(context, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast relies on each swatch's background being the ColorDrawable that
				// ColorPickerHorizontalView sets.
				int c = ((ColorDrawable)v.getBackground()).getColor();
				int red = Color.red(c);
				int green = Color.green(c);
				int blue = Color.blue(c);
				SeekBar  seekBar = seekBarLayouts.get(3).seekBar;
				int alpha = seekBar.getProgress();
				// An alpha of 0 would make the picked swatch invisible in the preview, so it is
				// raised to fully opaque.
				if (alpha == 0) {
					alpha = 255;
					seekBar.setProgress(alpha);
				}
				// setProgress calls each bar's change listener when the value changes, which also
				// updates that bar's number label.
				seekBarLayouts.get(0).seekBar.setProgress(red);
				seekBarLayouts.get(1).seekBar.setProgress(green);
				seekBarLayouts.get(2).seekBar.setProgress(blue);
				preview.setBackgroundColor(Color.argb(alpha, red, green, blue));
				preview.invalidate();
			}
		}));

		// The list order, with red, green, blue and then alpha at index 3, is what onClick,
		// onProgressChanged and getColor index into.
		seekBarLayouts.add(createColorSeekBarLayout(context, Color.RED, Color.red(this.color)));
		seekBarLayouts.add(createColorSeekBarLayout(context, Color.GREEN, Color.green(this.color)));
		seekBarLayouts.add(createColorSeekBarLayout(context, Color.BLUE, Color.blue(this.color)));
		// A progress colour of Color.TRANSPARENT marks the alpha bar, and createColorSeekBarLayout
		// gives it the alpha label.
		seekBarLayouts.add(createColorSeekBarLayout(context, Color.TRANSPARENT, Color.alpha(this.color)));
		
		// The bars are added after the preview and picker, so they appear below them from top to
		// bottom.
		addView(seekBarLayouts.get(0));
		addView(seekBarLayouts.get(1));
		addView(seekBarLayouts.get(2));
		addView(seekBarLayouts.get(3));
	}
	
	private SeekBarLayout createColorSeekBarLayout(Context context, int progressColor, int progressOrigin) {
		// Every bar runs from 0 to 255, and only the alpha bar gets a text label resource.
		final SeekBarLayout layout = createSeekBarLayout(context, (progressColor == Color.TRANSPARENT ? R.string.alpha : 0), progressColor, progressOrigin, 255);
		layout.setStep(5);
		layout.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The value is zero-padded to three digits, e.g. 7 shows as 007.
				layout.previewTextView.setText(String.format("%03d", progress));
				color = Color.argb(seekBarLayouts.get(3).seekBar.getProgress(), 
						seekBarLayouts.get(0).seekBar.getProgress(),
						seekBarLayouts.get(1).seekBar.getProgress(),
						seekBarLayouts.get(2).seekBar.getProgress());
				preview.setBackgroundColor(color);
				preview.invalidate();
			}
		});
		return layout;
	}
	
	/**
	 * setMax is called before setProgress so that a start value above the SeekBar's default
	 * maximum of 100, such as 200, is not cut down to 100.
	 */
	private SeekBarLayout createSeekBarLayout(Context context, int previewText, int progressColor, int progressOrigin, int progressMax) {
		SeekBarLayout layout = new SeekBarLayout(context, previewText, seekBarLayoutParams);
		layout.setPadding(0, 0, 0, 0);
		layout.seekBar.setBackgroundColor(progressColor);
		layout.seekBar.setMax(progressMax);
		layout.seekBar.setProgress(progressOrigin);
		layout.previewTextView.setText(String.format("%03d", progressOrigin));
		return layout;
	}
	
	public int getColor() {
		return Color.argb(seekBarLayouts.get(3).seekBar.getProgress(),
				seekBarLayouts.get(0).seekBar.getProgress(),
				seekBarLayouts.get(1).seekBar.getProgress(),
				seekBarLayouts.get(2).seekBar.getProgress());
	}
}
