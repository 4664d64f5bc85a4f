/*
 * setContentView nests the subclass's layout inside a shared title-bar layout and wires the bar
 * views. setTitle and showBackwardView work on those views, so they only take effect after
 * setContentView has run. onTitleChanged keeps the bar text in step with later setTitle calls.
 */
package com.hs.hs_kq.ui.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.hs_kq.R;

/**
 * A screen with its own title bar above the content its subclass sets: setTitle shows the text
 * in the bar, showBackwardView shows the back control, which closes the screen.
 */
public class TitleBarActivity extends BaseActivity {

    private TextView titleView;
    private View backwardView;
    private ImageView backwardIcon;
    private TextView backwardText;

    @Override
    public void setContentView(int layoutResID) {
        // The id passed in is not set as the content; the bar layout replaces it, and the subclass
        // layout goes into that layout's content frame.
        super.setContentView(R.layout.activity_title_bar);
        titleView = findViewById(R.id.tv_bar_title);
        backwardView = findViewById(R.id.ll_bar_back);
        backwardIcon = findViewById(R.id.iv_bar_back);
        backwardText = findViewById(R.id.tv_bar_back);
        FrameLayout content = findViewById(R.id.fl_bar_content);
        // attachToRoot true adds the inflated views straight into the frame.
        getLayoutInflater().inflate(layoutResID, content, true);
        backwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Applies a title set before setContentView (for example from the manifest label), which
        // onTitleChanged skipped while titleView was still null.
        titleView.setText(getTitle());
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 显示返回按钮
     */
    public void showBackwardView(boolean showIcon) {
        showBackwardView(showIcon, null);
    }

    /**
     * 显示返回按钮：showIcon 为箭头，text 为其旁边的文字
     */
    public void showBackwardView(boolean showIcon, String text) {
        // Needs setContentView first, or backwardView is null. Example: showBackwardView(true)
        // shows the arrow and hides the text, because text is null.
        backwardView.setVisibility(View.VISIBLE);
        // 箭头与其上的“返回”同在一个 FrameLayout 里
        ((View) backwardIcon.getParent()).setVisibility(showIcon ? View.VISIBLE : View.GONE);
        backwardText.setText(text);
        backwardText.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
