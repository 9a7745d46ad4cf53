package com.talsatix.dfssclub.activity;

/**
 * Evaluates the coach of a teaching video; the message starts with the video's tag (extra
 * content), otherwise as ReviewDetailActivity.
 */
public class ReviewDetailForVideoActivity extends ReviewDetailActivity {

    @Override
    protected void init() {
        super.init();
        // Set after super.init(), so it replaces whatever the parent wrote into etMsg; without a
        // content extra the message is left as it was.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("content") != null) {
            etMsg.setText(getIntent().getExtras().getString("content"));
        }
    }
}
