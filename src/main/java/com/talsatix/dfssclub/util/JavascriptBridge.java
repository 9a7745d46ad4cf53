/*
 * Two-way calls between a WebView page and Java. The constructor enables JavaScript and exposes
 * this object to the page. addJavaMethod fills a name-to-function table that call looks up, and
 * require evaluates a page function and hands its result to a Java callback. A name with no
 * registered function is silently dropped, so functions should be added before the page calls
 * them.
 */
package com.talsatix.dfssclub.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Joins page scripts and Java methods. A page calls
 * {@code JavascriptBridge.call(name, paramsJson, callbackId)}; the Java function runs on the main
 * thread and its answer goes back through {@code window.JavascriptBridgeCallback(callbackId, answer)}
 * when the page gave a callback id. Java calls a page function with require(name, params, callback).
 */
public class JavascriptBridge {

    public interface Function {
        Object execute(JSONObject params);
    }

    private static final String NAME = "JavascriptBridge";

    private final WebView webView;
    /**
     * Read only inside the task that call posts to the main thread.
     */
    private final Map<String, Function> functions = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public JavascriptBridge(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, NAME);
    }

    public void addJavaMethod(String name, Function function) {
        functions.put(name, function);
    }

    @JavascriptInterface
    public void call(final String name, final String params, final String callbackId) {
        // Methods marked @JavascriptInterface are invoked on a WebView background thread, so the
        // work is posted to the main thread, where the function runs and evaluateJavascript may be
        // called.
        main.post(new Runnable() {
            @Override
            public void run() {
                Function function = functions.get(name);
                if (function == null) {
                    return;
                }
                // Malformed or empty params reach the function as an empty JSONObject, and a null
                // answer is sent as the string "null".
                Object answer = function.execute(toJson(params));
                if (callbackId != null && callbackId.length() > 0) {
                    // Both arguments pass through JSONObject.quote, so they reach the page as
                    // JavaScript string literals.
                    webView.evaluateJavascript("window.JavascriptBridgeCallback && window.JavascriptBridgeCallback("
                            + JSONObject.quote(callbackId) + "," + JSONObject.quote(String.valueOf(answer)) + ")", null);
                }
            }
        });
    }

    /**
     * Runs the page's global function name with params; callback (may be null) gets the answer as
     * {"result": ...}.
     */
    public void require(String name, Object params, final Function callback) {
        // A JSONObject is inserted as an object literal, any other value as a quoted string, and
        // null as null.
        String arg = params == null ? "null" : params instanceof JSONObject ? params.toString() : JSONObject.quote(params.toString());
        webView.evaluateJavascript("typeof window." + name + " === 'function' ? window." + name + "(" + arg + ") : null",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // value is the JSON text of the script's result, "null" when the page has
                        // no such function, and it is stored under "result" as a string.
                        if (callback != null) {
                            JSONObject result = new JSONObject();
                            try {
                                result.put("result", value);
                            } catch (JSONException ignored) {
                            }
                            callback.execute(result);
                        }
                    }
                });
    }

    private static JSONObject toJson(String params) {
        if (params != null && params.length() > 0) {
            try {
                return new JSONObject(params);
            } catch (JSONException ignored) {
            }
        }
        return new JSONObject();
    }
}
