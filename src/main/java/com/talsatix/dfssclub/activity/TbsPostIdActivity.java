/*
 * Takes the page title and url from the launch extras and answers the web page's permission
 * requests, granting only microphone access and only to pages whose origin host matches that url.
 */
package com.talsatix.dfssclub.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

/**
 * The school's customer service page (extras customerServiceUrl, title). A page from that url's
 * host may use the microphone, which the caller has asked the user for.
 */
public class TbsPostIdActivity extends WebActivity {

    @Override
    protected void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, title and url keep whatever values they had.
        if (bundle == null) return;
        title = bundle.getString("title");
        url = bundle.getString("customerServiceUrl");
    }

    @Override
    protected void init() {
        super.init();
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // A null url or origin, or a host that differs ignoring case, denies the whole
                // request.
                String host = url == null ? null : Uri.parse(url).getHost();
                Uri origin = request.getOrigin();
                if (host == null || origin == null || !host.equalsIgnoreCase(origin.getHost())) {
                    request.deny();
                    return;
                }
                // Only the audio capture resource is granted, even when the request also asks for
                // others; a request without it is denied.
                for (String resource : request.getResources()) {
                    if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                        request.grant(new String[]{resource});
                        return;
                    }
                }
                request.deny();
            }
        });
    }
}
