/*
 * Application subclass that holds process-wide state and starts the app's libraries. onCreate
 * stores the instance for getInstance, styles JPush notifications, starts Bugly crash reporting
 * and installs the OkHttpUtils client, whose interceptor sends requests to the server_url setting.
 * Screens share its Gson and its login cache. getLoginResult loads the loginResult JSON from
 * SPUtils when the cache is empty, and onDestory clears that cache and userInfo.
 */
package com.hs.hs_kq.common.domain;

import android.app.Activity;
import android.app.Notification;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.hs.hs_kq.R;
import com.hs.hs_kq.utils.SPUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class App extends MultiDexApplication {

    /**
     * Set in onCreate, so getInstance returns null until the Application has been created.
     */
    public static App app;

    public boolean isLogin = false;

    public boolean isVoiceOpen = true;
    public boolean isDanmuOpen = true;

    public Activity context = null;

    public Gson gson = new Gson();
    //用户信息
    public String loginResult;
    public UserInfo2.DatasBean userInfo = null;


    @Override
    public void onCreate() {
        super.onCreate();
        // This must come before the notification builder below, which gets its context through
        // getInstance().
        app = this;

        /**
         * 添加极光推送
         */
        JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
        final BasicPushNotificationBuilder orgBuilder = new BasicPushNotificationBuilder(getInstance());
        orgBuilder.statusBarDrawable = R.mipmap.logo;
        orgBuilder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;  //点击后自动消失，并显示指示灯
        orgBuilder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;  //铃声、震动和指示灯
        JPushInterface.setPushNotificationBuilder(1, orgBuilder);

        // bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

        // Every request goes to the server of the server_url setting; path and query stay.
        final HttpUrl server = HttpUrl.parse(getString(R.string.server_url));
        // OkHttpUtils sends its requests through this client, so calls such as the Audit GET in
        // ApplyControlActivity pass through the interceptor.
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Only scheme, host and port come from server, so a path inside server_url is not
                // applied; newBuilder carries over the method, headers and body. server_url must
                // parse as an http or https URL, because server is read on every request.
                HttpUrl url = request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }
        }).build());
    }

    public static App getInstance() {
        return app;
    }

    public String getLoginResult() {
        // While the cache is empty, each call reads SPUtils again. With nothing stored, the
        // default "" is returned and cached.
        if (!TextUtils.isEmpty(loginResult)) {
            return loginResult;
        } else {
            loginResult = SPUtils.get(App.getInstance(), "loginResult", "");
            return loginResult;
        }
    }

    public void onDestory() {
        loginResult = null;
        userInfo = null;
    }

}
