/*
 * Overrides only loadExtraData, filling the inherited title and url; without extras, neither is
 * changed.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;

/**
 * The school's VR panorama page (extra stepUrl).
 */
public class VRpanoramaActivity extends WebActivity {

    @Override
    protected void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        title = "VR全景";
        url = bundle.getString("stepUrl");
    }
}
