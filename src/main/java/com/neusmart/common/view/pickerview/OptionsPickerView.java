/*
 * A bottom-anchored dialog holds two NumberPicker wheels. setPicker stores the second-level lists
 * and fills both wheels through setValues. When linkage is on, each change of the first wheel
 * refills the second wheel from its own list and moves it back to 0. Submit dismisses the dialog
 * and then reports the two wheel values. Cancel only dismisses it.
 */
package com.neusmart.common.view.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.talsatix.dfssclub.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom picker of two wheels: the first list, and a second list that, when linked, is the one
 * of the chosen first item. Submit reports the chosen positions (the third is always 0) and closes
 * it; cancel only closes it.
 */
public class OptionsPickerView extends Dialog {
    private final NumberPicker mOptions1;
    private final NumberPicker mOptions2;
    /**
     * Null until setPicker; it is only read when mLinkage is true, and setPicker sets both
     * together.
     */
    private ArrayList<ArrayList<String>> mOptions2Items;
    private boolean mLinkage;
    private OnOptionsSelectListener mListener;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public OptionsPickerView(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_options_picker);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        mOptions1 = (NumberPicker) findViewById(R.id.common_picker_options1);
        mOptions2 = (NumberPicker) findViewById(R.id.common_picker_options2);
        // Blocks focus on the wheels' inner text field, so values can only be chosen by scrolling
        // and not typed.
        mOptions1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mOptions2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mOptions1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mLinkage) {
                    // newVal indexes the outer list, so options2Items needs one entry per
                    // first-wheel position or get throws; the second wheel returns to position 0.
                    setValues(mOptions2, mOptions2Items.get(newVal));
                }
            }
        });
        findViewById(R.id.common_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.common_picker_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel values are read after dismiss(), which does not change them.
                dismiss();
                if (mListener != null) {
                    // An empty second list shows one blank entry and reports 0, the same as its
                    // first item would.
                    mListener.onOptionsSelect(mOptions1.getValue(), mOptions2.getValue(), 0);
                }
            }
        });
    }

    private static void setValues(NumberPicker picker, List<String> items) {
        // Displayed values are cleared first because NumberPicker throws when the current array is
        // shorter than the new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // The range is 0 to size - 1, so three items give 0 to 2. An empty list gets 0 to 0 with
        // one blank text, since a picker always holds one value.
        picker.setMaxValue(Math.max(items.size() - 1, 0));
        picker.setDisplayedValues(items.isEmpty() ? new String[]{""} : items.toArray(new String[0]));
        picker.setValue(0);
    }

    /**
     * @param linkage whether the second wheel shows options2Items.get(chosen first position);
     *                when false it always shows options2Items.get(0)
     */
    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items, boolean linkage) {
        mOptions2Items = options2Items;
        mLinkage = linkage;
        setValues(mOptions1, options1Items);
        // The second wheel starts with the first inner list; an empty outer list leaves it blank.
        setValues(mOptions2, options2Items.isEmpty() ? new ArrayList<String>() : options2Items.get(0));
    }

    public void setCyclic(boolean cyclic) {
        mOptions1.setWrapSelectorWheel(cyclic);
        mOptions2.setWrapSelectorWheel(cyclic);
    }

    public void setBtnSubmit(String text) {
        ((TextView) findViewById(R.id.common_picker_submit)).setText(text);
    }

    /**
     * With a null listener, submit only closes the picker.
     */
    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }
}
