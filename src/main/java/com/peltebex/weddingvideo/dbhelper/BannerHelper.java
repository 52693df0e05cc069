/*
 * Caches banner lists in a local SQLite table, grouped by a banner_type tag. insertBanner replaces
 * the cached rows for one tag with a new list. queryBanner reads back either one tag's rows or
 * every row as BannerData objects. All access goes through the getInstance singleton, and each
 * public call opens the database, works inside a transaction and closes it again before returning.
 */
package com.peltebex.weddingvideo.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import cn.peltebex.library.special.ui.advert.AdvertisementHelper;
import cn.trinea.android.common.util.ListUtils;

import com.peltebex.weddingvideo.ui.fragment.bean.BannerBean;

import java.util.ArrayList;
import java.util.List;

public class BannerHelper extends SQLiteOpenHelper {
    public static final String TABLE_BANNER_LIST="banner_list";
    private static BannerHelper bannerHelper = null;

    /**
     * One row per banner; banner_type holds the tag passed to insertBanner, and the other columns
     * mirror BannerData fields.
     */
    private static final String CREATE_ADVERT_LIST = "create table if not exists " + TABLE_BANNER_LIST+
            "(id integer primary key autoincrement, title varchar(20),desc varchar(20),img varchar(50),url varchar(50), type varchar(20),banner_type varchar(20))";
    private static final int VERSION = 1;
    public static final String DBNAME="Banner";

    public static BannerHelper getInstance(Context context) {

        if (bannerHelper == null) {
            // The lock taken is AdvertisementHelper's class object, shared with any code that
            // synchronizes on it.
            synchronized (AdvertisementHelper.class) {
                if (bannerHelper == null) {
                    // Holding only the application context keeps the singleton from retaining an
                    // Activity.
                    bannerHelper = new BannerHelper(context.getApplicationContext());
                }
            }
        }

        return bannerHelper;

    }

    private BannerHelper(Context context) {
        super(context, DBNAME, null, VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_ADVERT_LIST);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The schema is still at VERSION 1, so no upgrade steps run.
        if (oldVersion >= 1) {
            switch (oldVersion) {

            }
        }
    }


    public void insertBanner(List<BannerBean.BannerData> bannerDatas, String banner_type) {
        // Old rows for the tag are removed only when the new list has items, so an empty list
        // leaves the previous cache in place. The delete commits and closes the database on its
        // own before the inserts start.
        if (!ListUtils.isEmpty(bannerDatas)){
            deleteByBannerType(banner_type);
        }

        SQLiteDatabase db = bannerHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            // All inserts share one transaction: an exception partway through skips
            // setTransactionSuccessful, so endTransaction rolls every new row back.
            for ( int i = 0 ; i<bannerDatas.size();i++) {
                ContentValues values = new ContentValues();
                values.put("title", bannerDatas.get(i).title);
                values.put("desc", bannerDatas.get(i).desc);
                values.put("img", bannerDatas.get(i).img);
                values.put("url", bannerDatas.get(i).url);
                values.put("type", bannerDatas.get(i).type);
                values.put("banner_type",banner_type);
                db.insert(TABLE_BANNER_LIST, null, values);
            }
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

    private void deleteByBannerType(String banner_type) {
        // Closing the database in finally, as every method here does, means the next call reopens
        // it.
        SQLiteDatabase db = bannerHelper.getReadableDatabase();
        try {
            db.beginTransaction();
            db.delete(TABLE_BANNER_LIST, "banner_type = ? ",new String[]{String.valueOf(banner_type)});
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



    public List<BannerBean.BannerData> queryBanner(String banner_type) {

        List<BannerBean.BannerData> adverts = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            db.beginTransaction();
            // A null or empty tag takes the else branch and returns every row together with its
            // stored banner_type.
            if (!TextUtils.isEmpty(banner_type)) {
                cursor = db.query(TABLE_BANNER_LIST, new String[]{"title","desc", "img", "url","type"},
                        "banner_type = ? ",
                        new String[]{banner_type},
                        null, null, null);
                // isLast is checked before moving, so each pass steps onto the next row and reads
                // it. With no matching rows, the first getString fails and the catch returns the
                // still-empty list.
                while (!cursor.isLast()) {
                    cursor.moveToNext();
                    // BannerData is an inner class, so each row needs an enclosing BannerBean
                    // instance.
                    BannerBean.BannerData bannerData = new BannerBean().new BannerData();
                    // Indexes follow the projection order: title, desc, img, url, type.
                    bannerData.title = cursor.getString(0);
                    bannerData.desc = cursor.getString(1);
                    bannerData.img = cursor.getString(2);
                    bannerData.url = cursor.getString(3);
                    bannerData.type = cursor.getString(4);
                    bannerData.banner_type=banner_type;
                    adverts.add(bannerData);
                }
            }else {
                cursor = db.query(TABLE_BANNER_LIST, new String[]{"title","desc", "img", "url","type","banner_type"},
                        null,null,
                        null, null, null);
                while (!cursor.isLast()) {
                    cursor.moveToNext();
                    BannerBean.BannerData bannerData = new BannerBean().new BannerData();
                    bannerData.title = cursor.getString(0);
                    bannerData.desc = cursor.getString(1);
                    bannerData.img = cursor.getString(2);
                    bannerData.url = cursor.getString(3);
                    bannerData.type = cursor.getString(4);
                    bannerData.banner_type=cursor.getString(5);
                    adverts.add(bannerData);
                }
            }

            db.setTransactionSuccessful();
            return adverts;
        } catch (Exception e) {
            return adverts;
        } finally {
            // The cursor is closed before the transaction ends and the database is closed.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }


    }



}
