package com.talsatix.dfssclub.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the dictation (iat) results of the speech recognizer.
 */
public class JsonParser {

    /**
     * Joins the first candidate word of each entry of "ws": {"ws":[{"cw":[{"w":"今天"}]},...]}.
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            // Only the first candidate of each word is kept. Any error stops the loop and returns
            // what was joined so far; "" for bad input.
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
