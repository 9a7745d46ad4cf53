/*
 * Reads the target point and labels from the starting intent once in init and keeps the
 * coordinates and name in fields, because onClick needs them after init has returned. The back
 * button leaves the screen. The go button builds a geo URI and hands it to whichever app resolves
 * ACTION_VIEW for it.
 */
package com.talsatix.dfssclub.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.talsatix.dfssclub.R;

/**
 * A training base on the way: shows the "trainingBaseName" and "address" extras and hands the
 * "latitude"/"longitude" point to a map app for navigation.
 */
public class MapGoActivity extends DataLoadActivity implements View.OnClickListener {
    private double latitude, longitude;
    private String trainingBaseName;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_map_go;
    }

    @Override
    protected void init() {
        // A missing extra yields 0.0 for that coordinate.
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        trainingBaseName = getIntent().getStringExtra("trainingBaseName");
        ((TextView) findViewById(R.id.tv_title)).setText(trainingBaseName);
        ((TextView) findViewById(R.id.tv_address)).setText(getIntent().getStringExtra("address"));
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_go).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_go:
                // Example: latitude 31.2, longitude 121.5 and name "A B" give
                // geo:31.2,121.5?q=31.2,121.5(A%20B). Uri.encode keeps spaces or brackets in the
                // name from breaking the query.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude
                        + "?q=" + latitude + "," + longitude + "(" + Uri.encode(trainingBaseName) + ")"));
                // resolveActivity returns null when no installed app handles the geo URI. Checking
                // first avoids the ActivityNotFoundException that startActivity would throw, and
                // shows a toast instead.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    showToast("请先安装地图应用");
                }
                break;
        }
    }
}
