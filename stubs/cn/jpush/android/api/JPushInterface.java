package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for JPush's JPushInterface (no Android SDK of the push service is served): the calls
 * this app makes, written from its calls. Connects to nothing; keeps what it is given, so a test
 * can see how the app set push up.
 */
public class JPushInterface {

    public static boolean debugMode;
    public static Context context;
    /** Notification builders by builder id. */
    public static final Map<Integer, BasicPushNotificationBuilder> notificationBuilders = new HashMap<>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context ctx) {
        context = ctx;
    }

    public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
        notificationBuilders.put(builderId, builder);
    }
}
