/*
 * The setters store settings in fields, and show reads them. show builds a row of NumberPicker
 * wheels from the time value, wires the day limit and opens the dialog. The wheel fields are
 * replaced on every show and read back by limitDays and selected, so both act on the latest
 * dialog. OK turns the wheels into a Date through Calendar, and cancel only closes.
 */
package com.talsatix.dfssclub.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A dialog with wheels for year, month, day and (for YEAR_MONTH_DAY_HOUR) hour. The years offered
 * are setRange's; OK hands the chosen time to the listener.
 */
public class MyTimePickerView {

    public enum Type {
        YEAR_MONTH_DAY_HOUR, YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Type type;
    private int startYear;
    private int endYear;
    private boolean cyclic = true;
    private boolean cancelable = true;
    private Date time = new Date();
    private OnTimeSelectListener onTimeSelectListener;
    private NumberPicker year, month, day, hour;

    public MyTimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
        // The default range runs from the current year minus 10 to the current year plus 10.
        startYear = Calendar.getInstance().get(Calendar.YEAR) - 10;
        endYear = startYear + 20;
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        // An end before the start is raised to the start, leaving a single year.
        this.endYear = Math.max(startYear, endYear);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setTime(Date date) {
        // null falls back to the current time.
        time = date == null ? new Date() : date;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    public void show() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        // The starting year is clamped into the range; for example, a time older than startYear
        // opens on startYear.
        int y = Math.min(endYear, Math.max(startYear, calendar.get(Calendar.YEAR)));
        year = wheel(wheels, startYear, endYear, y);
        // Calendar months are 0-based while the wheel shows 1 to 12, so Calendar month 1 appears
        // as 2.
        month = wheel(wheels, 1, 12, calendar.get(Calendar.MONTH) + 1);
        day = wheel(wheels, 1, 31, calendar.get(Calendar.DAY_OF_MONTH));
        // hour stays null for YEAR_MONTH_DAY, and selected then uses hour 0.
        hour = type == Type.YEAR_MONTH_DAY_HOUR ? wheel(wheels, 0, 23, calendar.get(Calendar.HOUR_OF_DAY)) : null;
        NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                limitDays();
            }
        };
        // Only year and month change the length of the month, so the day wheel needs no listener.
        year.setOnValueChangedListener(fixDays);
        month.setOnValueChangedListener(fixDays);
        // Trims the day wheel for the starting month, since the wheels were filled before the
        // listeners were added.
        limitDays();
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(wheels)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onTimeSelectListener != null) {
                            onTimeSelectListener.onTimeSelect(selected());
                        }
                    }
                })
                .create();
        // Governs both the back key and touches outside the dialog.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    private NumberPicker wheel(LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // cyclic is read when the wheel is built, so setCyclic after show affects only the next
        // show.
        picker.setWrapSelectorWheel(cyclic);
        // Keeps the wheel's text field from taking focus, so values change by scrolling and not by
        // typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Zero width with weight 1 gives each wheel an equal share of the row.
        parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void limitDays() {
        Calendar calendar = Calendar.getInstance();
        // clear() and then day 1 avoid lenient roll-over from a leftover day of month, such as
        // asking for February while the 31st is set.
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, 1);
        // NumberPicker lowers its current value when the maximum drops below it, so a chosen 31
        // becomes 30 when a 30-day month is picked. In a leap year, February allows 29.
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private Date selected() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() leaves minutes, seconds and milliseconds at zero. The month wheel's 1-based
        // value is turned back into Calendar's 0-based month.
        calendar.set(year.getValue(), month.getValue() - 1, day.getValue(), hour == null ? 0 : hour.getValue(), 0, 0);
        return calendar.getTime();
    }
}
