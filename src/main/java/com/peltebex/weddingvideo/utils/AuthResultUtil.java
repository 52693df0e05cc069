/*
 * Builds a JSONObject with two string fields for a login result.
 */
package com.peltebex.weddingvideo.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键登录结果：与 SDK 回调的结果同形（resultCode, desc）
 */
public class AuthResultUtil {

    public static JSONObject buildResult(String resultCode, String desc) {
        JSONObject result = new JSONObject();
        // A JSONException is only printed; the object is returned either way, possibly with fewer
        // fields.
        try {
            result.put("resultCode", resultCode);
            result.put("desc", desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
