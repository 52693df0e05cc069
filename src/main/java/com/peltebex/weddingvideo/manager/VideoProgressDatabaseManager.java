package com.peltebex.weddingvideo.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peltebex.weddingvideo.dbhelper.VideoProgressDBHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reference-counts one shared database. Each openDatabase must be paired with exactly one
 * closeDatabase. The first open gets the connection, each close ends its caller's transaction, and
 * the close that brings the count back to zero closes it.
 */
public class VideoProgressDatabaseManager {
    private AtomicInteger openCount = new AtomicInteger();
    private SQLiteDatabase database;
    private SQLiteOpenHelper dbHelper;
    private static VideoProgressDatabaseManager instance;

    public VideoProgressDatabaseManager(Context mContext) {
        this.dbHelper = new VideoProgressDBHelper(mContext);
    }

    /**
     * The method is already synchronized, so the inner block repeats the same guard. The Context
     * from the first call is the one kept.
     */
    public static synchronized VideoProgressDatabaseManager getInstance(Context mContext) {
        if (instance == null) {
            synchronized (VideoProgressDatabaseManager.class) {
                if (instance == null) {
                    instance = new VideoProgressDatabaseManager(mContext);
                }
            }
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // For example, two opens followed by one close leave the database open with a count of 1.
        if (openCount.incrementAndGet() == 1) {
            // Opening new database
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        database.endTransaction();
        if (openCount.decrementAndGet() == 0) {
            // Closing database
            database.close();

        }
    }
}
