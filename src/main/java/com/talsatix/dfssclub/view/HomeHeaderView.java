package com.talsatix.dfssclub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talsatix.dfssclub.R;

/**
 * The home list's header: banner, headline, service shortcuts, to-do list and the post list
 * tabs (layout home_header_view); the home screen finds and drives its views by id.
 */
public class HomeHeaderView extends LinearLayout {

    public HomeHeaderView(Context context) {
        this(context, null);
    }

    public HomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this as root adds the layout's views to this vertical layout, where the
        // home screen looks them up by id.
        View.inflate(context, R.layout.home_header_view, this);
    }
}
