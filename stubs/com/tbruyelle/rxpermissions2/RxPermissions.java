// Stand-in for RxPermissions (RxJava 2): answers true at once when every permission is already granted, else asks through the activity (ActivityCompat) and answers whether all were granted.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                String[] asked = missing.toArray(new String[0]);
                RxPermissionsFragment fragment = getFragment();
                if (fragment != null) {
                    fragment.request(asked, emitter);
                } else {
                    // A plain Activity gives no way to hear the answer: ask, and answer "not granted" for now.
                    ActivityCompat.requestPermissions(mActivity, asked, REQUEST_CODE);
                    // Unlike RxPermissions, whose fragment waits for the user's choice, this stub
                    // emits false before any answer comes.
                    emitter.onNext(false);
                    emitter.onComplete();
                }
            }
        });
    }

    private RxPermissionsFragment getFragment() {
        if (!(mActivity instanceof FragmentActivity)) {
            return null;
        }
        FragmentManager fm = ((FragmentActivity) mActivity).getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            // Added asynchronously: this may run while the manager is busy with a fragment of the caller.
            fragment = new RxPermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
        return fragment;
    }
}
