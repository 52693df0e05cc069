/*
 * Creates the local SQLite database that stores video playback positions, one row per video URL
 * with an integer progress value. The helper opens a fixed database name at version 1, so onCreate
 * builds the table only when the database is first created, and onUpgrade is reached only if the
 * version constant is raised.
 */
package com.peltebex.weddingvideo.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VideoProgressDBHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "video_progress";
    private static final int DB_VERSION = 1;

    private static final String DB_NAME = "hlvideo";

    private static final String CREATE_TABLE_SQL =
            "create table if not exists " + TABLE_NAME + "(" +
                    "_id integer primary key autoincrement," +
                    "video_url varchar(255)," +
                    "video_progress integer" +
                    ")";


    public VideoProgressDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }


}
