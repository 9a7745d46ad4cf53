/*
 * Shows the about screen: a version label built from F.VERSION_NAME and shown or hidden by
 * F.showAppVersion, a back button, and a long press on the change-URL text. The long press opens a
 * confirm dialog that stores an ISDEBUG flag for switching between the test and production
 * settings. init runs initView before setListener, because the long-press listener is attached to
 * the view that initView looks up.
 */
package com.talsatix.dfssclub.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.dialog.CustomAlertDialog;
import com.neusmart.common.dialog.OnNewClickListener;

public class AboutActivity extends DataLoadActivity implements View.OnClickListener {
	private TextView tvVersionName,tv_change_url;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_about;
	}

	@Override
	protected void init() {
		initView();
		setListener();
	}

	private void initView() {
        tv_change_url = (TextView) findViewById(R.id.tv_change_url);

        tvVersionName = (TextView) findViewById(R.id.about_tv_version_name);
		// The text is set even when the label ends up hidden; for example, VERSION_NAME "1.2"
		// gives "v1.2".
		tvVersionName.setText("v" + F.VERSION_NAME);

        if (F.showAppVersion) {
            tvVersionName.setVisibility(View.VISIBLE);
        } else {
            tvVersionName.setVisibility(View.GONE);
        }
	}

	private void setListener() {
		// Only the back button goes through the shared onClick; ids added here are routed to the
		// switch in onClick.
		int[] ids = { R.id.about_btn_back };
		for (int i = 0; i < ids.length; i++) {
			findViewById(ids[i]).setOnClickListener(this);
		}

        tv_change_url.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showAuthTokenInvalidDialog();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
	}

    private void showAuthTokenInvalidDialog() {
        CustomAlertDialog dlg = new CustomAlertDialog(this);

        TextView authTokenInvalidView = new TextView(this);
        authTokenInvalidView.setGravity(Gravity.CENTER);
        authTokenInvalidView.setTextSize(16);
        // The prompt offers the opposite of the current F.isDebug mode and says the change takes
        // effect after the app restarts.
        if (F.isDebug) {
            authTokenInvalidView.setText("你要切换到生产环境吗？确认后重启app生效");
        } else {
            authTokenInvalidView.setText("你要切换到测试环境吗？确认后重启app生效");
        }
        authTokenInvalidView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dlg.addContentView(authTokenInvalidView);
        dlg.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                // The right button confirms by writing the inverse of F.isDebug under "ISDEBUG";
                // the left button does nothing here.
                if (F.isDebug) {
                    putBoolean("ISDEBUG", false);
                } else {
                    putBoolean("ISDEBUG", true);
                }
            }
        });
        dlg.show();
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.about_btn_back:
			onBackPressed();
			break;
		}
	}
}
