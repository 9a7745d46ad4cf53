package com.talsatix.dfssclub.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws its text (icon code points) with the icon font of assets/iconfont.ttf,
 * loaded once; without that asset it keeps the normal font.
 */
public class IconFontTextView extends TextView {

    private static final String FONT_ASSET = "iconfont.ttf";
    /**
     * Shared by all instances. loaded marks that loading has been tried.
     */
    private static Typeface iconFont;
    private static boolean loaded;

    public IconFontTextView(Context context) {
        super(context);
        init(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (!loaded) {
            // Set before trying, so a missing or bad asset is tried only once rather than once per
            // view.
            loaded = true;
            try {
                iconFont = Typeface.createFromAsset(context.getAssets(), FONT_ASSET);
            } catch (RuntimeException e) {
                iconFont = null;
            }
        }
        if (iconFont != null) {
            setTypeface(iconFont);
        }
    }
}
