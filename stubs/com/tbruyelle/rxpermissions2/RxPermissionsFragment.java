// Stand-in for RxPermissions' headless fragment: asks for permissions once attached (the fragment host goes through ActivityCompat.requestPermissions) and hands the answer to the waiting emitter.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import io.reactivex.ObservableEmitter;

public class RxPermissionsFragment extends Fragment {
    private final SparseArray<ObservableEmitter<Boolean>> mPending = new SparseArray<>();
    private final SparseArray<String[]> mNotAskedYet = new SparseArray<>();
    private int mNextRequestCode = 1;

    void request(String[] permissions, ObservableEmitter<Boolean> emitter) {
        int requestCode = mNextRequestCode;
        // Each request gets its own code, cycling 1 to 255 (after 255 comes 1 again). The
        // library's fragment instead uses one fixed request code and matches results by permission
        // name.
        mNextRequestCode = mNextRequestCode % 0xff + 1;
        mPending.put(requestCode, emitter);
        if (isAdded()) {
            requestPermissions(permissions, requestCode);
        } else {
            mNotAskedYet.put(requestCode, permissions);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (int i = 0; i < mNotAskedYet.size(); i++) {
            requestPermissions(mNotAskedYet.valueAt(i), mNotAskedYet.keyAt(i));
        }
        mNotAskedYet.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ObservableEmitter<Boolean> emitter = mPending.get(requestCode);
        if (emitter == null) {
            return;
        }
        mPending.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        emitter.onNext(granted);
        emitter.onComplete();
    }
}
