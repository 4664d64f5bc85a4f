package com.hs.hs_kq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hs.hs_kq.common.domain.App;
import com.hs.hs_kq.ui.activity.LoginActivity;
import com.hs.hs_kq.utils.MD5Utils;
import com.hs.hs_kq.utils.SPUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.zhy.http.okhttp.OkHttpUtils;

import kq.server.KqServer;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the server replacement, started on the port of the
 * app's server_url setting, and drives the screens the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected KqServer server;
    private final OkHttpClient http = new OkHttpClient();

    @Before
    public void startServer() throws IOException {
        server = KqServer.start(serverUrl().port());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    private static HttpUrl serverUrl() {
        return HttpUrl.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url));
    }

    /** Runs the main looper until the condition holds; replies come from OkHttp's own thread. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /** Runs the steps while the server holds back its replies, then lets every reply come in. */
    protected void whileServerWaits(Runnable steps) throws Exception {
        synchronized (server) {
            steps.run();
        }
        waitUntil(() -> OkHttpUtils.getClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls the server directly, as another client would. */
    protected JsonObject call(String path, String... keysAndValues) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        Request request = new Request.Builder().url(serverUrl().resolve(path)).post(form.build()).build();
        return new JsonParser().parse(http.newCall(request).execute().body().string()).getAsJsonObject();
    }

    protected void registerCompany(String company, String phone, String password) throws IOException {
        call("/app/SMSValida", "phone", phone);
        call("/app/CreateCompany", "groupName", company, "phone", phone, "password", MD5Utils.md5Password(password),
                "SMSValida", server.smsCode(phone));
    }

    protected void join(String adminPhone, String name, String phone) throws IOException {
        call("/app/SMSValida", "phone", phone);
        call("/app/JoinCompanyApplyFor", "account", adminPhone, "username", name, "phone", phone,
                "password", MD5Utils.md5Password("123456"), "SMSValida", server.smsCode(phone));
    }

    /** Logs in on the server and keeps the result as the login screen does. */
    protected JsonObject logIn(String phone, String password) throws IOException {
        JsonObject reply = call("/app/Login", "phone", phone, "password", MD5Utils.md5Password(password));
        SPUtils.put(app(), "loginResult", reply.toString());
        app().loginResult = reply.toString();
        return reply.getAsJsonObject("datas");
    }

    /** Types the phone and password into the login screen and taps 登录. */
    protected static void logInOnScreen(LoginActivity login, String phone, String password) {
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    /** Waits for the next screen the app opens, checks which it is and starts it. */
    protected static <T extends Activity> T follow(Class<T> expected) throws Exception {
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static void waitForToast(String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible TextView that holds the text, or null. */
    protected static TextView shownText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : (TextView) found.get(0);
    }

    /** Touches the word where it is drawn, as a finger does; the view under it takes the tap. */
    protected static void tapWord(Activity activity, String word) {
        View view = shownText(activity, word);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Sets the pickers of the open picker dialog to the values, in their order, and confirms; values beyond its pickers are left out. */
    protected static void pick(int... values) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        collectPickers(dialog.getWindow().getDecorView(), pickers);
        for (int i = 0; i < pickers.size(); i++) {
            pickers.get(i).setValue(values[i]);
        }
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collectPickers(View view, List<NumberPicker> pickers) {
        if (view instanceof NumberPicker) {
            pickers.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPickers(((ViewGroup) view).getChildAt(i), pickers);
            }
        }
    }
}
