/*
 * Centers one child view inside a LinearLayout and paints a background bitmap behind it. addView
 * records the child, onLayout moves it to the middle after the normal pass, and onDraw places the
 * bitmap either centered or panned by the offset set through setBackgroundOffset.
 */
package info.techno.textgramapp.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

public class StylePreviewLayout extends LinearLayout {

	/**
	 * Set only by the addView(View) overload below; the other addView overloads leave it
	 * unchanged.
	 */
	private View targetView;

	private Bitmap backgroundBitmap;
	private int backgroundOffsetX;
	private int backgroundOffsetY;

	public StylePreviewLayout(Context context) {
		super(context);

		// A ViewGroup skips onDraw by default, so without this the bitmap would never be painted.
		setWillNotDraw(false);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (targetView != null) {
			// Keeps the child's current size and only moves it; the result goes negative when the
			// child is larger than this layout.
			int left = (int) ((this.getWidth() - targetView.getWidth()) * 0.5);
			int top = (int) ((this.getHeight() - targetView.getHeight()) * 0.5);

			targetView.layout(left, top, left + targetView.getWidth(), top
					+ targetView.getHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// A bitmap narrower than the view is centered; otherwise the offset is clamped to the
		// range 0 to bitmapWidth - viewWidth and negated. With a bitmap of 800 and a view of 500,
		// offset 100 gives -100, 400 gives -300 and -20 gives 0, while a bitmap of 300 gives 100.
		// setBackgroundBitmap must be called before the first draw.
		int left = backgroundBitmap.getWidth() - this.getWidth() < 0 ? (int) ((this
				.getWidth() - backgroundBitmap.getWidth()) * 0.5)
				: backgroundOffsetX < 0 ? 0
						: backgroundOffsetX + this.getWidth() > backgroundBitmap
								.getWidth() ? (backgroundBitmap.getWidth() - this
								.getWidth()) * -1 : backgroundOffsetX * -1;

		int top = backgroundBitmap.getHeight() - this.getHeight() < 0 ? (int) ((this
				.getHeight() - backgroundBitmap.getHeight()) * 0.5)
				: backgroundOffsetY < 0 ? 0
						: backgroundOffsetY + this.getHeight() > backgroundBitmap
								.getHeight() ? (backgroundBitmap.getHeight() - this
								.getHeight()) * -1 : backgroundOffsetY * -1;

		canvas.drawBitmap(backgroundBitmap, left, top, null);
	}

	@Override
	public void addView(View child) {
		targetView = child;

		super.addView(child);
	}

	public void setBackgroundBitmap(Bitmap backgroundBitmap) {
		this.backgroundBitmap = backgroundBitmap;
	}

	public void setBackgroundOffset(int x, int y) {
		backgroundOffsetX = x;
		backgroundOffsetY = y;
	}
}
