package com.talsatix.dfssclub.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView set up for the app's HTML5 pages: JavaScript, DOM storage, local files, and pages
 * scaled to the screen width. Links open inside it.
 */
public class HTML5WebView extends WebView {

    public HTML5WebView(Context context) {
        super(context);
        init();
    }

    public HTML5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs from both constructors, so inflated and code-built views get the same settings.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        // Pages lay out at their viewport width and start zoomed out to fit the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        // Audio and video may start without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // A plain WebViewClient keeps link loads in this view rather than handing them to another
        // app.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient());
    }
}
