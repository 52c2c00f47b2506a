package com.ralledex.app.baobaoaifushi.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one top-level value of a JSON object text.
 */
public class JsonUtils {

    /**
     * The value as text (an object or array as its JSON), or null when the key is absent or null.
     */
    public static String getJsonValueByKey(String json, String key) {
        try {
            JSONObject object = new JSONObject(json);
            // isNull is true both for a missing key and for a JSON null.
            return object.isNull(key) ? null : object.get(key).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The value as an int, or -1 when it is absent or not a number.
     */
    public static int getIntJsonValueByKey(String json, String key) {
        try {
            // optInt also turns a numeric string such as "5" into 5; invalid JSON text gives -1 as
            // well.
            return new JSONObject(json).optInt(key, -1);
        } catch (JSONException e) {
            return -1;
        }
    }
}
