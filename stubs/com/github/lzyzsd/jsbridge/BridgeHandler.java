// Stand-in for JsBridge's BridgeHandler: a Java handler the page calls by name through WebViewJavascriptBridge.callHandler.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
