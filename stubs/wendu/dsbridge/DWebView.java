// Stand-in for DSBridge's DWebView (dsbridge.js protocol): pages call @JavascriptInterface methods of the added objects by "namespace.method" through window._dsbridge, and Java calls page handlers through window._handleMessageFromNative.
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DWebView extends WebView {
    private static final String TAG = "DWebView";

    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final SparseArray<OnReturnValue> handlerMap = new SparseArray<>();
    private final List<String> startupCalls = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int callID;
    private boolean pageReady;
    private boolean alertBoxBlock = true;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "_dsbridge");
        // The inner _dsb object in this stub answers only dsinit, hasNativeMethod and returnValue;
        // DSBridge's DWebView also answers page calls such as closePage and
        // disableJavascriptDialogBlock, which here find no method.
        addJavascriptObject(new Object() {
            @JavascriptInterface
            public void dsinit(Object args) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pageReady = true;
                        for (String script : startupCalls) {
                            evaluateJavascript(script, null);
                        }
                        startupCalls.clear();
                    }
                });
            }

            @JavascriptInterface
            public boolean hasNativeMethod(Object args) {
                JSONObject info = (JSONObject) args;
                String[] name = splitNamespace(info.optString("name"));
                return findMethod(javaScriptNamespaceInterfaces.get(name[0]), name[1], info.optString("type", "all")) != null;
            }

            @JavascriptInterface
            public void returnValue(Object args) {
                final JSONObject info = (JSONObject) args;
                mainHandler.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        int id = info.optInt("id");
                        OnReturnValue handler = handlerMap.get(id);
                        if (handler != null) {
                            handler.onValue(info.opt("data"));
                            if (info.optBoolean("complete", true)) {
                                handlerMap.remove(id);
                            }
                        }
                    }
                });
            }
        }, "_dsb");
        // The chrome client is set directly here, so a later setWebChromeClient call by the app
        // replaces it along with its alert handling; DSBridge's DWebView instead overrides
        // setWebChromeClient, keeps its own client and passes calls on to the app's.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (alertBoxBlock) {
                    return super.onJsAlert(view, url, message, result);
                }
                // Dialogs are not to block the page: the alert is answered at once.
                Log.i(TAG, "alert: " + message);
                result.confirm();
                return true;
            }
        });
    }

    public void disableJavascriptDialogBlock(boolean disable) {
        alertBoxBlock = !disable;
    }

    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
        }
    }

    public <T> void callHandler(String method, OnReturnValue<T> handler) {
        int id = ++callID;
        handlerMap.put(id, handler);
        String script;
        try {
            JSONObject info = new JSONObject();
            info.put("method", method);
            info.put("callbackId", id);
            info.put("data", new JSONArray().toString());
            script = "window._handleMessageFromNative(" + info + ")";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (pageReady) {
            evaluateJavascript(script, null);
        } else {
            startupCalls.add(script);
        }
    }

    /** Called by dsbridge.js on the JavaScript bridge thread: runs "namespace.method" with the call's data. */
    @JavascriptInterface
    public String call(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", -1);
            String[] name = splitNamespace(methodName.trim());
            Object target = javaScriptNamespaceInterfaces.get(name[0]);
            JSONObject args = new JSONObject(argStr);
            final String callback = args.optString("_dscbstub", null);
            Object arg = args.opt("data");
            Method method = findMethod(target, name[1], "all");
            if (method == null) {
                Log.w(TAG, "no @JavascriptInterface method " + methodName);
                return ret.toString();
            }
            method.setAccessible(true);
            if (method.getParameterTypes().length == 2) {
                method.invoke(target, arg, new CompletionHandler<Object>() {
                    @Override
                    public void complete(Object retValue) {
                        if (callback == null) {
                            return;
                        }
                        try {
                            JSONObject answer = new JSONObject();
                            answer.put("code", 0);
                            answer.put("data", retValue);
                            final String script = callback + "(" + answer + ".data);delete window." + callback;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    evaluateJavascript(script, null);
                                }
                            });
                        } catch (Exception e) {
                            Log.e(TAG, "answer of " + callback + " not sent", e);
                        }
                    }
                });
            } else {
                ret.put("data", method.invoke(target, arg));
            }
            ret.put("code", 0);
        } catch (Exception e) {
            Log.e(TAG, "call " + methodName + " failed", e);
        }
        return ret.toString();
    }

    private static String[] splitNamespace(String method) {
        int pos = method.lastIndexOf('.');
        return pos == -1 ? new String[]{"", method} : new String[]{method.substring(0, pos), method.substring(pos + 1)};
    }

    /** The @JavascriptInterface method name(Object, CompletionHandler) ("asyn") or name(Object) ("syn"); type "all" takes either. */
    private static Method findMethod(Object target, String name, String type) {
        if (target == null) {
            return null;
        }
        for (Method method : target.getClass().getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            boolean asyn = params.length == 2 && params[0] == Object.class && params[1] == CompletionHandler.class;
            boolean syn = params.length == 1 && params[0] == Object.class;
            if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)
                    && (asyn && !"syn".equals(type) || syn && !"asyn".equals(type))) {
                return method;
            }
        }
        return null;
    }
}
