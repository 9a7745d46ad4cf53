package com.neusmart.common.activity;

import android.os.Bundle;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talsatix.dfssclub.R;

/**
 * Base of the home screen: its own layout holds the content frame that setContent fills, a left
 * menu that toggle() opens and closes, and a hidden full-screen photo viewer (parent, with bg,
 * pager and indicator) for the subclass to fill and show.
 */
public abstract class SlidingBaseActivity extends FragmentActivity {
    private DrawerLayout mDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_sliding_base);
        // Found once here; toggle() works only after onCreate has run.
        mDrawer = (DrawerLayout) findViewById(R.id.common_sliding_drawer);
    }

    protected void setContent(Fragment fragment) {
        // replace() removes the previous content fragment. commit() throws once the activity's
        // state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.common_sliding_content, fragment).commit();
    }

    public void toggle() {
        // The menu sits on the START side, so the same Gravity must be used everywhere.
        if (mDrawer.isDrawerOpen(Gravity.START)) {
            mDrawer.closeDrawer(Gravity.START);
        } else {
            mDrawer.openDrawer(Gravity.START);
        }
    }
}
