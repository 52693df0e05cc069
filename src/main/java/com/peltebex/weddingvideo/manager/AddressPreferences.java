/*
 * Keeps the current address and city choice as strings in one private SharedPreferences file.
 * saveAddress and loadAddress move twelve AddressBean fields in and out under fixed keys, while
 * getAddressValue and putAddressValue read and write any single key, covering keys outside the
 * bean. Every write calls commit, so it runs synchronously on the calling thread.
 * initDefaultAddress seeds two single keys and gives the same code to HttpClient.
 */
package com.peltebex.weddingvideo.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.basebean.AddressBean;

import library.http.HttpClient;
import cn.peltebex.library.util.ParseUtils;

public class AddressPreferences {

    /**
     * Every method opens the file by this name, so changing it leaves previously saved values
     * unreachable.
     */
    private static final String PREF_NAME = "addressCookie";

    public static final String KEY_LONGITUDE = "longitude";//地址的坐标
    public static final String KEY_LATITUDE = "latitude";//地址的坐标
    public static final String KEY_CITY_CODE = "cityCode";//城市码
    public static final String KEY_DESC = "desc";//地址的备注
    public static final String KEY_PROVINCE_NAME = "province_name";
    public static final String KEY_PROVINCE_ID = "province_id";
    public static final String KEY_CITY_NAME = "city_name";
    public static final String KEY_CITY_ID = "city_id";
    public static final String KEY_DISTRICT_NAME = "district_name";
    public static final String KEY_DISTRICT_ID = "district_id";
    public static final String KEY_CHOOSE_CITY = "choose_city";
    public static final String KEY_CHOOSE_CITY_ID = "choose_city_id";
    public static final String KEY_CHOOSE_PROVINCE_ID = "choose_province_id";
    public static final String KEY_AD_CODE = "adCode";//地址编码
    public static final String KEY_ADDRESS = "address";
    public static final String DEFAULT_CITY_CODE = "110000";//默认城市
    public static final String KEY_HALO_NAME = "halo_name";
    public static final String DEFAULT_CITY = "上海";
    public static final String KEY_HLAD_CODE = "hladcode";
    public static final String DEFAULT_CITY_ID = "793";
    public static final String KEY_HALO_SHOP_HOTEL = "halo_shop_hotel";
    public static final String KEY_STORE_ID = "store_id";


    /**
     * 保存地址
     */
    public static void saveAddress(AddressBean bean) {
        // bean must be non-null. A null string field is stored as removal of its key, so
        // loadAddress then returns that key's default.
        SharedPreferences.Editor editor = PelteBexApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        // Coordinates are stored as text and parsed back with ParseUtils.parseDouble on load.
        editor.putString(KEY_LONGITUDE, String.valueOf(bean.lng));
        editor.putString(KEY_LATITUDE, String.valueOf(bean.lat));
        editor.putString(KEY_CITY_CODE, bean.citycode);
        editor.putString(KEY_DESC, bean.desc);
        editor.putString(KEY_PROVINCE_NAME, bean.province_name);
        editor.putString(KEY_PROVINCE_ID, bean.province_id);
        editor.putString(KEY_CITY_NAME, bean.city_name);
        editor.putString(KEY_CITY_ID, bean.city_id);
        editor.putString(KEY_DISTRICT_NAME, bean.district_name);
        editor.putString(KEY_DISTRICT_ID, bean.district_id);
        editor.putString(KEY_AD_CODE, bean.adCode);
        editor.putString(KEY_ADDRESS, bean.address);
        // Keys outside these twelve, such as the chosen city or store id, are left untouched.
        editor.commit();
    }

    /**
     * Absent citycode, province and district fields load as null, the rest as empty strings; a
     * saved null desc loads as "" but a saved null citycode loads as null.
     */
    public static AddressBean loadAddress() {
        AddressBean bean = new AddressBean();
        SharedPreferences sp = PelteBexApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        bean.lng = ParseUtils.parseDouble(sp.getString(KEY_LONGITUDE, ""));
        bean.lat = ParseUtils.parseDouble(sp.getString(KEY_LATITUDE, ""));
        bean.citycode = sp.getString(KEY_CITY_CODE, null);
        bean.desc = sp.getString(KEY_DESC, "");
        bean.province_name = sp.getString(KEY_PROVINCE_NAME, null);
        bean.province_id = sp.getString(KEY_PROVINCE_ID, null);
        bean.city_name = sp.getString(KEY_CITY_NAME, "");
        bean.city_id = sp.getString(KEY_CITY_ID, "");
        bean.district_name = sp.getString(KEY_DISTRICT_NAME, null);
        bean.district_id = sp.getString(KEY_DISTRICT_ID, null);
        bean.adCode = sp.getString(KEY_AD_CODE, "");
        bean.address = sp.getString(KEY_ADDRESS, "");
        return bean;
    }

    /**
     * 读取地址相关的单个值
     */
    public static String getAddressValue(String key) {
        // An absent key returns an empty string.
        return PelteBexApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Each call commits on its own, so several calls in a row are several synchronous writes
     * rather than one batch.
     */
    public static void putAddressValue(String key, String value) {
        SharedPreferences.Editor editor = PelteBexApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void initDefaultAddress(Context context) {
        // Neither of these two keys is read by loadAddress; afterwards the stored code and
        // HttpClient's city code match.
        putAddressValue(KEY_HALO_NAME, "上海市");
        putAddressValue(KEY_HLAD_CODE, "310100");
        HttpClient.with(context).setCityCode("310100");
    }

}
