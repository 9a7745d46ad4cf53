// Stand-in for DSBridge's OnReturnValue: receives what a page's JavaScript handler returns to DWebView.callHandler.
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
