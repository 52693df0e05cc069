/*
 * Stores search keywords in a local SQLite table and lists them newest first. insert uses query
 * and delete to remove an existing copy of a keyword, then adds it again, so repeating a search
 * moves it to the front of queryAll's id-descending list instead of duplicating it. Access goes
 * through the getInstance singleton. Each method opens the database, runs inside a transaction and
 * closes it, so one insert may open and close it up to three times.
 */
package com.peltebex.weddingvideo.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryHelper extends SQLiteOpenHelper {

    private static SearchHistoryHelper searchHistoryHelper = null;
    private final static String DATABASE_NAME = "SearchHistoryDb";
    private static final int VERSION = 1;
    /**
     * The table shares its name with the database file, which is why DATABASE_NAME is also passed
     * as the table to every query, insert and delete.
     */
    private static final String CREATE_TABLE_SEARCH_HISTORY =
            "create table if not exists " + DATABASE_NAME + "(id integer primary key autoincrement, " +
                    " search_history_key varchar(20) not null)";
    private static final String TABLE_COLUMN_KEY = "search_history_key";


    public static SearchHistoryHelper getInstance(Context context) {
        if (searchHistoryHelper == null) {
            synchronized (SearchHistoryHelper.class) {
                if (searchHistoryHelper == null) {
                    // Application context, so the singleton never retains an Activity.
                    searchHistoryHelper = new SearchHistoryHelper(context.getApplicationContext());
                }
            }
        }

        return searchHistoryHelper;
    }

    private SearchHistoryHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
         db.execSQL(CREATE_TABLE_SEARCH_HISTORY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    public void insert(String searchKey){

        // Deleting then reinserting gives the keyword a fresh, higher autoincrement id, which is
        // what puts it first in queryAll.
        if (query(searchKey)){
            delete(searchKey);
        }


        // Each call adds exactly one row, and nothing here caps the size of the history.
        SQLiteDatabase db = searchHistoryHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put(TABLE_COLUMN_KEY, searchKey);
            db.insert(DATABASE_NAME, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }

        }
    }


    public List<String> queryAll() {
        List<String> search_list = new ArrayList<>();

        SQLiteDatabase db = searchHistoryHelper.getReadableDatabase();
        Cursor cursor = null;
        
        try {
            db.beginTransaction();
            // "id desc" sorts by insertion order, latest first.
            cursor = db.query(DATABASE_NAME,
                    null,
                    null,null,
                    null, null, "id desc");
            while (cursor.moveToNext()) {
                // If an exception interrupts the loop, the keywords gathered so far are still
                // returned.
                search_list.add(cursor.getString(cursor.getColumnIndex(TABLE_COLUMN_KEY)));
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }

        return search_list;
    }

    public boolean query(String searchKey) {
        SQLiteDatabase db = searchHistoryHelper.getReadableDatabase();
        Cursor cursor = null;
        boolean isExist = false;
        try {
            db.beginTransaction();
            cursor = db.query(DATABASE_NAME,
                    new String[]{TABLE_COLUMN_KEY},
                    TABLE_COLUMN_KEY+" = ? ",
                    new String[]{searchKey},
                    null, null, "id desc");
            // Any matching row sets the flag. Matching uses SQL equality on text, so "Cat" and
            // "cat" count as different keys.
            while (cursor.moveToNext()) {
                isExist =true;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }

        // Also false when the query throws.
        return isExist;
    }

    public void delete(String searchKey) {
        SQLiteDatabase db = searchHistoryHelper.getReadableDatabase();
        try {
            db.beginTransaction();
            // Removes every row holding the key, so any duplicates go together.
            db.delete(DATABASE_NAME,
                    TABLE_COLUMN_KEY+" = ? ",
                    new String[]{searchKey});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }

        }
    }
}
