/*
 * Keeps adverts in a local SQLite database with one table, advert_list, whose rows hold an image
 * address, an item type and a category. A single shared helper, built on the application context,
 * opens the database. onCreate makes the table the first time the database is opened, and
 * queryAdvert reads one category's rows back as Advert objects in id order.
 */
package cn.peltebex.library.special.ui.advert;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of the adverts, one database "Advert" with rows grouped by cate.
 */
public class AdvertisementHelper extends SQLiteOpenHelper {

    public static final String TABLE_ADVERT_LIST = "advert_list";

    private static final String DBNAME = "Advert";

    private static final int VERSION = 1;

    private static final String CREATE_ADVERT_LIST = "create table if not exists " + TABLE_ADVERT_LIST
            + "(id integer primary key autoincrement, banner_logo varchar(50), item_type varchar(20), cate varchar(20))";

    /**
     * Shared helper, created on the first getInstance call and returned by every later call.
     */
    private static AdvertisementHelper advertisementHelper;

    public static AdvertisementHelper getInstance(Context context) {
        if (advertisementHelper == null) {
            synchronized (AdvertisementHelper.class) {
                if (advertisementHelper == null) {
                    // The application context is kept, so the helper held in this static field
                    // does not keep the caller's Activity alive.
                    advertisementHelper = new AdvertisementHelper(context.getApplicationContext());
                }
            }
        }
        return advertisementHelper;
    }

    private AdvertisementHelper(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_ADVERT_LIST);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * @return the stored adverts of the category, in the order they were stored
     */
    public List<AdvertisementBean.Advert> queryAdvert(String cate) {
        List<AdvertisementBean.Advert> adverts = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Only the two columns the bean needs are read, in this order, so getString(0) and
        // getString(1) below match them. Sorting by the autoincrement id gives the order the rows
        // were stored in. String.valueOf turns a null cate into the text "null".
        Cursor cursor = db.query(TABLE_ADVERT_LIST, new String[]{"banner_logo", "item_type"},
                "cate = ?", new String[]{String.valueOf(cate)}, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                AdvertisementBean.Advert advert = new AdvertisementBean.Advert();
                advert.banner_logo = cursor.getString(0);
                advert.item_type = cursor.getString(1);
                adverts.add(advert);
            }
        } finally {
            cursor.close();
        }
        return adverts;
    }
}
