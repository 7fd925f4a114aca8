/*
 * Describes one downloadable font: the file name it will be saved under, a sample resource id, and
 * a download type that the constructor always sets to FONT_DOWNLOAD_TYPE_PHONTO. isFileExists
 * reports whether that file is already in the download directory named by FontDownloadManager.
 */
package info.techno.textgramapp.preview;

import android.util.Log;

import java.io.File;

public class FontDownloadComponent implements Cloneable {
	static final int FONT_DOWNLOAD_TYPE_PHONTO = 1;

	private int downloadType;
	private String downloadFileName;
	private int sampleResource;

	public FontDownloadComponent(String downloadFileName, int sampleResource) {
		this.downloadType = FONT_DOWNLOAD_TYPE_PHONTO;
		this.downloadFileName = downloadFileName;
		this.sampleResource = sampleResource;
	}

	public Object clone() {
		try {
			// super.clone gives a shallow copy, and the next lines set the same three values on
			// it. On any exception the error is logged and null is returned, so callers must
			// handle null.
			FontDownloadComponent comp = (FontDownloadComponent) super.clone();
			comp.downloadType = downloadType;
			comp.downloadFileName = downloadFileName;
			comp.sampleResource = sampleResource;
			return comp;
		} catch (Exception e) {
			Log.e("MyFontDownloadComponent", "FontDownloadComponent clone error! " + e.getMessage());
			return null;
		}
	}
	
	/**
	 * ダウンロード予定ファイルがすでに存在するか確認します。
	 * @return ファイルが存在すればtrue,存在しない場合false
	 */
	public boolean isFileExists() {
		// The file name is resolved as a child of the downloaded-font directory constant.
		File file = new File(FontDownloadManager.PHONTO_FONT_DOWNLOADED_FILE, downloadFileName);
		return file.exists();
	}

	public int getDownloadType() {
		return downloadType;
	}

	public String getDownloadFileName() {
		return downloadFileName;
	}

	public int getSampleResource() {
		return sampleResource;
	}
}
