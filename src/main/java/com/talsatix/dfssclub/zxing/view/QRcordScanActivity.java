package com.talsatix.dfssclub.zxing.view;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talsatix.dfssclub.zxing.MipcaActivityCapture;

/**
 * The scanner opened on its own (not for a result): a scanned web link is opened in the browser,
 * any other text is shown. The text is also returned like MipcaActivityCapture's.
 */
public class QRcordScanActivity extends MipcaActivityCapture {

    @Override
    protected void onDecoded(String text) {
        // Lower-cased only for the scheme check; the link itself is opened exactly as scanned.
        String lower = text.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
        } else {
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }
        // Called last; it ends the scan and returns the text to any caller.
        super.onDecoded(text);
    }
}
