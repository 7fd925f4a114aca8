/*
 * Stores and reads image blobs in the PHOTOCAKE table through one writable SQLite connection. The
 * constructor opens that connection once through DatabaseHelper, and insert, selectAll, deleteById
 * and updateById all reuse it. Rows map to DBModel using the ID and IMAGEURL columns.
 */
package info.techno.textgramapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import info.techno.textgramapp.model.DBModel;

import java.util.ArrayList;
import java.util.List;

public class DBPhoto implements IDatabase<DBModel> {

	Context context;
	SQLiteDatabase database;
	DatabaseHelper helper;

	public DBPhoto(Context context) {
		this.context = context;
		helper = new DatabaseHelper(context);
		database = helper.getWritableDatabase();
	}

	@Override
	public long insert(DBModel model) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("IMAGEURL", model.getImage());
		// SQLiteDatabase.insert returns the new row ID, or -1 when the insert fails.
		return database.insert("PHOTOCAKE", null, contentValues);
	}

	@Override
	public List<DBModel> selectAll(Boolean isFullQuery, String condition,
			String... conditionArgs) {
		List<DBModel> list = new ArrayList<DBModel>();
		Cursor cursor;

		// When isFullQuery is true, condition must be a complete SQL statement and conditionArgs
		// are ignored. Otherwise condition is only the WHERE clause, with ? placeholders bound
		// from conditionArgs.
		if (isFullQuery) {
			cursor = database.rawQuery(condition, null);
		} else {
			cursor = database.query("PHOTOCAKE", null, condition,
					conditionArgs, null, null, null, null);
		}

		DBModel dbModel;
		// A query with no matching rows leaves the loop body unrun and returns an empty list.
		while (cursor.moveToNext()) {
			dbModel = new DBModel();
			dbModel.setId(cursor.getInt(cursor
					.getColumnIndex("ID")));
			dbModel.setImage(cursor.getBlob(cursor
					.getColumnIndex("IMAGEURL")));
			list.add(dbModel);
		}
		cursor.close();
		return list;
	}

	@Override
	public int deleteById(String table, String condition,
			String... conditionArgs) {
		// The table name comes from the caller and is not fixed to PHOTOCAKE. The method returns
		// the number of rows deleted.
		return database.delete(table, condition, conditionArgs);
	}

	@Override
	public int updateById(DBModel model, String condition,
			String... conditionArgs) throws Exception {
		ContentValues contentValues = new ContentValues();
		contentValues.put("IMAGEURL", model.getImage());
		// Only IMAGEURL is written, and the method returns the number of rows changed.
		return database.update("PHOTOCAKE", contentValues, condition, conditionArgs);
	}

}
