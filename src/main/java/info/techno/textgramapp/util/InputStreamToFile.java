/*
 * Copies an input stream into a file in 1024-byte chunks until read reports end of stream (-1).
 * The result is true only when the whole stream was written; if the file cannot be opened or an
 * IOException occurs while copying, it is false. The output stream is closed, but the input stream
 * is not.
 */
package info.techno.textgramapp.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InputStreamToFile {

    private InputStream inputStream;

    public InputStreamToFile(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public boolean writeToFile(File file) throws Throwable {
        FileOutputStream outputStream = null;
        boolean success = false;
        int read = 0;
        try {
            outputStream = new FileOutputStream(file);
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing has been opened yet, so nothing needs closing.
            return success;
        }
        try {
            byte[] bytes = new byte[1024];
            while ((read = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, read);
            }
            // Set only after the loop ends normally, so a failure partway through leaves it false
            // even though some bytes were written.
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

}
