// Stand-in for the app's small-video-record2 fork's MediaRecorderForResultActivity: started for result (request code 20000), it ends at once with RESULT_CANCELED and no "video_uri".
package com.mabeijianxi.smallvideorecord2;

import android.app.Activity;
import android.content.Intent;

import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;

public class MediaRecorderForResultActivity extends MediaRecorderActivity {
    private static final int REQUEST_CODE = 20000;

    public static void goSmallVideoRecorder(Activity activity, MediaRecorderConfig config) {
        activity.startActivityForResult(new Intent(activity, MediaRecorderForResultActivity.class), REQUEST_CODE);
    }
}
