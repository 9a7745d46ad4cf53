package com.talsatix.dfssclub.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tags shown as buttons that wrap into rows.
 */
public class TagListView extends FlowRadioGroup {

    /**
     * Adds nothing to FlowRadioGroup; the constructors are only passed through.
     */
    public TagListView(Context context) {
        super(context);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
