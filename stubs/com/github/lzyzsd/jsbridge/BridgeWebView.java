// Stand-in for JsBridge's BridgeWebView: pages call registered Java handlers through window.WebViewJavascriptBridge, carried by a JavaScript interface; answers go back through evaluateJavascript.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String NATIVE_NAME = "_jsbridgeNative";
    /**
     * The page's init and registerHandler have empty bodies in this stub, so handlers registered
     * by the page are never called from Java, unlike JsBridge, where the page can register
     * handlers for Java to call and set a default one with init.
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},uid=0;"
            + "window.WebViewJavascriptBridge={"
            + "init:function(handler){},"
            + "registerHandler:function(name,handler){},"
            + "callHandler:function(name,data,callback){var id='';"
            + "if(callback){id='cb_'+(++uid);callbacks[id]=callback;}"
            + "if(data!==undefined&&data!==null&&typeof data!=='string'){data=JSON.stringify(data);}"
            + "window." + NATIVE_NAME + ".send(name,data===undefined?null:data,id);},"
            + "_onResponse:function(id,data){var cb=callbacks[id];delete callbacks[id];if(cb){cb(data);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    /** Called by the page's WebViewJavascriptBridge.callHandler, on the JavaScript bridge thread. */
    @JavascriptInterface
    public void send(final String handlerName, final String data, final String callbackId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = handlers.get(handlerName);
                if (handler == null) {
                    Log.w("BridgeWebView", "no handler registered for " + handlerName);
                    return;
                }
                handler.handler(data, new CallBackFunction() {
                    @Override
                    public void onCallBack(String responseData) {
                        if (callbackId != null && !callbackId.isEmpty()) {
                            evaluateJavascript("WebViewJavascriptBridge._onResponse(" + JSONObject.quote(callbackId)
                                    + "," + JSONObject.quote(responseData) + ");", null);
                        }
                    }
                });
            }
        });
    }
}
