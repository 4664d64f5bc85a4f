/*
 * Reads and writes app settings in one private SharedPreferences file named by SHAREDPRE_NAME.
 * Each setter gets an editor through getEditor, changes its key and calls commit, which writes to
 * storage before returning. Each getter reads through getSp and supplies a default for an absent
 * key. Most setter and getter pairs share a constant key, but the setFirst/getFirst overloads take
 * a key from the caller, who must read with the same type it wrote. The app data list is stored as
 * JSON text, written with ResultUitl.listToJsonArray and read back with ResultUitl.getAppLists.
 */
package com.hs.hs_kq.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Map;

/**
 * 记录偏好数据获取
 *
 */
public class SharedPreUtil {
    private static final String SHAREDPRE_NAME = "SHAREDPRE_NAME";

    /**
     * Does the same as putString.
     */
    public static void saveString(Context context, String key, String value) {// 存储String
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        editor.commit();
    }
    public static final String COOKIE = "cookie";


	public static void setAppDatalist(Context context, List<Map>list) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.remove(appDatalist);
		// Values are stored as JSON, so getAppDatalist returns every value as text. For example,
		// an Integer 3 in a map comes back as "3".
		editor.putString(appDatalist, ResultUitl.listToJsonArray(list));
		editor.commit();
	}

	public static void setCity(Context context, String city) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(CITY, city);
		editor.commit();
	}

	public static String getCity(Context context) {
		SharedPreferences sp = getSp(context);
		return sp.getString(CITY, "");
	}

	private static final String CITY = "city";

	public static List<Map> getAppDatalist(Context context) {
		SharedPreferences sp = getSp(context);
		// An absent key gives "", for which getAppLists returns an empty list.
		return ResultUitl.getAppLists(sp.getString(appDatalist, ""));
	}

	private static final String appDatalist = "appDatalist";


	public static void setNBT(Context context, String time) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(newBlogTime, time);
		editor.commit();
	}

	// 存储String
	public static void putString(Context context, String name, String value) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(name, value);
		editor.commit();
	}
	// 获取String
	public static String getString(Context context, String name) {
		SharedPreferences sp = getSp(context);
		return sp.getString(name, "");
	}
	// 存储boolean
	public static void setBoolean(Context context, String tag, boolean isShow) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean(tag, isShow);
		editor.commit();
	}

	// 获取boolean
	public static boolean getBoolean(Context context, String tag, boolean def) {
		SharedPreferences sp = getSp(context);
		return sp.getBoolean(tag, def);
	}

	public static String getNBT(Context context) {
		SharedPreferences sp = getSp(context);
		return sp.getString(newBlogTime, "");
	}

	private final static String newBlogTime = "newBlogTime";

	public static void setMBId(Context context, String MBId) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(microblog_id, MBId);
		editor.commit();
	}

	public static String getMBId(Context context) {
		SharedPreferences sp = getSp(context);
		return sp.getString(microblog_id, "");
	}

	private final static String microblog_id = "microblog_id";

	/**
	 * 是否需要验证
	 */

	public static void setNeedCheck(Context context, Boolean result) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean(tbNeedCheck, result);
		editor.commit();
	}

	/**
	 * Defaults to false when the key has never been written; getContactF and getFindFPhone do the
	 * same.
	 */
	public static Boolean getNeedCheck(Context context) {
		SharedPreferences sp = getSp(context);
		return sp.getBoolean(tbNeedCheck, false);
	}

	private static final String tbNeedCheck = "tbNeedCheck";

	/**
	 * 是否允许联系人找到我
	 */
	public static void setContactF(Context context, Boolean result) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean(tbContactF, result);
		editor.commit();
	}

	public static Boolean getContactF(Context context) {
		SharedPreferences sp = getSp(context);
		return sp.getBoolean(tbContactF, false);
	}

	private static final String tbContactF = "tbContactF";

	/**
	 * 是否允许手机号找到我
	 */
	public static void setFindFPhone(Context context, Boolean result) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean(tbFindFPhone, result);
		editor.commit();
	}

	public static Boolean getFindFPhone(Context context) {
		SharedPreferences sp = getSp(context);
		return sp.getBoolean(tbFindFPhone, false);
	}

	private static final String tbFindFPhone = "tbFindFPhone";

	/**
	 * 新消息提醒
	 */
	public static void setNewsRemind(Context context, Boolean result) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean(tbNewsRemind, result);
		editor.commit();
	}

	public static Boolean getNewsRemind(Context context) {
		SharedPreferences sp = getSp(context);
		// Defaults to true when the key has never been written, as getVoice and getShake also do.
		return sp.getBoolean(tbNewsRemind, true);
	}

	private static final String tbNewsRemind = "tbNewsRemind";

	/**
	 * 声音
	 */

	public static void setVoice(Context context, Boolean result) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean(tbVoice, result);
		editor.commit();
	}

	public static Boolean getVoice(Context context) {
		SharedPreferences sp = getSp(context);
		return sp.getBoolean(tbVoice, true);
	}

	private static final String tbVoice = "tbVoice";

	/**
	 * 摇一摇
	 */
	public static void setShake(Context context, Boolean result) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean(tbShake, result);
		editor.commit();
	}

	public static Boolean getShake(Context context) {
		SharedPreferences sp = getSp(context);
		return sp.getBoolean(tbShake, true);
	}

	private static final String tbShake = "tbShake";

	// 保存聊天分享
	public static void setSharedData(Context context, String result) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(resultSharedData, result);
		editor.commit();
	}

	// 获取聊天分享数据
	public static String getSharedData(Context context) {
		SharedPreferences sp = getSp(context);
		return sp.getString(resultSharedData, "");
	}

	private final static String resultSharedData = "resultSharedData";

	// 获取是否第一次使用
	public static boolean getFirst(Context mContext) {
		SharedPreferences sp = getSp(mContext);
		// Stays true until setFirst(Context) writes false. Only removing the key, for example with
		// clearString, makes it true again.
		return sp.getBoolean(isFirstInApp, true);
	}

	// 设置不是第一次使用
	public static void setFirst(Context mContext) {
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putBoolean(isFirstInApp, false);
		editor.commit();
	}

	private static final String isFirstInApp = "isFirstInApp";

	// 获取是否正在聊天
	public static boolean getIsChatting(Context mContext) {
		SharedPreferences sp = getSp(mContext);
		return sp.getBoolean(isChatting, false);
	}

	// 设置是否正在聊天
	public static void setIsChatting(Context mContext, boolean isChecked) {
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putBoolean(isChatting, isChecked);
		editor.commit();
	}

	private static final String isChatting = "isChatting";

	/**
	 * Reads an int with default 0. setFirst(context, name) writes 1, so 0 means the name was never
	 * marked. Reading a key stored as another type throws ClassCastException.
	 */
	public static int getFirst(Context context, String name) {
		SharedPreferences sp = getSp(context);
		return sp.getInt(name, 0);
	}

	public static long getFirstLong(Context context, String name) {
		SharedPreferences sp = getSp(context);
		return sp.getLong(name, 0);
	}

	public static String getFirstString(Context context, String name) {
		SharedPreferences sp = getSp(context);
		return sp.getString(name, "");
	}


	public static void setFirst(Context context, String name) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt(name, 1);
		editor.commit();
	}

	/**
	 * These overloads write under the caller's key with the type of value. Read back with the
	 * matching getter: getFirstString for a String, getFirst for an int, getFirstLong for a long.
	 */
	public static void setFirst(Context context, String name, String value) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(name, value);
		editor.commit();
	}

	public static void setFirst(Context context, String name, int value) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt(name, value);
		editor.commit();
	}

	public static void setFirst(Context context, String name, long value) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putLong(name, value);
		editor.commit();
	}
	private static final String is_user_guide_showed = "is_user_guide_showed";

	private static SharedPreferences getSp(Context mContext) {
		// MODE_PRIVATE keeps the file to this app. Every getter and setter here goes through this
		// one file name.
		return mContext.getSharedPreferences(SHAREDPRE_NAME, Context.MODE_PRIVATE);
	}

	private static SharedPreferences.Editor getEditor(Context mContext) {
		SharedPreferences sp = getSp(mContext);
		return sp.edit();
	}

	public static boolean clearString(Context context, String key) {// 删除String
		SharedPreferences.Editor editor = getEditor(context);
		// Returns commit's result, which is false when writing to storage fails. Removing an
		// absent key still commits.
		return editor.remove(key).commit();
	}
}
