/*
 * Subclasses call checkVersion and checkHavePendingDeal. Each sends its request without a HUD.
 * disposeResult turns a reply that qualifies into a CustomAlertDialog. Its right button either
 * hands the download URL to an ACTION_VIEW intent or opens EnrollmentOrdersActivity; the left
 * button only closes it.
 */
package com.talsatix.dfssclub.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.EnrollmentOrdersActivity;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.dialog.CustomAlertDialog;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;

/**
 * Base of the main fragment: asks the server for the latest app version and offers the download
 * when it is newer than this one, and tells a logged-in user of an unfinished enrollment order.
 */
public abstract class CheckVersionFragment extends DataLoadFragment {

    /**
     * APP_VERSION_LATEST's data.
     */
    static class ResultAppVersion extends Result {
        /**
         * The enclosing class reads these private fields directly, which Java allows for nested
         * classes.
         */
        private AppVersion data;

        static class AppVersion {
            private int versionCode;
            private String versionName;
            private String description;
            private String downloadUrl;
        }
    }

    /**
     * GET_ENROLLMENT_HAVE_PENDING_DEAL's data: true when an enrollment order is still open.
     */
    static class ResultHavePendingDeal extends Result {
        private boolean data;
    }

    protected void checkVersion() {
        loadData(API.APP_VERSION_LATEST, false);
    }

    protected void checkHavePendingDeal() {
        // A logged-out user never sends the request, so never sees the order prompt.
        if (F.isLogin()) {
            loadData(API.GET_ENROLLMENT_HAVE_PENDING_DEAL, false);
        }
    }

    @Override
    protected void initParams(MParam params) {
        switch (params.getApi()) {
            case GET_ENROLLMENT_HAVE_PENDING_DEAL:
                params.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
        }
        // APP_VERSION_LATEST falls through with no parameters added.
        loadData(params);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) {
            return;
        }
        switch (api) {
            case APP_VERSION_LATEST:
                ResultAppVersion version = fromJson(result, ResultAppVersion.class);
                // All four conditions must hold. The server's versionCode must be strictly greater
                // than this build's: 42 against 41 shows the dialog, 41 against 41 does not.
                // downloadUrl must be non-empty, so the right button always has a target.
                if (version.isSuccess() && version.data != null && version.data.versionCode > F.VERSION_CODE
                        && !TextUtils.isEmpty(version.data.downloadUrl)) {
                    showUpdateDialog(version.data);
                }
                break;
            case GET_ENROLLMENT_HAVE_PENDING_DEAL:
                ResultHavePendingDeal deal = fromJson(result, ResultHavePendingDeal.class);
                // Only a successful reply whose data is true shows the prompt.
                if (deal.isSuccess() && deal.data) {
                    showPendingDealDialog();
                }
                break;
        }
    }

    private void showUpdateDialog(final ResultAppVersion.AppVersion version) {
        CustomAlertDialog dialog = new CustomAlertDialog(mContext);
        // A null name or description shows as empty text, not "null".
        dialog.setTitle("发现新版本 " + (version.versionName == null ? "" : version.versionName));
        dialog.setMessage(version.description == null ? "" : version.description);
        dialog.setLeftButton("以后再说");
        dialog.setRightButton("立即更新");
        // The lambda captures version; downloadUrl was already checked non-empty before this
        // dialog was built.
        dialog.setOnRightClick(() -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.downloadUrl))));
        dialog.show();
    }

    private void showPendingDealDialog() {
        CustomAlertDialog dialog = new CustomAlertDialog(mContext);
        dialog.setMessage("您有未完成的报名订单，是否前往查看？");
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton("去查看");
        dialog.setOnRightClick(() -> switchActivity(EnrollmentOrdersActivity.class, null));
        dialog.show();
    }
}
