package info.techno.textgramapp.preview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Environment;

import info.techno.textgramapp.R;
import info.techno.textgramapp.util.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * A font the user can pick: one of the two system typefaces, a font downloaded from the font
 * server, or a user font file on shared storage.
 */
public class MyFont {

	public static final int FONT_TYPE_DEFAULT = 0;
	public static final int FONT_TYPE_DEFAULT_BOLD = 1;
	public static final int FONT_TYPE_DOWNLOAD = 2;
	public static final int FONT_TYPE_USER = 3;

	/** Where the user puts .ttf and .otf files of their own. */
	public static final File USER_FONT_DIRECTORY = new File(Environment.getExternalStorageDirectory(), "QuotesCreator/UserFonts");

	private static final String PREF_NAME = "phonto_pref";

	/** Built on first use and reused; null until then. */
	public static ArrayList<MyFont> fontList;
	public static ArrayList<MyFont> userFontList;

	private String familyName;
	private Typeface typeface;
	private int fontType;
	private String fontFilePath;
	private FontDownloadComponent fontDownloadComponent;

	public MyFont(String familyName, Typeface typeface, int fontType, String fontFilePath) {
		this.familyName = familyName;
		this.typeface = typeface;
		this.fontType = fontType;
		this.fontFilePath = fontFilePath;
		if (isDownloadFont()) {
			fontDownloadComponent = new FontDownloadComponent(new File(fontFilePath).getName(), R.drawable.font_sample);
		}
	}

	public String getFamilyName() {
		return familyName;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public int getFontType() {
		return fontType;
	}

	public String getFontFilePath() {
		return fontFilePath;
	}

	public FontDownloadComponent getFontDownloadComponent() {
		return fontDownloadComponent;
	}

	public boolean isDownloadFont() {
		return fontType == FONT_TYPE_DOWNLOAD;
	}

	/** Loads the typeface once the font file is there. */
	public void setTypefaceFromFontFile() {
		typeface = getTypeface(null, fontFilePath, fontType);
	}

	/**
	 * The system typefaces for the two system types, otherwise the typeface of the file at path, or
	 * null while there is no such file.
	 */
	public static Typeface getTypeface(Context context, String path, int type) {
		switch (type) {
		case FONT_TYPE_DEFAULT:
			return Typeface.DEFAULT;
		case FONT_TYPE_DEFAULT_BOLD:
			return Typeface.DEFAULT_BOLD;
		default:
			if (path != null && new File(path).exists()) {
				return Typeface.createFromFile(path);
			}
			return null;
		}
	}

	/** The entries of Constant.alFonts in order. */
	public static synchronized ArrayList<MyFont> getFonts(Context context) {
		if (fontList == null) {
			ArrayList<MyFont> fonts = new ArrayList<MyFont>();
			for (String name : Constant.alFonts) {
				if (name.equals("default")) {
					fonts.add(new MyFont(name, Typeface.DEFAULT, FONT_TYPE_DEFAULT, null));
				} else if (name.equals("defaultbold")) {
					fonts.add(new MyFont(name, Typeface.DEFAULT_BOLD, FONT_TYPE_DEFAULT_BOLD, null));
				} else {
					String path = new File(FontDownloadManager.PHONTO_FONT_DOWNLOADED_FILE, name).getPath();
					fonts.add(new MyFont(familyName(name), getTypeface(context, path, FONT_TYPE_DOWNLOAD), FONT_TYPE_DOWNLOAD, path));
				}
			}
			fontList = fonts;
		}
		return fontList;
	}

	/** The listed download fonts are Latin only, so only the system fonts show Japanese. */
	public static ArrayList<MyFont> getJapaneseFonts(Context context) {
		ArrayList<MyFont> fonts = new ArrayList<MyFont>();
		for (MyFont font : getFonts(context)) {
			if (!font.isDownloadFont()) {
				fonts.add(font);
			}
		}
		return fonts;
	}

	/** The .ttf and .otf files in USER_FONT_DIRECTORY, sorted by name. */
	public static synchronized ArrayList<MyFont> getUserFonts(Context context) {
		if (userFontList == null) {
			ArrayList<MyFont> fonts = new ArrayList<MyFont>();
			File[] files = USER_FONT_DIRECTORY.listFiles();
			if (files != null) {
				Arrays.sort(files);
				for (File file : files) {
					String name = file.getName().toLowerCase(Locale.US);
					if (name.endsWith(".ttf") || name.endsWith(".otf")) {
						fonts.add(new MyFont(familyName(file.getName()), Typeface.createFromFile(file), FONT_TYPE_USER, file.getPath()));
					}
				}
			}
			userFontList = fonts;
		}
		return userFontList;
	}

	private static String familyName(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot > 0 ? fileName.substring(0, dot) : fileName;
	}

	public static void setDefaultTypefaceFromMyFont(Context context, MyFont font) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
		editor.putString("defaultFontFamilyName", font.getFamilyName());
		editor.putString("defaultFontFilePath", font.getFontFilePath());
		editor.putInt("defaultFontType", font.getFontType());
		editor.commit();
	}

	/** The picked font, or the "default" system font when none was picked or its file is gone. */
	public static MyFont getDefaultFont(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, 0);
		int type = pref.getInt("defaultFontType", FONT_TYPE_DEFAULT);
		String path = pref.getString("defaultFontFilePath", null);
		Typeface typeface = getTypeface(context, path, type);
		if (typeface == null) {
			return new MyFont("default", Typeface.DEFAULT, FONT_TYPE_DEFAULT, null);
		}
		return new MyFont(pref.getString("defaultFontFamilyName", "default"), typeface, type, path);
	}
}
