/*
 * Starts a background thread to cut frames from the video only when F.lists is empty, and shows a
 * progress HUD meanwhile. The saved frame paths are added to F.lists on the UI thread. The grid
 * adapter is backed by F.lists itself, so frames from an earlier visit appear at once, and new
 * ones appear after notifyDataSetChanged. A tap stores the tapped path in a fresh F.videoEditInfo
 * and closes the screen.
 */
package com.talsatix.dfssclub.activity;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.neusmart.common.util.ImageLoaderUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks the cover of a video to publish (extra videoUri, its file path) from frames taken along
 * the video. The frames are kept in F.lists until another video is chosen; the pick is returned
 * in F.videoEditInfo with RESULT_OK.
 */
public class VideoImageCoverActivity extends DataLoadActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private static final int FRAME_COUNT = 9;
    private ArrayAdapter<String> adapter;

    @Override
    protected void init() {
        findViewById(R.id.video_image_cover_btn_back).setOnClickListener(this);
        adapter = new ArrayAdapter<String>(this, 0, F.lists) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                // Each cell is a square a third of the grid's width; for example, a grid 720 px
                // wide gives cells of 240 by 240.
                int size = parent.getWidth() / 3;
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderUtil.display("file://" + getItem(position), imageView);
                return imageView;
            }
        };
        GridView gridView = (GridView) findViewById(R.id.video_image_cover_grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        Bundle bundle = getIntent().getExtras();
        final String videoUri = bundle == null ? null : bundle.getString("videoUri");
        // Frames already in F.lists are shown as they are, and no extraction runs without a
        // videoUri.
        if (F.lists.isEmpty() && !TextUtils.isEmpty(videoUri)) {
            showProgressHUD();
            new Thread() {
                @Override
                public void run() {
                    final List<String> frames = extractFrames(videoUri);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressHUD();
                            // Frames are added on the UI thread because the adapter reads F.lists
                            // directly.
                            F.lists.addAll(frames);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }.start();
        }
    }

    private List<String> extractFrames(String videoPath) {
        List<String> frames = new ArrayList<>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The retriever reports the duration in milliseconds, while getFrameAtTime takes
            // microseconds. With no duration reported, every frame is taken at time 0.
            long durationUs = duration == null ? 0 : Long.parseLong(duration) * 1000;
            for (int i = 0; i < FRAME_COUNT; i++) {
                // Frame i is taken at i ninths of the duration. For 9000 ms, i from 0 to 8 gives
                // 0, 1, ..., 8 s, so the very end is never taken.
                Bitmap frame = retriever.getFrameAtTime(durationUs * i / FRAME_COUNT);
                // A missing frame is skipped, so the list may hold fewer than nine paths, while
                // the file names keep their index i.
                if (frame == null) continue;
                // The names are fixed, so a later extraction writes over the files of an earlier
                // one.
                File file = new File(F.imagesFolder, "cover_" + i + ".jpg");
                OutputStream out = new FileOutputStream(file);
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                frames.add(file.getAbsolutePath());
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return frames;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        F.videoEditInfo = new F.VideoEditInfo();
        F.videoEditInfo.path = F.lists.get(position);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_video_image_cover;
    }
}
