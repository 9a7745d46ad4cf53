// Stand-in for the app's small-video-record2 fork's MediaRecorderActivity: there is no camera recorder, so it ends at once with RESULT_CANCELED.
package com.mabeijianxi.smallvideorecord2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;

public class MediaRecorderActivity extends Activity {
    public static void goSmallVideoRecorder(Activity activity, String overActivityName, MediaRecorderConfig config) {
        activity.startActivity(new Intent(activity, MediaRecorderActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
