/*
 * Builds JSON request bodies. getParam wraps a type code and a value as {"dataType", "dataValue"},
 * and getParams uses it for the nested form. getParams reads the file at filepath into bytes,
 * builds a configure string {"side":"face"}, and returns the request body as a String.
 */
package com.solnetro.doctor.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Builds {"dataType": type, "dataValue": value}.
     */
    public static JSONObject getParam(int type, String value) {
        JSONObject jsonNode = new JSONObject();
        try {
            // A JSONException is printed and the object is returned anyway, possibly without both
            // keys.
            jsonNode.put("dataType", type);
            jsonNode.put("dataValue", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonNode;
    }

    public static String getParams(String filepath)  {
        byte[] imagedata = null;
        boolean isInput = false;
        String side = "face";

        //用户自定义字段
        JSONObject jsonNode = new JSONObject();
        try {
            jsonNode.put("side", side);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // configure is always non-empty: even an empty JSONObject serialises as "{}", so the
        // length checks below pass.
        String configure = jsonNode.toString();

        try {
            File file = new File(filepath);
            // The array is sized from the file length, and a missing file throws from
            // FileInputStream, is printed, and leaves the array empty. Only one read call is made,
            // and its count is not checked.
            imagedata = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            in.read(imagedata);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        JSONObject json = new JSONObject();
        try {
            if (isInput) {
                JSONObject inputItem = new JSONObject();
                // In the nested form, each value is wrapped by getParam with type code 50 inside a
                // one-element "inputs" array.
                inputItem.put("image", getParam(50, ""));

                if (configure.length() > 0) {
                    inputItem.put("configure", getParam(50, configure));
                }
                JSONArray inputs = new JSONArray();
                inputs.put(inputItem);
                json.put("inputs", inputs);
            } else {
                // The flat form gives {"image":"","configure":"{\"side\":\"face\"}"}, with
                // configure embedded as a string rather than as a nested object.
                json.put("image", "");
                if (configure.length() > 0) {
                    json.put("configure", configure);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
