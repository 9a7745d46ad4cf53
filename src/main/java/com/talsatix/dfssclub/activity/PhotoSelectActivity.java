/*
 * The fragment gets this activity's extras as its arguments and reports back through the
 * OnPhotoSelectListener methods. A selection becomes the activity result, a cancel closes the
 * screen, and an album request opens a folder picker. The picker lists folders found in the
 * MediaStore image table and sends the chosen one back into the fragment through
 * updateAlbumPhotos.
 */
package com.talsatix.dfssclub.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.fragment.PhotoSelectFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * 选择图片: hosts PhotoSelectFragment with the extras it is started with ("max_number_selectable")
 * and returns RESULT_OK with "code" 100 and the chosen paths in "path".
 */
public class PhotoSelectActivity extends DataLoadActivity implements PhotoSelectFragment.OnPhotoSelectListener {
    private PhotoSelectFragment mFragment;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_photo_select;
    }

    @Override
    protected void init() {
        mFragment = new PhotoSelectFragment();
        // Passing the extras on lets the fragment read max_number_selectable itself.
        mFragment.setArguments(getIntent().getExtras());
        mFragment.setOnPhotoSelectListener(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.photo_select_container, mFragment).commit();
    }

    @Override
    public void onPhotoSelect(ArrayList<String> images) {
        Intent data = new Intent();
        data.putExtra("code", 100);
        data.putStringArrayListExtra("path", images);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onPhotoCancel() {
        // Finishing without setResult gives the caller RESULT_CANCELED.
        finish();
    }

    /**
     * 相册: the latest photos (code 200) or one folder that holds images (code 100, "folderPath").
     */
    @Override
    public void onPhotoSelectAlbum(Bundle savedInstanceState) {
        // The set is copied into a list so the dialog position can index it.
        final ArrayList<String> folders = new ArrayList<>(imageFolders());
        // Slot 0 is the latest-photos entry, so folder i sits at item i + 1 and which - 1 maps
        // back to it.
        String[] items = new String[folders.size() + 1];
        items[0] = getString(R.string.latest_image);
        for (int i = 0; i < folders.size(); i++) {
            // Only the folder's last path segment is shown, so two folders with the same name
            // appear as equal items but keep their own full paths.
            items[i + 1] = new File(folders.get(i)).getName();
        }
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle data = new Bundle();
                if (which == 0) {
                    data.putInt("code", 200);
                } else {
                    data.putInt("code", 100);
                    data.putString("folderPath", folders.get(which - 1));
                }
                mFragment.updateAlbumPhotos(data);
            }
        }).show();
    }

    private LinkedHashSet<String> imageFolders() {
        // LinkedHashSet drops the parent that every image in a folder repeats while keeping
        // first-seen order. Because rows come by DATE_MODIFIED descending, the folders are ordered
        // by their newest image.
        LinkedHashSet<String> folders = new LinkedHashSet<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is the DATA path and getParent gives its directory, e.g.
                // /sdcard/DCIM/Camera/a.jpg yields /sdcard/DCIM/Camera.
                String parent = new File(cursor.getString(0)).getParent();
                if (parent != null) {
                    folders.add(parent);
                }
            }
            // Closed once the loop has read every row.
            cursor.close();
        }
        return folders;
    }
}
