// Stand-in for DSBridge's CompletionHandler: an asynchronous @JavascriptInterface method answers the page through it.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    /**
     * Unlike DSBridge, this stub has no complete() without a value and no setProgressData.
     */
    void complete(T retValue);
}
