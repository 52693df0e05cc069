/*
 * Loads the bundled region list once from a raw JSON resource into a process-wide singleton and
 * answers lookups by parent id and type. getInstance builds the single instance on the first call.
 * Every query then scans that one in-memory list through find, which returns a new list holding
 * the shared RegionBean objects.
 */
package com.peltebex.weddingvideo.ui.userinfo.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.userinfo.bean.RegionBean;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 地区数据: the provinces, cities and districts shipped with the app (res/raw/regions.json), by
 * parent id and type.
 */
public class RegionRepository {

    /**
     * Created lazily under the class lock in getInstance and kept for the life of the process.
     */
    private static RegionRepository instance;

    private final List<RegionBean> regions;

    /**
     * Parses the whole file on the calling thread. The reader is closed in finally even when Gson
     * throws, and a parse failure propagates out of getInstance, leaving instance null.
     */
    private RegionRepository(Context context) {
        InputStreamReader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.regions),
                Charset.forName("UTF-8"));
        try {
            regions = new Gson().fromJson(reader, new TypeToken<List<RegionBean>>() { }.getType());
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Synchronized so that two concurrent first calls cannot both parse the file.
     */
    public static synchronized RegionRepository getInstance(Context context) {
        if (instance == null) {
            instance = new RegionRepository(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Provinces are the entries of type "1" under the given parent.
     */
    public List<RegionBean> getProvinces(String parentId) {
        return find(parentId, "1");
    }

    public List<RegionBean> getCities(String parentId, String type) {
        return find(parentId, type);
    }

    public List<RegionBean> getDistricts(String parentId, String type) {
        return find(parentId, type);
    }

    /**
     * Linear scan in file order. parentId and type must be non-null because equals is called on
     * them. Each match has its selected flag cleared before it is added, and because the objects
     * are shared this also clears the flag in any list returned earlier.
     */
    private List<RegionBean> find(String parentId, String type) {
        List<RegionBean> out = new ArrayList<>();
        for (RegionBean region : regions) {
            if (parentId.equals(region.getParentId()) && type.equals(region.getType())) {
                region.setSelected(false);
                out.add(region);
            }
        }
        return out;
    }
}
