package com.talsatix.dfssclub.activity;

import com.neusmart.common.activity.BaseActivity;

/**
 * Base of the splash screen (through DataLoadStartActivity): the screen contract of BaseActivity,
 * layout then init(), toasts, HUD, screen switching and the network-state callback.
 */
public abstract class BaseStartActivity extends BaseActivity {
}
