package UnlitechDevFramework.src.ud.framework.database;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One table of the database opened by DatabaseHelper. Subclasses name the table; the cursors
 * returned stay open for the caller.
 */
public abstract class Table {

	public abstract String getTableStructure();

	public abstract String getName();

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, selectionArgs);
	}

	/**
	 * Every row of the table.
	 */
	public Cursor select() {
		return DatabaseHelper.getInstance().getReadableDatabase()
				.query(getName(), null, null, null, null, null, null);
	}

	/**
	 * Rows matching the where clause, whose "?" are filled by the args in order.
	 */
	public Cursor select(String where, String[] whereArgs) {
		return DatabaseHelper.getInstance().getReadableDatabase()
				.query(getName(), null, where, whereArgs, null, null, null);
	}

	/**
	 * Returns the new row id, or -1 on failure.
	 */
	public long insert(ContentValues values) {
		return DatabaseHelper.getInstance().getWritableDatabase().insert(getName(), null, values);
	}
}
