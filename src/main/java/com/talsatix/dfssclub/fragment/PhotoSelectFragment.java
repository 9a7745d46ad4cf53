/*
 * Lets the user pick up to a set number of images from a grid. The grid starts with the newest
 * images on the device, taken from MediaStore, and can switch to the images in one folder. The
 * adapter tracks which images are selected and reports back, and the finish button shows the count
 * against the limit. The host receives album, finish and cancel events through
 * OnPhotoSelectListener. The host then calls updateAlbumPhotos with code 100 to show a folder or
 * 200 to go back to the newest images, and isLatest and currentFolder keep the grid from reloading
 * what it already shows.
 */
package com.talsatix.dfssclub.fragment;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.PhotoSelectAdapter;
import com.talsatix.dfssclub.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoSelectFragment extends DataLoadFragment implements View.OnClickListener ,PhotoSelectAdapter.ImageSelectListener{

	private GridView photoGridView;
	private Button btnFinishSelect;
	private TextView tvTitle;
	private List<String> photoList;
	private PhotoSelectAdapter adapter;
	/**
	 * Stays null until setOnPhotoSelectListener is called; until then onClick does nothing on any
	 * button.
	 */
	private OnPhotoSelectListener listener;
	/**
	 * The folder whose images are on screen; it is only meaningful while isLatest is false.
	 */
	private String currentFolder = null;
	private boolean isLatest = true;
	/**
	 * Only the first album click builds a bundle about the newest images; later clicks pass null
	 * to the host.
	 */
	private boolean firstIn = true;
	//最大可选择数
	private int mMaxNumberSelectable = 9;

	public interface OnPhotoSelectListener {
		void onPhotoSelect(ArrayList<String> images);

		void onPhotoCancel();

		/**
		 * savedInstanceState is null after the first call. On the first call it may be an empty
		 * bundle if no recent images were found.
		 */
		void onPhotoSelectAlbum(Bundle savedInstanceState);
	}

	@Override
	protected void init() {
		loadExtraData();
		initView();
		setListener();
	}

	private void loadExtraData() {
		//取得传进来的最大选择数，默认为9
		Bundle args = getArguments();
		// Without arguments the limit stays at the field's default of 9.
		if (args == null) {
			return;
		} else {
			mMaxNumberSelectable = args.getInt("max_number_selectable", 9);
		}
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.photo_select_tv_title);
		// This returns an empty list when the media query finds nothing; the grid then starts
		// empty and an album picked later fills it.
		photoList = getLatestImagePaths(100);
		// updateView clears and refills photoList in place and then notifies this adapter.
		adapter = new PhotoSelectAdapter(mContext, photoList);
		adapter.setMaxNumber(mMaxNumberSelectable);// 设置图片的最大可选数
		photoGridView = (GridView) findViewById(R.id.photo_select_grid);
		photoGridView.setAdapter(adapter);
		btnFinishSelect = (Button) findViewById(R.id.photo_select_btn_ok);
		// The button text starts with 0 selected out of the limit.
		btnFinishSelect.setText(String.format(
				getString(R.string.finish_select_btn_txt), 0,
				mMaxNumberSelectable));
	}

	private void setListener() {
		int[] buttons = new int[] { R.id.photo_select_btn_album,
				R.id.photo_select_btn_cancel, R.id.photo_select_btn_ok };
		for (int button : buttons) {
			View view = findViewById(button);
			view.setOnClickListener(this);
		}
		// The adapter calls onImageSelected and onImageNumMax on this fragment.
		adapter.setImageSelectListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_select_btn_album:
			Bundle args = null;
			if (firstIn) {
				args = new Bundle();
				if (photoList != null && photoList.size() > 0) {
					// Gives the host the size and the first path of the newest-images list.
					args.putInt("latest_count", photoList.size());
					args.putString("latest_first_img", photoList.get(0));
				}
				firstIn = false;
			}
			if (listener != null) {
				listener.onPhotoSelectAlbum(args);
			}
			break;
		case R.id.photo_select_btn_ok:
			ArrayList<String> selectedImgList = adapter.getSelectedImages();
			if (listener != null) {
				listener.onPhotoSelect(selectedImgList);
			}
			break;
		case R.id.photo_select_btn_cancel:
			if (listener != null) {
				listener.onPhotoCancel();
			}
			break;
		}
	}

	public void setOnPhotoSelectListener(OnPhotoSelectListener listener) {
		this.listener = listener;
	}

	public void updateAlbumPhotos(Bundle data) {
		// A missing code becomes -1, which matches neither branch, so nothing changes.
		int code = data.getInt("code", -1);
		if (code == 100) {
			// 如果是从别的目录切换回来的，或者是选择了其他相册，则执行
			String folder = data.getString("folderPath");
			// While the newest images are showing, any folder is loaded. While folder "/a" is
			// showing, "/a" again is skipped and "/b" is loaded.
			if (isLatest
					|| (folder != null && !folder.equals(currentFolder))) {
				currentFolder = folder;
				updateView(100, folder);
				isLatest = false;
			}
		} else if (code == 200) {
			// Code 200 reloads only when a folder is currently showing.
			if (!isLatest) {
				updateView(200, null);
				isLatest = true;
			}
		}
	}

	private void updateView(int code, String folder) {
		photoList.clear();
		// Selections are dropped before the list changes, so paths from the old view are not
		// returned. The first notify empties the grid at once.
		adapter.clearSelectionList();
		adapter.notifyDataSetChanged();

		if (code == 100) {
			// The title is the last path segment, so "/sdcard/DCIM/Camera" shows as "Camera".
			String fn = folder.substring(
					folder.lastIndexOf(File.separator) + 1);
			tvTitle.setText(fn);
			// getAllImagePathsByFolder returns an empty list for an empty or unreadable folder.
			photoList.addAll(getAllImagePathsByFolder(folder));
		} else if (code == 200) {
			tvTitle.setText(R.string.latest_image);
			photoList.addAll(getLatestImagePaths(100));
		}
		adapter.notifyDataSetChanged();
		// The grid scrolls back to the top only when there is something to show.
		if (photoList.size() > 0) {
			photoGridView.smoothScrollToPosition(0);
		}
	}

	private ArrayList<String> getAllImagePathsByFolder(String folderPath) {
		File f = new File(folderPath);
		// File.list returns null when the path is not a directory or cannot be read, and both that
		// case and an empty folder give an empty list.
		String[] allFileNames = f.list();
		if (allFileNames == null || allFileNames.length == 0) {
			return new ArrayList<>();
		}
		ArrayList<String> subPhotoList = new ArrayList<>();
		// Goes backward over the order that File.list returns, keeps only names that
		// Utility.isImage accepts, and builds full paths as folder plus separator plus name.
		for (int i = allFileNames.length - 1; i >= 0; i--) {
			if (!Utility.isImage(allFileNames[i])) {
				continue;
			}
			subPhotoList.add(folderPath + File.separator
					+ allFileNames[i]);
		}
		return subPhotoList;
	}

	/**
	 * Returns an empty list when the cursor is null or has no rows.
	 */
	private ArrayList<String> getLatestImagePaths(int maxCount) {
		// Asks for the file path column of JPEG and PNG images, sorted by DATE_MODIFIED ascending.
		// Reading from the last row backward therefore yields the newest images first.
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver contentResolver = mContext.getContentResolver();
		Cursor cursor = contentResolver.query(uri, new String[]{MediaStore.Images.Media.DATA},
				MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[]{"image/jpg", "image/jpeg", "image/png"},
				MediaStore.Images.Media.DATE_MODIFIED);

		ArrayList<String> list = new ArrayList<String>();
		if (cursor != null) {
			if (cursor.moveToLast()) {
				list = new ArrayList<String>();
				do {
					list.add(cursor.getString(0));
					// Stops once maxCount paths are collected; callers pass 100.
					if (list.size() >= maxCount) {
						break;
					}
				} while (cursor.moveToPrevious());
			}
			cursor.close();
		}
		return list;
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.photo_select_fragment;
	}

	@Override
	public void onImageSelected(boolean isAdd) {
		int size = adapter.getSelectedImages().size();
		btnFinishSelect.setEnabled(size > 0);
		btnFinishSelect.setText(String.format(
				getString(R.string.finish_select_btn_txt), size,
				mMaxNumberSelectable));
	}

	@Override
	public void onImageNumMax() {
		showToast(String.format(
				getString(R.string.max_num_photo_select), mMaxNumberSelectable));
	}
}
