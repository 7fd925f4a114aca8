/*
 * Robolectric tests for ImageUtil's file helpers and for GraphicSize scaling. Native graphics make
 * PNG encoding and decoding real, so pixels read back from disk can be checked.
 */
package info.techno.textgramapp.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A 20 by 10 bitmap of one colour with a single red pixel at (3, 4), so a copy or a reload
     * shows whether pixels kept their places.
     */
    private static Bitmap sample() {
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        bitmap.setPixel(3, 4, 0xFFFF0000);
        return bitmap;
    }

    @Test
    public void savesBitmapAsPngAndStreamAsBytes() throws Throwable {
        File png = ImageUtil.tmpFile("a.png");
        assertTrue(ImageUtil.saveToFile(sample(), png));
        Bitmap read = BitmapFactory.decodeByteArray(Files.readAllBytes(png.toPath()), 0, (int) png.length());
        assertEquals(20, read.getWidth());
        assertEquals(0xFFFF0000, read.getPixel(3, 4));
        assertEquals(0xFF336699, read.getPixel(10, 5));

        byte[] bytes = {1, 2, 3, 4, 5};
        File copy = ImageUtil.cacheFile(context, "b.bin");
        assertTrue(ImageUtil.saveToFile(new ByteArrayInputStream(bytes), copy));
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));

        // When the target's folder does not exist, both saveToFile forms return false rather than
        // throw.
        assertFalse(ImageUtil.saveToFile(sample(), new File(png.getParentFile(), "missing/c.png")));
        assertFalse(ImageUtil.saveToFile(new ByteArrayInputStream(bytes), new File(png.getParentFile(), "missing/c.bin")));
    }

    @Test
    public void tmpFileDeletesUnlessToldAndCacheFileKeeps() throws Exception {
        File file = ImageUtil.tmpFile("t.txt");
        assertTrue(file.createNewFile());
        // tmpFile also leaves a .nomedia file in its folder, which tells Android's media scanner
        // to skip that folder.
        assertTrue(new File(file.getParentFile(), ".nomedia").exists());
        assertTrue(ImageUtil.tmpFile("t.txt", false).exists());
        // Passing false keeps an existing file, while the one-argument form deletes it, so the
        // same name then gives a file that does not exist.
        assertFalse(ImageUtil.tmpFile("t.txt").exists());

        File cached = ImageUtil.cacheFile(context, "k.txt");
        assertEquals(context.getExternalCacheDir(), cached.getParentFile());
        assertTrue(cached.createNewFile());
        // cacheFile points into the external cache folder and keeps a file that already exists
        // under that name.
        assertTrue(ImageUtil.cacheFile(context, "k.txt").exists());
    }

    @Test
    public void convertToMutableCopiesPixelsAndRecyclesSource() throws Throwable {
        // Copying with isMutable false gives an immutable source, which convertToMutable has to
        // turn into a mutable bitmap.
        Bitmap source = sample().copy(Bitmap.Config.ARGB_8888, false);
        Bitmap mutable = ImageUtil.convertToMutable(context, source);
        assertTrue(mutable.isMutable());
        assertTrue(source.isRecycled());
        assertEquals(10, mutable.getHeight());
        assertEquals(0xFFFF0000, mutable.getPixel(3, 4));
        // No temp.tmp is left in the external cache after the conversion.
        assertFalse(ImageUtil.cacheFile(context, "temp.tmp").exists());
    }

    @Test
    public void graphicSizeFitsAndFills() {
        // The third argument acts as a width-to-height ratio. A 200 by 100 box with ratio 1 fits a
        // 100 by 100 size, and a 100 by 200 box with ratio 2 fits 100 wide by 50 high.
        GraphicSize fit = GraphicSize.getScaledSize(200, 100, 1);
        assertEquals(100, fit.getWidth(), 0f);
        assertEquals(100, fit.getHeight(), 0f);
        fit = GraphicSize.getScaledSize(100, 200, 2);
        assertEquals(100, fit.getWidth(), 0f);
        assertEquals(50, fit.getHeight(), 0f);

        // The fill form covers the box instead: ratio 1 over either 200 by 100 or 100 by 200 gives
        // 200 by 200.
        GraphicSize fill = GraphicSize.getScaledSizeFill(200, 100, 1);
        assertEquals(200, fill.getWidth(), 0f);
        assertEquals(200, fill.getHeight(), 0f);
        fill = GraphicSize.getScaledSizeFill(100, 200, 1);
        assertEquals(200, fill.getWidth(), 0f);
        assertEquals(200, fill.getHeight(), 0f);
    }
}
