/*
 * Shows a loading popup: an animated image loaded with Glide above a text message, in a 300 by 300
 * dp window. The constructors store the message and onCreate builds the views and shows it.
 * setText changes the message later.
 */
package com.hs.hs_kq.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hs.hs_kq.R;
import com.hs.hs_kq.utils.DensityUtils;

public class LoadingDialog extends AlertDialog {

    private TextView tvLoading;
    private ImageView gifView;
    private Context context;
    private String message = null;

    protected LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public LoadingDialog(Context context, int theme, String message) {
        super(context, theme);
        this.context = context;
        setMessge(context, message);
    }

    /**
     * 透明背景的dialog
     */
    public LoadingDialog(Context context, String message) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        setMessge(context, message);
    }

    /**
     * Runs from the public constructors before any view exists, so it only keeps the text for
     * onCreate, using a fixed default when the message is null or empty.
     */
    private void setMessge(Context context, String message) {
        if (TextUtils.isEmpty(message)) {
            this.message = "努力加载中...";
        } else {
            this.message = message;
        }
        // onCreate later calls setCancelable(true), so this holds only until the dialog is first
        // created.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_loading);
        setCancelable(true);
        tvLoading = findViewById(R.id.tvLoading);
        gifView = findViewById(R.id.gifImg);
        Glide.with(context).load(R.mipmap.loading).into(gifView);
        tvLoading.setText(message);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = DensityUtils.dp2px(context, 300);
        attributes.height = DensityUtils.dp2px(context, 300);
        getWindow().setAttributes(attributes);
    }

    /**
     * tvLoading is assigned in onCreate, so calling this before the dialog has been shown throws a
     * NullPointerException.
     */
    public void setText(String message) {
        this.message = message;
        tvLoading.setText(this.message);
    }

    /**
     * Resolves the string resource and passes it to setText(String), with the same precondition.
     */
    public void setText(int id) {
        setText(getContext().getResources().getString(id));
    }

}
