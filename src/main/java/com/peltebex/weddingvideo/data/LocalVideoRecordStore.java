/*
 * Keeps one watch record per video in SharedPreferences as a single JSON array, read and rewritten
 * whole by Gson on every call. Saving a video drops its older record and appends the new one, so
 * the list is ordered by when each video was last saved. The play position is looked up from that
 * list, and clearAll drops the whole array.
 */
package com.peltebex.weddingvideo.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltebex.weddingvideo.ui.userinfo.bean.VideoRecordInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地视频观看记录 of the second version, kept while nobody is logged in: one record a video, the
 * last one watched last.
 */
public class LocalVideoRecordStore {

    private static final String SHAREDPF = "local_video_record";
    private static final String RECORDS = "records";

    private static LocalVideoRecordStore instance;

    private final SharedPreferences sp;

    private LocalVideoRecordStore(Context context) {
        // Uses the application context, so the singleton does not hold on to the Activity that
        // first asked for it.
        sp = context.getApplicationContext().getSharedPreferences(SHAREDPF, 0);
    }

    public static synchronized LocalVideoRecordStore getInstance(Context context) {
        if (instance == null) {
            instance = new LocalVideoRecordStore(context);
        }
        return instance;
    }

    public List<VideoRecordInfoBean> getRecords() {
        // With no stored value the default "[]" parses to an empty list. The null check covers a
        // stored value that Gson parses to null.
        List<VideoRecordInfoBean> list = new Gson().fromJson(sp.getString(RECORDS, "[]"),
                new TypeToken<List<VideoRecordInfoBean>>() { }.getType());
        return list == null ? new ArrayList<VideoRecordInfoBean>() : list;
    }

    /**
     * Keeps the record of the video, replacing its earlier one.
     */
    public void saveRecord(VideoRecordInfoBean record, String videoId) {
        List<VideoRecordInfoBean> list = getRecords();
        // Stops after the first match, so at most one earlier record of the video is removed. For
        // example, with stored records for videos A then B, saving A again leaves B then A.
        for (int i = 0; i < list.size(); i++) {
            // videoId must not be null, since equals is called on it.
            if (videoId.equals(list.get(i).getVideo_id())) {
                list.remove(i);
                break;
            }
        }
        list.add(record);
        // commit writes synchronously, so a getRecords call made right after already sees the new
        // list.
        sp.edit().putString(RECORDS, new Gson().toJson(list)).commit();
    }

    /**
     * 上次播放到的位置 (ms), 0 when the video has no record.
     */
    public int getPlayPosition(String videoId) {
        // Returns the position of the first record with this id. Because saveRecord keeps one
        // record per video, that is its latest one.
        for (VideoRecordInfoBean record : getRecords()) {
            if (videoId.equals(record.getVideo_id())) {
                return record.getVideo_current_position();
            }
        }
        return 0;
    }

    public void clearAll(Context context) {
        // Removing the key makes getRecords fall back to "[]", which gives an empty list.
        sp.edit().remove(RECORDS).commit();
    }
}
