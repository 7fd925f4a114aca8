package info.techno.textgramapp.preview;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import info.techno.textgramapp.R;
import info.techno.textgramapp.util.Constant;
import info.techno.textgramapp.util.ImageUtil;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches font files from the font server (R.string.font_server_url) into the download folder.
 */
public class FontDownloadManager {

	static final String TAG = "FontDownloadManager";

	public static final File PHONTO_FONT_DOWNLOADED_FILE = new File(Environment.getExternalStorageDirectory(), Constant.directory_saved_fonts);

	/**
	 * GETs the server address plus the URL-encoded file name. Returns true when the whole file was
	 * written; on failure no file is left behind.
	 */
	public static boolean download(Context context, FontDownloadComponent component) {
		String fileName = component.getDownloadFileName();
		File file = new File(PHONTO_FONT_DOWNLOADED_FILE, fileName);
		boolean success = false;
		try {
			PHONTO_FONT_DOWNLOADED_FILE.mkdirs();
			URL url = new URL(context.getString(R.string.font_server_url) + URLEncoder.encode(fileName, "UTF-8").replace("+", "%20"));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			try {
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream inputStream = connection.getInputStream();
					try {
						success = ImageUtil.saveToFile(inputStream, file);
					} finally {
						inputStream.close();
					}
				}
			} finally {
				connection.disconnect();
			}
		} catch (Throwable e) {
			Log.w(TAG, "Font download failed: " + fileName, e);
		}
		if (!success) {
			file.delete();
		}
		return success;
	}
}
