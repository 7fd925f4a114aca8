/*
 * Opens the database file photoCake.db at version 1 and, when the file is first created, makes the
 * PHOTOCAKE table with an auto-increment integer ID and a BLOB column named IMAGEURL.
 */
package info.techno.textgramapp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "photoCake.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String CREATE_TABLE = "CREATE TABLE PHOTOCAKE("
				+ "ID"
				+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "IMAGEURL" + " BLOB" + ")";

		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

}
