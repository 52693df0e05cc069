/*
 * Empties a table, then zeroes its counter in sqlite_sequence so the next AUTOINCREMENT id starts
 * at 1.
 */
package cn.peltebex.library.http;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库相关的工具类
 *
 */
public class DatabaseUtils {

	/**
	 * 清除表数据并且把ID计数器归零
	 *
	 * @param sqlaiteDatabase
	 * @param tabName
	 */
	public static void deleteTableData(SQLiteDatabase sqlaiteDatabase, String tabName) {
		sqlaiteDatabase.delete(tabName, null, null);
		ContentValues contentValues = new ContentValues();
		contentValues.put("seq", 0);
		// Matches no row, and so changes nothing, for a table without AUTOINCREMENT.
		sqlaiteDatabase.update("sqlite_sequence", contentValues, "name=?", new String[]{tabName});
	}
}
