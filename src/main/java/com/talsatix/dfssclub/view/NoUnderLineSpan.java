package com.talsatix.dfssclub.view;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * Takes the underline off the text it covers (for example a phone number that autoLink made a
 * link).
 */
public class NoUnderLineSpan extends UnderlineSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the underline flag changes. Colour and other paint settings stay as they are.
        ds.setUnderlineText(false);
    }
}
