/*
 * Helpers for the share module; jsonToMap copies the top-level keys of a JSONObject into a new
 * HashMap.
 */
package com.solnetro.doctor.share.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 分享模块工具
 */

public class Utils {

    /**
     * JSONObject 转 Map, 值一律转为字符串
     */
    public static Map<String, String> jsonToMap(JSONObject jsonObject) {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns a number, boolean, nested object or array into its text form; for
            // example, the number 3 becomes "3".
            map.put(key, jsonObject.optString(key));
        }
        return map;
    }
}
