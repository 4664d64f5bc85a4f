/*
 * Shows a popup with a state text, a greeting text, a check button and a close button. Callers set
 * the texts and listeners, then show it. onCreate inflates the layout, finds the views, copies any
 * stored text into them and wires the buttons to the listeners. Neither button closes the dialog
 * by itself, and touches outside do not cancel it, so the close listener has to dismiss it.
 */
package com.hs.hs_kq.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.hs_kq.R;

/**
 * 自定义dialog对话框
 */
public class SelfDialog extends Dialog {
    private Button check;
    private ImageButton close;
    private TextView stateTV;
    private ImageView stateImg;
    private TextView greetingsTV;
    /**
     * The click handlers read these fields when a button is clicked, so listeners may be set
     * before or after showing. A null listener makes that click do nothing.
     */
    private CloseOnclickListener closeOnclickListener;
    private CheckOnclickListener checkOnclickListener;
    private String stateStr;
    private String greetingsStr;

    public void setCloseOnclickListener(CloseOnclickListener closeOnclickListener) {
        this.closeOnclickListener = closeOnclickListener;
    }

    public void setCheckOnclickListener(CheckOnclickListener checkOnclickListener) {
        this.checkOnclickListener = checkOnclickListener;
    }

    public SelfDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_dialog);
        setCanceledOnTouchOutside(false);
        // initView must come first because initData and initEvent use the views it finds.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeOnclickListener != null) {
                    closeOnclickListener.closeonClick();
                }
            }
        });

        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkOnclickListener != null) {
                    checkOnclickListener.checkonClick();
                }
            }
        });
    }

    /**
     * Runs once, at creation, and a null value leaves the layout's own text in place.
     */
    private void initData() {
        if (stateStr != null) {
            stateTV.setText(stateStr);
        }

        if (greetingsStr != null) {
            greetingsTV.setText(greetingsStr);
        }
    }

    private void initView() {
        check = findViewById(R.id.kq_record_btn);

        close = findViewById(R.id.close_img);

        stateTV = findViewById(R.id.state_tv);

        greetingsTV = findViewById(R.id.greetings_tv);

        stateImg = findViewById(R.id.dk_iv);
    }

    /**
     * 打卡提示消息
     */
    public void setGreetings(String greetings) {
        // Only stores the text, which is applied in onCreate, so it must be called before the
        // dialog is first shown.
        this.greetingsStr = greetings;
    }

    /**
     * 考勤结果
     */
    public void setState(String state) {
        // Same timing rule as setGreetings: it must be called before the first show.
        this.stateStr = state;
    }

    public interface CloseOnclickListener {
        void closeonClick();
    }

    public interface CheckOnclickListener {
        void checkonClick();
    }
}
