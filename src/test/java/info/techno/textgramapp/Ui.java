package info.techno.textgramapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import info.techno.textgramapp.color.ColorPickerHorizontalView;
import info.techno.textgramapp.preview.PreviewLayout;
import info.techno.textgramapp.preview.TextImageView;
import info.techno.textgramapp.preview.TextToolbar;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: run the main looper, wait for background work, find views, touch. */
public final class Ui {

    private Ui() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until the condition holds (an AsyncTask's doInBackground runs on a real thread). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static View root(AlertDialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    public static <T> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(findAll(group.getChildAt(i), type));
            }
        }
        return found;
    }

    /** The first view of the type, or null. */
    public static <T> T find(View root, Class<T> type) {
        List<T> found = findAll(root, type);
        return found.isEmpty() ? null : found.get(0);
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** Taps the empty picture and answers the text dialog; returns the newest layer, if any. */
    public static TextImageView addText(PreviewLayout layout, String text) {
        tap(layout, layout.getWidth() - 5, layout.getHeight() - 5);
        AlertDialog input = dialog();
        find(root(input), EditText.class).setText(text);
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return layout.textImageViews.isEmpty() ? null : layout.textImageViews.get(layout.textImageViews.size() - 1);
    }

    public static TextToolbar toolbar(PreviewLayout layout) {
        return find(layout, TextToolbar.class);
    }

    /** Clicks the swatch of this colour in the colour picker under root. */
    public static void clickSwatch(View root, int color) {
        for (Button swatch : findAll(find(root, ColorPickerHorizontalView.class), Button.class)) {
            if (((ColorDrawable) swatch.getBackground()).getColor() == color) {
                swatch.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no swatch " + Integer.toHexString(color));
    }
}
