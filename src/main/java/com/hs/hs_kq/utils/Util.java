/*
 * Shows a bottom-anchored dialog holding a single NumberPicker over a list of labels. It reports
 * the chosen index through OnWheelViewClick when the confirm button is pressed.
 */
package com.hs.hs_kq.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;

public class Util {

    public interface OnWheelViewClick {
        void onClick(View view, int position);
    }

    /**
     * 底部弹出的滚轮选择框，点“确定”回调选中项的下标
     */
    public static void alertBottomWheelOption(Context context, ArrayList<String> list, final OnWheelViewClick click) {
        final NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(list.size() - 1);
        // The picker's values are indexes 0..size-1, and the labels are only displayed, so
        // getValue() is an index into list.
        picker.setDisplayedValues(list.toArray(new String[list.size()]));
        // No wrapping, so the first and last labels are hard ends.
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(picker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes the picker itself as the view, along with the index. There is no
                        // cancel button; back or an outside tap closes the dialog without a
                        // callback.
                        click.onClick(picker, picker.getValue());
                    }
                })
                .create();
        // Gravity is set on the dialog's window before show().
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }
}
