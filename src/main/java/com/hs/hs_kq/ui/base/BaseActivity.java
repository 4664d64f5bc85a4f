/*
 * Every screen subclasses this: onCreate and onDestroy keep the screen registered with AppManager,
 * and request sends a form POST through OkHttpUtils. Both outcomes close the shared loading dialog
 * that a caller usually opens first with createDialog. After that, a network failure ends in the
 * onError hook, and any server reply ends in the onCommonBack hook, after the code dispatch.
 * Subclasses override those two empty hooks rather than wrapping request.
 */
package com.hs.hs_kq.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.hs.hs_kq.common.AppManager;
import com.hs.hs_kq.common.domain.App;
import com.hs.hs_kq.common.domain.ResMsg;
import com.hs.hs_kq.ui.activity.LoginActivity;
import com.hs.hs_kq.ui.view.LoadingDialog;
import com.hs.hs_kq.utils.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

import okhttp3.Call;

/**
 * Base of every screen: joins the AppManager stack, shows the loading dialog and sends the
 * server requests. A request's callback runs only when the server answers code 1000; 1002 (login
 * no longer valid) goes back to the login screen, any other code shows the server's message.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Log tag for every request line, both the raw response at info level and failures at error
     * level.
     */
    public static final String TAG = "hs_kq";

    /**
     * Created lazily by the first createDialog call and then reused, so the message passed to
     * later calls is ignored.
     */
    private LoadingDialog loadingDialog;

    /**
     * Gets the raw response text rather than the parsed ResMsg, so the caller parses it again into
     * its own type.
     */
    public static abstract class MyCallBack {
        public abstract void callback(String response);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the screen is torn down, so a dialog still showing is not left attached
        // to a destroyed window.
        closeDialog();
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * POSTs the params as a form (with the files as multipart parts when there are any).
     */
    public void request(String url, Map<String, String> params, Map<String, File> files, final MyCallBack callBack) {
        // A null files map gives a plain form body with no file parts.
        PostFormBuilder builder = OkHttpUtils.post().url(url).params(params);
        if (files != null) {
            for (Map.Entry<String, File> file : files.entrySet()) {
                // Each file goes under its map key, with the file's own name as the part's
                // filename.
                builder.addFile(file.getKey(), file.getValue().getName(), file.getValue());
            }
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "request failed", e);
                closeDialog();
                Toast.makeText(BaseActivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
                // Network failures end here, and onCommonBack is not called for them.
                BaseActivity.this.onError();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i(TAG, response);
                closeDialog();
                ResMsg msg = null;
                try {
                    // A parse exception leaves msg null, so malformed JSON takes the same toast
                    // branch as a reply without resMsg instead of crashing.
                    msg = App.getInstance().gson.fromJson(response, ResMsg.class);
                } catch (Exception e) {
                    Log.e(TAG, "bad response", e);
                }
                if (msg == null || msg.getResMsg() == null) {
                    Toast.makeText(BaseActivity.this, "服务器数据异常", Toast.LENGTH_SHORT).show();
                } else if (checkMsg(msg)) {
                    callBack.callback(response);
                } else if (msg.getResMsg().getCode() == 1002) {
                    Toast.makeText(BaseActivity.this, msg.getResMsg().getMessage(), Toast.LENGTH_SHORT).show();
                    // Clears the saved login data and calls App.onDestory before going to
                    // LoginActivity, and finish() keeps this screen off the back stack.
                    SPUtils.clear(App.getInstance());
                    App.getInstance().onDestory();
                    startActivity(new Intent(BaseActivity.this, LoginActivity.class));
                    finish();
                } else {
                    Toast.makeText(BaseActivity.this, msg.getResMsg().getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Runs for every reply that reaches onResponse: unparseable ones, code 1000, 1002
                // after finish(), and any other code.
                BaseActivity.this.onCommonBack();
            }
        });
    }

    public void createDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, message);
        }
        // Skipped while the activity is finishing, because showing a dialog over a closing window
        // can fail.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void closeDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Precondition: getResMsg() is non-null, which request checks first. Subclasses may override
     * this to accept other success codes.
     */
    public boolean checkMsg(ResMsg msg) {
        return msg.getResMsg().getCode() == 1000;
    }

    /**
     * 请求失败
     */
    protected void onError() {
    }

    /**
     * 请求返回
     */
    protected void onCommonBack() {
    }
}
