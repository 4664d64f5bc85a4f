/*
 * Builds a dialog with one NumberPicker per field, laid side by side in a LinearLayout. The year
 * and month pickers are always present. The day, hour and minute pickers are always created but
 * only added as the tag allows, and the confirm handler reads them under the same tag checks. One
 * shared listener on year and month keeps the day picker's range equal to that month's length.
 */
package com.hs.hs_kq.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.hs.time_library.OnConfirmeListener;

import java.util.Calendar;

/**
 * 日期时间选择框。tag "NO_DHM" 只选年月，"NO_HM" 选年月日，其他选到分钟；
 * 确定后以 "yyyy年MM月"、"yyyy年MM月dd日" 或 "yyyy年MM月dd日 HH:mm" 回调 listener。
 */
public class AlertView {
    private String title;
    private Context context;
    private int startYear;
    private int endYear;
    private String tag;
    private OnConfirmeListener listener;

    public AlertView(String title, Context context, int startYear, int endYear, String tag, OnConfirmeListener listener) {
        this.title = title;
        this.context = context;
        this.startYear = startYear;
        this.endYear = endYear;
        this.tag = tag;
        this.listener = listener;
    }

    public void show() {
        Calendar now = Calendar.getInstance();
        // The current year is clamped into [startYear, endYear], so a current year past endYear
        // starts the picker at endYear.
        int year = Math.min(Math.max(now.get(Calendar.YEAR), startYear), endYear);
        // Calendar.MONTH is zero-based; adding 1 matches the picker's 1–12 range.
        int month = now.get(Calendar.MONTH) + 1;

        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        final NumberPicker yearPicker = addPicker(layout, startYear, endYear, year);
        final NumberPicker monthPicker = addPicker(layout, 1, 12, month);
        // The day range is computed from the starting year and month; the listener below
        // recomputes it after each change.
        final NumberPicker dayPicker = newPicker(1, daysOfMonth(year, month), now.get(Calendar.DAY_OF_MONTH));
        final NumberPicker hourPicker = newPicker(0, 23, now.get(Calendar.HOUR_OF_DAY));
        // Created even when the tag hides them, so the confirm handler can reference them without
        // null checks.
        final NumberPicker minutePicker = newPicker(0, 59, now.get(Calendar.MINUTE));
        if (!"NO_DHM".equals(tag)) {
            add(layout, dayPicker);
            if (!"NO_HM".equals(tag)) {
                add(layout, hourPicker);
                add(layout, minutePicker);
            }
        }

        // 年、月变化时更新当月天数
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Reads both pickers, so the day limit follows either change; switching to month 2
                // of a non-leap year gives 28.
                dayPicker.setMaxValue(daysOfMonth(yearPicker.getValue(), monthPicker.getValue()));
            }
        };
        yearPicker.setOnValueChangedListener(onChange);
        monthPicker.setOnValueChangedListener(onChange);

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Month and day are zero-padded, so March gives "03月".
                        String time = yearPicker.getValue() + "年" + pad(monthPicker.getValue()) + "月";
                        if (!"NO_DHM".equals(tag)) {
                            time += pad(dayPicker.getValue()) + "日";
                            if (!"NO_HM".equals(tag)) {
                                time += " " + pad(hourPicker.getValue()) + ":" + pad(minutePicker.getValue());
                            }
                        }
                        // The tag is passed back so one listener can serve several pickers and
                        // tell them apart.
                        listener.result(time, tag);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private NumberPicker addPicker(LinearLayout layout, int min, int max, int value) {
        NumberPicker picker = newPicker(min, max, value);
        add(layout, picker);
        return picker;
    }

    private NumberPicker newPicker(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Keeps the picker's inner text field from taking focus, so values change only by
        // scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    private void add(LinearLayout layout, NumberPicker picker) {
        // Width 0 with weight 1 makes every added picker equally wide.
        layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    private static int daysOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time's fields, and day 1 avoids lenient rollover: setting
        // month 2 while today is the 31st would otherwise land in month 3.
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static String pad(int value) {
        // Pads to two digits: 7 gives "07" and 12 gives "12".
        return value < 10 ? "0" + value : "" + value;
    }
}
