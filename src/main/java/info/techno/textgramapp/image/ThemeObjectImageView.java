/*
 * Draws a square preview of one theme object. onDraw paints the ThemeObject when it is active, or
 * a centred placeholder string when it is not, and then outlines the view with a border inset by
 * one pixel. The object is held by reference and can be replaced through setThemeObject.
 */
package info.techno.textgramapp.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import info.techno.textgramapp.R;

public class ThemeObjectImageView extends View {
	private ThemeObject themeObject;
	private Paint linePaint;
	private Paint textPaint;

	public ThemeObjectImageView(Context context) {
		this(context, new ThemeObject());
	}

	public ThemeObjectImageView(Context context, ThemeObject to) {
		super(context);
		this.themeObject = to;
		linePaint = new Paint();
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(2f);
		textPaint = new Paint();
		textPaint.setColor(0xFFAAAAAA);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(24f);
	}
	
	protected void onDraw(Canvas canvas) {
		if (themeObject.isActive()) {
			themeObject.draw(canvas, getWidth(), getHeight());
		} else {
			canvas.drawText(getContext().getString(R.string.empty),
					0.5f * getWidth(), 0.5f * getHeight(), textPaint);
		}
		
		// The border is four segments of four floats each, in the order left, bottom, right, top;
		// for a 100 by 100 view the corner coordinates are 1 and 99.
		float x2 = getWidth() - 1;
		float y2 = getHeight() - 1;
		canvas.drawLines(new float[] { 1, 1, 1, y2, 1, y2, x2, y2, x2, y2, x2,
				1, x2, 1, 1, 1 }, linePaint);
		super.onDraw(canvas);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both sides take the smaller of the two offered sizes, so an offer of 200 by 120 is
		// measured as 120 by 120.
		int width = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		setMeasuredDimension(width, width);
	}

	public void setThemeObject(ThemeObject to) {
		this.themeObject = to;
	}
	
	public ThemeObject getThemeObject() {
		return themeObject;
	}
	
	public void setLineColor(int lineColor) {
		linePaint.setColor(lineColor);
	}
}
