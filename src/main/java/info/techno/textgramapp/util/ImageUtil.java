/*
 * Writes bitmaps or raw streams to files, builds file locations in a temp or cache folder that
 * also holds a ".nomedia" marker, and turns a bitmap into a mutable copy. For that copy,
 * convertToMutable gets a scratch file from cacheFile, maps it into memory, and moves the pixels
 * through it. Stream saving is handed to InputStreamToFile.
 */
package info.techno.textgramapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class ImageUtil {

    /**
     * PNG is lossless, so the quality of 100 passed below has no effect for this default format.
     */
    public static boolean saveToFile(Bitmap bitmap, File file) throws Throwable {
        return saveToFile(bitmap, file, Bitmap.CompressFormat.PNG);
    }

    /**
     * Returns whatever compress reports; if opening or writing throws an Exception, it is logged
     * and false is returned instead of being passed on.
     */
    public static boolean saveToFile(Bitmap bitmap, File file, Bitmap.CompressFormat compressFormat) throws Throwable {
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file.getPath());
            // Quality 100 is the top of the 0 to 100 range; for lossy formats such as JPEG it
            // means the least compression.
            if (bitmap.compress(compressFormat, 100, fOut)) {
                if (fOut != null) {
                    try {
                        fOut.flush();
                        fOut.close();
                    } catch (IOException e) {
                    }
                }
                // Failures from flushing or closing are swallowed here, so they never change the
                // result.
                return true;
            } else {
                if (fOut != null) {
                    try {
                        fOut.flush();
                        fOut.close();
                    } catch (IOException e) {
                    }
                }
                return false;
            }
        } catch (Exception e) {
            Log.w("ExternalStorage", "Error writing " + file, e);
            e.printStackTrace();
        } finally {
            // This runs after both returns above as well, so the stream is closed a second time;
            // any IOException from that is ignored.
            if (fOut != null) {
                try {
                    fOut.flush();
                    fOut.close();
                } catch (IOException e) {
                }
            }

        }
        return false;
    }

    /**
     * The caller still owns inputStream; it is read to its end but not closed here.
     */
    public static boolean saveToFile(InputStream inputStream, File file) throws Throwable {
        InputStreamToFile inputStreamToFile = new InputStreamToFile(inputStream);
        return inputStreamToFile.writeToFile(file);
    }

    public static File tmpFile(String fileName) {
        // By default any existing file with this name is deleted, so the caller starts from an
        // empty path.
        return tmpFile(fileName, true);
    }

    public static File tmpFile(String fileName, boolean delete) {
        // The folder is "Phonto/tmp" under the root of shared external storage; the result of
        // mkdirs is not checked.
        File dir = new File(Environment.getExternalStorageDirectory(), "Phonto" + File.separator + "tmp");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // A ".nomedia" file tells the Android media scanner to skip this folder, so temporary
        // images stay out of galleries; if it cannot be created, that is only logged.
        File nomedia = new File(dir, ".nomedia");
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                Log.e("nonMediaFile", "Failed to create nomedia file " + e.getMessage());
                e.printStackTrace();
            }
        }

        // Only a path is returned; the file itself is not created here.
        File file = new File(dir, fileName);
        if (delete) {
            if (file.exists()) {
                file.delete();
            }
        }

        return file;
    }

    public static File cacheFile(Context context, String fileName) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is not available, so a
        // "Phonto/cache" folder on shared storage is used in its place.
        if (dir == null) {
            // No external cache dir available, fall back to a folder on shared storage.
            dir = new File(Environment.getExternalStorageDirectory(), "Phonto" + File.separator + "cache");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File nomedia = new File(dir, ".nomedia");
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                Log.e("nonMediaFile", "Failed to create nomedia file " + e.getMessage());
                e.printStackTrace();

            }

        }
        // Unlike tmpFile, this never deletes an existing file of the same name.
        return new File(dir, fileName);
    }


    /**
     * Converts a bitmap to a mutable one by copying its raw pixels through a temporary file.
     * The source bitmap is recycled once its pixels have been copied.
     *
     * @param context      context used to locate the cache directory
     * @param sourceBitmap the bitmap to convert
     * @return the mutable bitmap, or the source bitmap if the conversion failed
     * @throws Throwable
     */
    public static Bitmap convertToMutable(Context context, Bitmap sourceBitmap) throws Throwable {
        //this is the file going to use temporally to save the bytes.
        // This file will not be a image, it will store the raw image data.
        File file = ImageUtil.cacheFile(context, "temp.tmp");

        // Starts as the source bitmap, so if an IOException is caught the method returns the
        // source reference.
        Bitmap newBitmap = sourceBitmap;
        //Open an RandomAccessFile
        RandomAccessFile randomAccessFile = null;
        FileChannel channel = null;

        try {
            randomAccessFile = new RandomAccessFile(file, "rw");

            // get the width and height of the sourceBitmap.
            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();
            Bitmap.Config type;


            if (sourceBitmap.getConfig() != null) {
                type = sourceBitmap.getConfig();
            } else {
                // With no known config the raw bytes cannot be laid out again, so copy() makes a
                // mutable ARGB_8888 copy directly and the source is recycled.
                newBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                sourceBitmap.recycle();
                return newBitmap;
            }

            // Copy the byte to the file
            channel = randomAccessFile.getChannel();
            // The mapped size is rowBytes times height; for example a 100 by 50 ARGB_8888 bitmap
            // has 400 row bytes, so 20000 bytes are mapped.
            MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, 0, sourceBitmap.getRowBytes() * height);
            sourceBitmap.copyPixelsToBuffer(map);
            // The source is recycled before the new bitmap is made, so the two pixel buffers are
            // not held in memory together.
            sourceBitmap.recycle();
            System.gc();
            // A bitmap made with createBitmap(width, height, config) is mutable.
            newBitmap = Bitmap.createBitmap(width, height, type);
            // Copying into the buffer moved its position to the end, so it must be reset before
            // reading back, or no pixels would be read.
            map.position(0);
            newBitmap.copyPixelsFromBuffer(map);

            // The scratch file is deleted only on this success path.
            file.delete();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (channel != null) {
                    channel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return newBitmap;
    }
}
