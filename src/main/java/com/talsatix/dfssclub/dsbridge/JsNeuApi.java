/*
 * Exposes key-value storage to page scripts over a JS bridge: set, get and remove each have a
 * synchronous form that returns the result and an async form that passes the same result to
 * CompletionHandler.complete. All three read their key from a JSON object argument, prefix it, go
 * through F, and wrap the outcome in the shape built by initResult.
 */
package com.talsatix.dfssclub.dsbridge;

import android.webkit.JavascriptInterface;

import com.talsatix.dfssclub.F;
import com.neusmart.common.util.L;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class JsNeuApi {

    /**
     * Prepended to every script-supplied key, so key a is stored under neuStorageSet_a and scripts
     * cannot reach F entries without this prefix.
     */
    private final static String KEY_PREFIX = "neuStorageSet_";

    @JavascriptInterface
    public Object storageSet(Object arg) throws JSONException {
        return saveData(arg);
    }

    @JavascriptInterface
    public void storageSetAsync(Object arg, CompletionHandler handler) throws JSONException {
        Object rev = saveData(arg);
        handler.complete(rev);
    }

    private Object saveData(Object arg) throws JSONException {
        // The argument must be a JSONObject with string fields key and value; getString throws
        // JSONException when either is missing.
        JSONObject args = (JSONObject) arg;
        String key = args.getString("key");
        String value = args.getString("value");
        F.putString(KEY_PREFIX+key, value);
        JSONObject rev = initResult(0, "","保存成功",null);
        L.d("ContentValues", "JsNeuApi:saveData");
        return rev;
    }

    @JavascriptInterface
    public Object storageGet(Object arg) throws JSONException {
        return queryData(arg);
    }

    @JavascriptInterface
    public void storageGetAsync(Object arg, CompletionHandler handler) throws JSONException {
        Object rev = queryData(arg);
        L.d("ContentValues", "JsNeuApi:"+rev.toString());
        handler.complete(rev);
    }

    private Object queryData(Object arg) throws JSONException {
        JSONObject args = (JSONObject) arg;
        String key = args.getString("key");
        // A key never stored yields an empty string value, with status still 0.
        String value = F.getString(KEY_PREFIX+key,"");
        return initResult(0, "","获取成功",value);
    }

    @JavascriptInterface
    public Object storageRemove(Object arg) throws JSONException {
        return removeData(arg);
    }

    @JavascriptInterface
    public void storageRemoveAsync(Object arg, CompletionHandler handler) throws JSONException {
        Object rev = removeData(arg);
        handler.complete(rev);
    }

    private Object removeData(Object arg) throws JSONException {
        JSONObject args = (JSONObject) arg;
        String key = args.getString("key");
        F.remove(KEY_PREFIX+key);
        return initResult(0, "","删除成功",null);
    }

    /**
     * Every result carries status, message, friendlyMessage and data.value; org.json drops a key
     * put with null, so save and remove return data as an empty object.
     */
    private JSONObject initResult(int status,String message,String friendlyMessage,String value) throws JSONException {
        JSONObject rev = new JSONObject();
        rev.put("status",status);
        rev.put("message",message);
        rev.put("friendlyMessage",friendlyMessage);
        JSONObject data = new JSONObject();
        data.put("value",value);
        rev.put("data",data);
        L.d("ContentValues", "JsNeuApi:"+rev.toString());
        return rev;
    }
}
