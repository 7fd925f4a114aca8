/*
 * Exercises theme rendering. ThemeManager turns a theme id into a list of ThemeObjects and paints
 * them into a bitmap, which takes a default 1024-pixel size unless an output rect is set.
 * ThemeColor fills a rect with solid bands or gradients taken from its colour list. Other tests
 * check that clone, Parcel and Java serialization each give independent copies that render
 * pixel-identically. They also check that isAllowedTemplate follows the theme's patterns and that
 * every id from themes() yields objects.
 */
package info.techno.textgramapp.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Native graphics mode makes Bitmap drawing and getPixel return real rendered pixels; every pixel
 * assertion below depends on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeTest {

    @Test
    public void createBitmapPutsThemeColoursWherePatternsPutThem() {
        // Sampled down the column x=512: rows 100 and 900 read one colour and row 700 another. The
        // theme's dark band therefore covers the middle-lower part of the 1024 rows, with a
        // different band at the bottom.
        Bitmap letterBox = new ThemeManager(ThemeManager.PIThemeSBottomLetterBox).createBitmap();
        assertEquals(1024, letterBox.getHeight());
        assertEquals(0xFFF9F9F9, letterBox.getPixel(512, 100));
        assertEquals(0xFF1E1E1E, letterBox.getPixel(512, 700));
        assertEquals(0xFFF9F9F9, letterBox.getPixel(512, 900));

        ThemeManager border = new ThemeManager(ThemeManager.PIThemeSBorderBlack);
        // The 200x100 rect sets the bitmap's size. Pixel (2,2) lands in the border and the centre
        // (100,50) in the inner area, and the two must differ.
        border.setOutputImageRect(new Rect(0, 0, 200, 100));
        Bitmap small = border.createBitmap();
        assertEquals(200, small.getWidth());
        assertEquals(0xFF1E1E1E, small.getPixel(2, 2));
        assertEquals(0xFF2D2D2D, small.getPixel(100, 50));

        // No case for the theme: only the canvas fill.
        assertEquals(ThemeManager.CANVAS_FILL_COLOR, new ThemeManager(ThemeManager.PIThemePlainGrad01).createBitmap().getPixel(9, 9));
    }

    @Test
    public void themeColourDrawsSolidBandsAndGradients() throws Exception {
        // In the 40x100 bitmap the solid vertical style splits along y at mid-height, so y=40
        // reads the first colour and y=60 the second.
        Bitmap bitmap = Bitmap.createBitmap(40, 100, Bitmap.Config.ARGB_8888);
        ThemeColor color = new ThemeColor(0xFFFF0000);
        color.addColor(0xFF0000FF);
        color.setStyle(ThemeColor.GradientStyleSolid);
        color.setDirection(ThemeColor.PatternDirectionVertical);
        color.drawOnCanvas(new Canvas(bitmap), new RectF(0, 0, 40, 100));
        assertEquals(0xFFFF0000, bitmap.getPixel(20, 40));
        assertEquals(0xFF0000FF, bitmap.getPixel(20, 60));

        // Horizontal direction splits along x instead: x=10 reads the first colour and x=30 the
        // second, whatever the row.
        color.setDirection(ThemeColor.PatternDirectionHorizontal);
        color.drawOnCanvas(new Canvas(bitmap), new RectF(0, 0, 40, 100));
        assertEquals(0xFFFF0000, bitmap.getPixel(10, 90));
        assertEquals(0xFF0000FF, bitmap.getPixel(30, 10));

        // The normal gradient runs from the first colour at x=0 to the second at x=39. Red is bits
        // 16-23 and blue bits 0-7, so the midpoint x=20 must hold more than 0x40 of each.
        color.setStyle(ThemeColor.GradientStyleNormal);
        color.drawOnCanvas(new Canvas(bitmap), new RectF(0, 0, 40, 100));
        assertTrue((bitmap.getPixel(0, 50) >> 16 & 0xFF) > 0xF0);
        assertTrue((bitmap.getPixel(39, 50) & 0xFF) > 0xF0);
        int middle = bitmap.getPixel(20, 50);
        assertTrue((middle & 0xFF) > 0x40 && (middle >> 16 & 0xFF) > 0x40);

        // A colour that has drawn still serializes, and its copy draws the same.
        ThemeColor back = (ThemeColor) roundTrip(color);
        // The copy draws onto a fresh bitmap, and sameAs then shows colours, style and direction
        // were all restored.
        Bitmap again = Bitmap.createBitmap(40, 100, Bitmap.Config.ARGB_8888);
        back.drawOnCanvas(new Canvas(again), new RectF(0, 0, 40, 100));
        assertTrue(bitmap.sameAs(again));
    }

    @Test
    public void cloneIsIndependent() {
        // Recolouring object 1 and removing object 0 in the copy must leave the original's two
        // objects and colour unchanged. The copy still renders at the cloned 10-pixel width.
        ThemeManager manager = new ThemeManager(ThemeManager.PIThemeSBottomLetterBox);
        manager.setOutputImageRect(new Rect(0, 0, 10, 10));
        ThemeManager copy = manager.clone();
        copy.getThemeObjects().get(1).setColor(0xFFFF0000);
        copy.getThemeObjects().remove(0);
        assertEquals(2, manager.getThemeObjects().size());
        assertEquals(0xFF1E1E1E, manager.getThemeObjects().get(1).getColor());
        assertEquals(10, copy.createBitmap().getWidth());

        // The colour list must be copied too, or adding to the copy would grow the original past
        // one entry.
        ThemeColor color = new ThemeColor(1);
        ThemeColor colorCopy = color.clone();
        colorCopy.addColor(2);
        assertEquals(1, color.getColors().size());
    }

    @Test
    public void parcelRoundTripKeepsThemeObjectsRectsAndColours() {
        ThemeManager manager = new ThemeManager(ThemeManager.PIThemeEllipseBottomRightOrange);
        manager.setOutputImageRect(new Rect(1, 2, 300, 400));
        // The data position goes back to 0 so CREATOR reads from the start, and recycle returns
        // the parcel once it has been read.
        Parcel parcel = Parcel.obtain();
        manager.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ThemeManager back = ThemeManager.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertSameTheme(manager, back);
        assertEquals(300, back.createBitmap().getWidth());

        ThemeColor color = new ThemeColor(0xFF112233);
        color.addColor(0xFF445566);
        // Every field is set before writing, so the assertions show that colours, style, direction
        // and the active flag all cross the parcel.
        color.setStyle(2);
        color.setDirection(1);
        color.setActive(false);
        parcel = Parcel.obtain();
        color.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ThemeColor colorBack = ThemeColor.CREATOR.createFromParcel(parcel);
        assertEquals(color.getColors(), colorBack.getColors());
        assertEquals(2, colorBack.getStyle());
        assertEquals(1, colorBack.getDirection());
        assertFalse(colorBack.isActive());
    }

    @Test
    public void serializableRoundTripKeepsThemeObjectsAndRects() throws Exception {
        ThemeManager manager = new ThemeManager(ThemeManager.PIThemeRandomBarDarkBlue);
        ThemeManager back = (ThemeManager) roundTrip(manager);
        assertSameTheme(manager, back);
        assertEquals(1024, back.createBitmap().getWidth());
    }

    /**
     * Writes the object to memory and reads a new object graph back. Closing the stream in
     * try-with-resources flushes it before the bytes are taken.
     */
    private static Object roundTrip(Object object) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    /**
     * Compares theme id, each object's fields, and finally the rendered pixels. assertNotSame
     * fails a copy that shares ThemeObject instances with the original.
     */
    private static void assertSameTheme(ThemeManager expected, ThemeManager actual) {
        assertEquals(expected.getTheme(), actual.getTheme());
        assertEquals(expected.getThemeObjects().size(), actual.getThemeObjects().size());
        for (int i = 0; i < expected.getThemeObjects().size(); i++) {
            ThemeObject a = expected.getThemeObjects().get(i);
            ThemeObject b = actual.getThemeObjects().get(i);
            assertNotSame(a, b);
            assertEquals(a.getPattern(), b.getPattern());
            assertEquals(a.getShape(), b.getShape());
            assertEquals(a.getColor(), b.getColor());
            assertEquals(a.getDrawRectList(), b.getDrawRectList());
        }
        assertTrue(expected.createBitmap().sameAs(actual.createBitmap()));
    }

    @Test
    public void isAllowedTemplateOnlyForAllowedPatterns() {
        // Solid, bottom-letterbox, horizontal-line and no-theme ids pass. The ellipse theme fails,
        // and so does the star pattern when checked directly.
        assertTrue(new ThemeManager(ThemeManager.PIThemeSBlack).isAllowedTemplate());
        assertTrue(new ThemeManager(ThemeManager.PIThemeSBottomLetterBox).isAllowedTemplate());
        assertTrue(new ThemeManager(ThemeManager.PIThemeSHorizontalLine).isAllowedTemplate());
        assertTrue(new ThemeManager(ThemeManager.PIThemeNone).isAllowedTemplate());
        assertFalse(new ThemeManager(ThemeManager.PIThemeSEllipse).isAllowedTemplate());
        assertFalse(ThemeObject.isAllowedPattern(ThemeObject.ThemePatternStar));
    }

    @Test
    public void everyListedThemeDrawsObjects() {
        // The theme id goes into the failure message so a failing theme can be identified.
        for (Integer theme : ThemeManager.themes()) {
            assertFalse("theme " + theme, new ThemeManager(theme).getThemeObjects().isEmpty());
        }
    }
}
