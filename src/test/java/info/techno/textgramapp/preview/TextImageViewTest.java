/*
 * Robolectric tests for TextImageView. One test builds a view with every styling property changed,
 * saves it with toBundle, rebuilds a second view from that Bundle, and checks each property plus a
 * system-font case. The other test measures plain and curved text and draws it onto bitmaps. Both
 * run with native graphics, so typefaces load from real font files and canvas drawing leaves real
 * pixels.
 */
package info.techno.textgramapp.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;

import info.techno.textgramapp.image.ThemeColor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextImageViewTest {

    @Test
    public void bundleRoundTripKeepsEveryProperty() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The font is copied into the app's cache and its path is passed to MyFont, because a user
        // font is restored by reading the file at the stored path; the asserts on the copy check
        // that the path comes back.
        File fontFile = new File(context.getCacheDir(), "Round.ttf");
        // The test depends on this DejaVu file being present on the machine that runs it, and
        // Files.copy without options throws if the target already exists.
        Files.copy(new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf").toPath(), fontFile.toPath());

        TextImageView view = new TextImageView(context, "Hello\nworld");
        view.setFont(new MyFont("Round", Typeface.createFromFile(fontFile), MyFont.FONT_TYPE_USER, fontFile.getPath()));
        view.setTextAlign(Paint.Align.RIGHT);
        // Only the resulting text size is compared after the round trip, not the scale itself.
        view.setTextSizeScale(1.5f);
        view.setAngle(-20);
        view.currentX = 30;
        view.currentY = 40;
        view.setTextColor(0xFF102030);
        ThemeColor themeColor = new ThemeColor(0xFFFF0000);
        themeColor.addColor(0xFF00FF00);
        themeColor.setStyle(2);
        themeColor.setDirection(1);
        // The theme colour is left inactive while it holds two colours, so the copy must keep its
        // colours, style and direction even when it is not in use.
        themeColor.setActive(false);
        view.setThemeTextColor(themeColor);
        view.shadowRadius = 3;
        view.shadowX = -2;
        view.shadowY = 5;
        view.shadowColor = 0x80112233;
        view.setStrokeWidthScale(4);
        view.setStrokeColor(0xFF445566);
        view.setBackgroundColor(0xFF778899);
        view.setBackgroundOffsetX(0.3f);
        view.setBackgroundOffsetY(0.2f);
        view.setBackgroundCornerRadius(0.1f);
        view.setLineSpacing(2);
        view.setKerning(1.5f);
        view.setCurvingAngle(-45);
        Bundle bundle = view.toBundle();

        // The copy is built from the Bundle alone, so every property it reports must have been
        // written by toBundle.
        TextImageView copy = new TextImageView(context, bundle);
        assertEquals("Hello\nworld", copy.getText());
        assertEquals("Round", copy.getFont().getFamilyName());
        assertEquals(fontFile.getPath(), copy.getFont().getFontFilePath());
        assertEquals(MyFont.FONT_TYPE_USER, copy.getFont().getFontType());
        assertNotNull(copy.getFont().getTypeface());
        assertEquals(Paint.Align.RIGHT, copy.getTextAlign());
        assertEquals(view.getTextSize(), copy.getTextSize(), 0f);
        assertEquals(-20f, copy.getAngle(), 0f);
        assertEquals(30, copy.currentX);
        assertEquals(40, copy.currentY);
        assertEquals(0xFF102030, copy.getTextColor());
        assertEquals(Arrays.asList(0xFFFF0000, 0xFF00FF00), copy.getThemeTextColor().getColors());
        assertEquals(2, copy.getThemeTextColor().getStyle());
        assertEquals(1, copy.getThemeTextColor().getDirection());
        assertFalse(copy.getThemeTextColor().isActive());
        assertEquals(3f, copy.shadowRadius, 0f);
        assertEquals(-2f, copy.shadowX, 0f);
        assertEquals(5f, copy.shadowY, 0f);
        assertEquals(0x80112233, copy.shadowColor);
        assertEquals(4, copy.getStrokeWidthScale());
        assertEquals(0xFF445566, copy.getStrokeColor());
        assertEquals(0xFF778899, copy.getBackgroundColor());
        assertEquals(0.3f, copy.getBackgroundOffsetX(), 0f);
        assertEquals(0.2f, copy.getBackgroundOffsetY(), 0f);
        assertEquals(0.1f, copy.getBackgroundCornerRadius(), 0f);
        assertEquals(2f, copy.getLineSpacing(), 0f);
        assertEquals(1.5f, copy.getKerning(), 0f);
        assertEquals(-45, copy.getCurvingAngle());
        // Comparing the string forms of the original Bundle and a fresh Bundle from the copy also
        // catches any key that the asserts above do not name.
        assertEquals(bundle.toString(), copy.toBundle().toString());

        // A system font comes back from its type alone.
        view.setFont(new MyFont("defaultbold", Typeface.DEFAULT_BOLD, MyFont.FONT_TYPE_DEFAULT_BOLD, null));
        // With a null file path, the restored font can come only from its FONT_TYPE_DEFAULT_BOLD
        // type.
        assertEquals(Typeface.DEFAULT_BOLD, new TextImageView(context, view.toBundle()).getFont().getTypeface());
    }

    @Test
    public void plainTextDrawsWholeLinesAndSmallCurvesBendIt() {
        TextImageView view = new TextImageView(RuntimeEnvironment.getApplication(), "Hello");
        // A MeasureSpec of 0 is UNSPECIFIED with size 0, so the view picks its own size; layout
        // then applies that size, so getWidth and getHeight can size the bitmap.
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        List<String> drawn = new ArrayList<String>();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // This Canvas subclass records each string passed to drawText and draws nothing, so the
        // assert sees how the text is split into drawText calls: plain text must go in as one call
        // per whole line.
        view.drawOnCanvas(new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        }, 1, 0, 0);
        assertEquals(Arrays.asList("Hello"), drawn);

        // A curve of -6 degrees still bends the text downward, onto the view.
        view.setCurvingAngle(-6);
        // The view is measured and laid out again, and the bitmap is recreated, so the bitmap
        // matches the view's size with the curve set.
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.drawOnCanvas(new Canvas(bitmap), 1, 0, 0);
        int lit = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // A new ARGB_8888 bitmap starts fully transparent, so only pixels the text painted
                // at full alpha are counted; more than 200 of them means the bent text landed
                // inside the bitmap.
                if (Color.alpha(bitmap.getPixel(x, y)) == 255) lit++;
            }
        }
        assertTrue(lit > 200);
    }
}
