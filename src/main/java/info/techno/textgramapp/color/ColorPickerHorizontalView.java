/*
 * Builds a horizontally scrolling strip of fixed-size colour buttons that all share one click
 * listener supplied by the caller. The constructor reads the screen density and sizes the padding
 * and buttons in density-independent units. It puts every button into one horizontal LinearLayout
 * through createColorButton and then adds that layout as the scroll view's single child. A
 * button's only link to its colour is its background, so the listener has to read the colour back
 * from the clicked view.
 */
package info.techno.textgramapp.color;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Has no setters and keeps no fields: every colour and the listener are fixed when it is
 * constructed.
 */
public class ColorPickerHorizontalView extends HorizontalScrollView {
	
	/**
	 * listener is attached to every button. The layout in this package reads the chosen colour
	 * back from the clicked button's ColorDrawable background.
	 */
	public ColorPickerHorizontalView(Context context, View.OnClickListener listener) {
		super(context);
		
		// The strip scrolls only by dragging, with no scroll bar drawn.
		setHorizontalScrollBarEnabled(false);
		
		//get density
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		// Converts dp values to pixels, e.g. 40dp at density 2.0 is 80px.
		float scale = dm.density;
		
		// LayoutParams here resolves to FrameLayout.LayoutParams through HorizontalScrollView's
		// superclass, so the inner row fills the width and wraps its height.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(layoutParams);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		// 20dp of top and bottom padding is truncated rather than rounded, e.g. density 1.5 gives
		// exactly 30px and density 1.33 gives 26px from 26.6.
		layout.setPadding(0, (int)(20.0f*scale), 0, (int)(20.0f*scale));
		
		// Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. For
		// example, density 2.625 gives 105.5, which becomes 105, and density 1.33 gives 53.7,
		// which becomes 53.
		int colorSize = (int)(40.0f*scale + 0.5f);
		// A single params object is shared by every button, so each button is colorSize by
		// colorSize, and changing this object would resize all of them.
		FrameLayout.LayoutParams colorButtonLayoutParams = new FrameLayout.LayoutParams(colorSize, colorSize);
		
		// The buttons appear left to right in the order they are added. There are 54 in all, in
		// groups of four to six, and every value has 0xff in the top byte, so each one is fully
		// opaque.
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xffffffff, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xffbfbfbf, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff7f7f7f, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff3f3f3f, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff000000, listener));

		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xffff7f7f, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xffff3f3f, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xffe01616, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff990000, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff560000, listener));
		
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xffffccec, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xffff7abd, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xffff3f99, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xffff007f, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xffc80048, listener));

		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xffffffc0, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xffffff89, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xffffff51, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff9e9e00, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff424200, listener));

		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xffffe0b7, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xffffa954, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xffff7f00, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xffff4200, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff893800, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff472000, listener));

		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xffe2a9ff, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xffc651e5, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff8414b7, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff600575, listener));

		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff89eaff, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff38d1ef, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff0f93b2, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff005175, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff00334c, listener));

		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff76ffff, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff38efef, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff0fbfbf, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff008e8e, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff004242, listener));

		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xffa3ffe0, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff51e5c1, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff00b293, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff007551, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff003d28, listener));
		
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xffa9ffa9, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff42e542, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff19b219, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff005100, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff002600, listener));

		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xffe5ff89, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff9ef228, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff539e0f, listener));
		layout.addView(createColorButton(context, colorButtonLayoutParams, 0xff2d4700, listener));
		
		// HorizontalScrollView accepts only one direct child, so all the buttons go inside the
		// inner LinearLayout, which is added here.
		addView(layout);
	}
	
	/**
	 * setBackgroundColor replaces the Button's default background with a ColorDrawable holding
	 * color. This is what lets a click handler cast getBackground() to ColorDrawable and read the
	 * colour back.
	 */
	private Button createColorButton(Context context, FrameLayout.LayoutParams layoutParams, int color, View.OnClickListener listener) {
		Button btnObj = new Button(context);
		btnObj.setLayoutParams(layoutParams);
		btnObj.setBackgroundColor(color);
		btnObj.setOnClickListener(listener);
		return btnObj;
	}
}
