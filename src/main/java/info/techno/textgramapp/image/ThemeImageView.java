package info.techno.textgramapp.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class ThemeImageView extends View {
    private ThemeManager themeManager;
    private Paint linePaint;
    public ThemeImageView(Context context) {
        // The default manager has theme PIThemeNone, which has no objects, so only the frame is drawn.
        this(context, new ThemeManager());
    }

    public ThemeImageView(Context context, ThemeManager themeManager) {
        super(context);
        this.themeManager = themeManager;

        this.linePaint = new Paint();
        this.linePaint.setColor(0xffd0d0d0);
        this.linePaint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The theme is painted first so that the grey frame drawn below stays on top of it.
        themeManager.draw(canvas, getWidth(), getHeight());

        float right = getWidth() - 1.0f;
        float bottom = getHeight() - 1.0f;
        canvas.drawLines(new float[] {
            1, 1, 1, bottom,
            1, bottom, right, bottom,
            right, bottom, right, 1,
            right, 1, 1, 1
        }, this.linePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED height (whatever size it carries as a hint) reuses the width spec for the
        // height, so the view is measured square.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setThemeManager(ThemeManager themeManager) {
        this.themeManager = themeManager;
    }

    public ThemeManager getThemeManager() {
        return themeManager;
    }
}
