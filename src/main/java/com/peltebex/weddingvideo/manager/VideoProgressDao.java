/*
 * Stores the last playback position per video URL in the SQLite table video_progress, opening and
 * closing the database through VideoProgressDatabaseManager around each operation. saveProgress is
 * an upsert: hasProgress checks whether a row exists for the URL, then the call goes to
 * updateProgress or inserts a new row. queryProgress returns the stored position or 0, and
 * deleteProgress removes rows by URL. The progress value lives in a column named the same as the
 * table, so TABLE_NAME doubles as that column name throughout.
 */
package com.peltebex.weddingvideo.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.peltebex.weddingvideo.dbhelper.bean.VideoProgressBean;

/**
 * 视频播放进度 类
 */

public class VideoProgressDao {

    private static String TABLE_NAME = "video_progress";
    private static String COLUMN_URL = "video_url";
    private static VideoProgressDao instance;

    public static synchronized VideoProgressDao getInstance() {
        if (instance == null) {
            synchronized (VideoProgressDao.class) {
                if (instance == null) {
                    instance = new VideoProgressDao();
                }
            }
        }
        return instance;
    }

    /**
     * 打开数据库
     */
    private SQLiteDatabase openDatabase(final Context context) {
        // Each call pairs with closeDatabase in a finally block, and the manager instance is
        // looked up from the Context on every call.
        return VideoProgressDatabaseManager.getInstance(context).openDatabase();
    }

    /**
     * 关闭数据库
     */
    private void closeDatabase(Context context) {
        VideoProgressDatabaseManager.getInstance(context).closeDatabase();
    }

    /**
     * 保存进度
     *
     * @param context
     * @param bean
     */
    public synchronized void saveProgress(Context context, VideoProgressBean bean) {
        // saveProgress is synchronized, so two saves for one URL cannot both see no row and insert
        // twice; deleteProgress and queryProgress do not take this lock.
        boolean isC = hasProgress(context, bean);
        com.debug.log.DebugLog.e("database","database:" + isC);
        if (isC) {
            updateProgress(context, bean);
        } else {
            SQLiteDatabase db = openDatabase(context);
            if (db != null) {
                try {
                    db.beginTransaction();
                    ContentValues values = new ContentValues();
                    values.put(TABLE_NAME, bean.progress);
                    values.put(COLUMN_URL, bean.url);
                    // "_id" is the null-column hack SQLite would use if values were empty; here
                    // values always holds two entries.
                    db.insert(TABLE_NAME, "_id", values);
                    com.debug.log.DebugLog.e(bean.url+"插入成功");
                    db.setTransactionSuccessful();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    closeDatabase(context);
                }
            }
        }
    }

    /**
     * 删除进度
     *
     * @param context
     * @param url
     */
    public void deleteProgress(Context context, String url) {
        SQLiteDatabase db = openDatabase(context);
        if (db != null) {
            try {
                db.beginTransaction();
                // Concatenating with "" turns a null url into the string "null", which then
                // matches only a row whose URL is literally "null".
                db.delete(TABLE_NAME, COLUMN_URL + "=?", new String[]{""+url});
                com.debug.log.DebugLog.e("删除成功:"+url);
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                closeDatabase(context);
            }
        }
    }

    /**
     * 判断是否存在
     *
     * @param context
     * @param bean
     * @return
     */
    private boolean hasProgress(Context context, VideoProgressBean bean) {
        Cursor cursor = null;
        SQLiteDatabase db = openDatabase(context);
        try {
            db.beginTransaction();
            // Only the row count is used; the selected columns don't affect the answer.
            cursor = db.query(TABLE_NAME, new String[]{"_id",
                            COLUMN_URL, TABLE_NAME},
                    COLUMN_URL + "=?", new String[]{bean.url}, null, null, null);
            // Any exception falls through to false, which sends saveProgress down the insert path.
            if (cursor.getCount() > 0) {
                db.setTransactionSuccessful();
                return true;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            closeDatabase(context);
        }
        return false;
    }

    /**
     * 更新播放进度
     *
     * @param bean
     */
    private void updateProgress(Context context, VideoProgressBean bean) {
        SQLiteDatabase db = openDatabase(context);
        if (db != null) {
            try {
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put(TABLE_NAME, bean.progress);
                // Updates every row with this URL, writing only the progress column.
                db.update(TABLE_NAME, values, COLUMN_URL + "=?", new String[]{bean.url});
                db.setTransactionSuccessful();
                com.debug.log.DebugLog.e("update",bean.url + ":" + bean.progress);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                closeDatabase(context);
            }
        }
    }

    /**
     * 查询进度
     *
     * @param url
     * @return
     */
    public int queryProgress(Context context, String url) {
        Cursor cursor = null;
        SQLiteDatabase db = openDatabase(context);
        // Stays 0 when no row matches or the query fails, so 0 also means no saved progress.
        int progress = 0;
        try {
            db.beginTransaction();
            cursor = db.query(TABLE_NAME, new String[]{TABLE_NAME}, COLUMN_URL + "=?", new String[]{url}, null, null, null, null);
            // If several rows match, whichever is read last wins, e.g. 30 then 45 returns 45.
            while (cursor.moveToNext()) {
                progress = cursor.getInt(cursor.getColumnIndex(TABLE_NAME));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            closeDatabase(context);
        }
        return progress;
    }
}
