/*
 * Draws the image package's views offscreen and checks their pixels and state. ThemeObjectAdapter
 * cells render their pattern and redraw when a recycled cell is bound to a new position, and
 * ThemeImageView renders its theme. ThemeColorLayout keeps swatch, seek bars, preview and colour
 * in step, and ColorPatternAdapter shows one swatch per colour in a pattern.
 */
package info.techno.textgramapp.image;

import static info.techno.textgramapp.Ui.clickSwatch;
import static info.techno.textgramapp.Ui.findAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import info.techno.textgramapp.R;
import info.techno.textgramapp.color.ColorPatternAdapter;
import info.techno.textgramapp.preview.SeekBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeViewsTest {

    /**
     * Each test instance gets a freshly started activity to act as context and host.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Forces an exact 100x100 measure and layout, then draws the view into a new bitmap of the
     * same size, so test coordinates run 0-99.
     */
    private static Bitmap draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void adapterCellDrawsItsPatternAndReusedCellTheNewOne() {
        ThemeObjectAdapter adapter = new ThemeObjectAdapter(activity, new Integer[] {
                ThemeObject.ThemePatternRectFull, ThemeObject.ThemePatternRectBottomLetterBox30});
        LinearLayout parent = new LinearLayout(activity);
        // The full-rect pattern covers both y=30 and y=65 with one colour.
        View cell = adapter.getView(0, null, parent);
        Bitmap full = draw(cell);
        assertEquals(0xFF565656, full.getPixel(50, 30));
        assertEquals(0xFF565656, full.getPixel(50, 65));

        ThemeObjectImageView image = (ThemeObjectImageView) cell.findViewById(R.id.theme_object_adapter_image);
        // Passing the old cell as convertView must return that same view and mark its image dirty.
        // Without this, the next draw could show the old pattern instead of cell 1's letterbox.
        assertSame(cell, adapter.getView(1, cell, parent));
        assertTrue(image.isDirty());
        Bitmap letterBox = draw(cell);
        // With the letterbox, y=30 turns to another colour while y=65 keeps the pattern colour.
        assertEquals(0xFFF9F9F9, letterBox.getPixel(50, 30));
        assertEquals(0xFF565656, letterBox.getPixel(50, 65));

        // With an exact 100 width and an AT_MOST 300 height, the image measures 100 high, matching
        // its width. An inactive object then leaves y=65 unpainted by the pattern.
        image.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        assertEquals(100, image.getMeasuredHeight());
        image.getThemeObject().setActive(false);
        assertEquals(0xFFF9F9F9, draw(cell).getPixel(50, 65));
    }

    @Test
    public void themeImageViewDrawsItsTheme() {
        ThemeImageView view = new ThemeImageView(activity, new ThemeManager(ThemeManager.PIThemeSBorderRed));
        Bitmap bitmap = draw(view);
        // Object 1 of the theme covers the view's centre, so the expected colour comes from a
        // fresh manager for the same theme.
        assertEquals(new ThemeManager(ThemeManager.PIThemeSBorderRed).getThemeObjects().get(1).getColor(), bitmap.getPixel(50, 50));
    }

    @Test
    public void themeColorLayoutSwatchSetsBarsPreviewAndColor() {
        // Starts fully transparent. The alpha bar reading 255 shows the swatch set alpha as well
        // as the colour.
        ThemeColorLayout layout = new ThemeColorLayout(activity, 0x00000000);
        clickSwatch(layout, 0xff990000);
        assertEquals(0xFF990000, layout.getColor());
        List<SeekBarLayout> bars = findAll(layout, SeekBarLayout.class);
        // Bars run red, green, blue, alpha: the swatch puts 0x99 in bar 0, and bar 2 at 0x11 sets
        // the low byte.
        assertEquals(0x99, bars.get(0).seekBar.getProgress());
        assertEquals(255, bars.get(3).seekBar.getProgress());
        View preview = layout.getChildAt(0);
        assertEquals(0xFF990000, ((ColorDrawable) preview.getBackground()).getColor());

        // Moving a bar writes back to both the colour and the preview background.
        bars.get(2).seekBar.setProgress(0x11);
        assertEquals(0xFF990011, layout.getColor());
        assertEquals(0xFF990011, ((ColorDrawable) preview.getBackground()).getColor());
    }

    @Test
    public void colorPatternAdapterShowsOneSwatchPerColour() {
        // Patterns of two and six colours. Row 0 shows view2 and hides view3, and the recycled row
        // for the six-colour pattern shows view5 again, so visibility is reset on every bind.
        ArrayList<int[]> patterns = new ArrayList<int[]>();
        patterns.add(new int[] {0xFF000001, 0xFF000002});
        patterns.add(new int[] {1, 2, 3, 4, 5, 6});
        ColorPatternAdapter adapter = new ColorPatternAdapter(activity, R.layout.color_pattern_list, patterns);
        LinearLayout parent = new LinearLayout(activity);
        LinearLayout row = (LinearLayout) adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.view2).getVisibility());
        assertEquals(0xFF000002, ((ColorDrawable) row.findViewById(R.id.view2).getBackground()).getColor());
        assertEquals(View.GONE, row.findViewById(R.id.view3).getVisibility());

        assertSame(row, adapter.getView(1, row, parent));
        assertEquals(View.VISIBLE, row.findViewById(R.id.view5).getVisibility());
    }
}
