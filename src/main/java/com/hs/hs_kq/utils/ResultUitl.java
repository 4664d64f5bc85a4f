/*
 * Parses server JSON responses into flat maps and lists of maps. jsonToMap turns one JSON object
 * into a map of key to value text, and getData reads one key from such a map, giving "" for an
 * absent key or a JSON null. Most other methods chain the two: getContent parses the response,
 * reads "data" and parses that text again, so each parse reaches one more level of nesting. Most
 * list readers parse a JSON array and run jsonToMap on each element, while listToJsonArray goes
 * the other way. Parse errors are mostly caught and printed, so callers get an empty value or null
 * instead of an exception.
 */
package com.hs.hs_kq.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultUitl {
    /**
     * 统一获取协议中的statecode
     */
    public static boolean getStatecode(String result) {
        // code keeps -1 when result is empty or the lookup throws, so those cases give false.
        int code = -1;
        try {
            if (!TextUtils.isEmpty(result))
                code = UnitUtil.toInt(getData(jsonToMap(result), "code"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // UnitUtil.toInt turns the "code" text into an int, e.g. "0" gives true; text that is not a
        // number also gives 0.
        return code == 0;
    }

    /**
     * 获取协议中的msg参数
     */
    public static String getStatecodeStr(String result) {
        // Both paths end in the same "msg" lookup. On failure with a non-empty msg it is returned
        // at once; in every other case the final return reads msg again, so the result is the msg
        // text, or "", whatever the code was.
        boolean isSuccess = getStatecode(result);
        if (!isSuccess) {
            String msg = getData(jsonToMap(result), "msg");
            if (!TextUtils.isEmpty(msg)) {
                return msg;
            }
        }
        return getData(jsonToMap(result), "msg");
    }

    public static String getMsg(String result) {
        return getData(jsonToMap(result), "msg");
    }

    /**
     * 获取协议中的data内的内容
     */
    public static Map getContent(String result) {
        // Two parses: first the outer response, then the text of its "data" value. If "data" is
        // absent, getData gives "", which JSONObject rejects, so jsonToMap returns an empty map.
        return jsonToMap((getData(jsonToMap(result), "data")));
    }

    public static String getTargetStr(String result, String target) {
        return getData(jsonToMap(result), target);
    }

    /**
     * Reads target from a map that is already parsed and expects its text to be a JSON array. A
     * missing key gives "", which JSONArray rejects, so the empty list comes back from the catch.
     */
    public static List<Map> getList(Map data, String target) {
        List<Map> lists = new ArrayList<Map>();
        String listString = getData(data, target);
        try {
            JSONArray jArray = new JSONArray(listString);
            if (jArray == null || jArray.length() <= 0) return lists;
            for (int i = 0; i < jArray.length(); i++) {
                // getString renders a nested object as its JSON text, which jsonToMap parses
                // again. An element that is not an object, such as 5, gives an empty map, and that
                // map is still added.
                listString = jArray.getString(i);
                Map map = jsonToMap(listString);
                if (map == null) continue;
                lists.add(map);
            }
            return lists;
        } catch (JSONException e) {
            e.printStackTrace();
            return lists;
        }
    }

    /**
     * Returns "" for a null map or an absent key. Appending the value to "" turns any type into
     * text, and both a null entry and the "null" that jsonToMap stores for a JSON null come out as
     * "". For example, {"a":null} parsed and read for a gives "".
     */
    public static String getData(Map data, String target) {
        String rslt = "";
        if (data == null) return rslt;
        if (!data.containsKey(target)) return rslt;

        rslt += data.get(target);
        if (rslt.equals("null")) rslt = "";
        return rslt;
    }

    public static int getApplyStatus(String result) {
        return UnitUtil.toInt(getData(jsonToMap(result), "applyStatus"));
    }

    public static int getCertificationStatus(String result) {
        return UnitUtil.toInt(getData(jsonToMap(result), "certificationStatus"));
    }

    /**
     * 将公司信息转换成Map
     */
    public static Map<String, String> getCompanyInfo(String result) {

        Map data = jsonToMap(result);
        // A missing companyInfo field gives "", so the result is an empty map, not null.
        Map<String, String> companyInfo = jsonToMap(getData(data, "companyInfo"));
        return companyInfo;

    }


    /**
     * 将json串转换成Map
     * 用作最基础使用
     */
    public static Map jsonToMap(String json) {
        // Builds a flat map of key to value text. Nested objects and arrays stay as JSON strings,
        // and JSON null becomes "null". Bad or null JSON is caught and gives an empty map, not null.
        Map map = null;

        try {
            map = new HashMap<String, String>();
            JSONObject jsonObject = new JSONObject(json);

            Iterator<?> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                // A nested JSONObject or JSONArray prints as its JSON text here, which is what
                // lets getContent, getList and getTargetMap parse it again.
                String values = jsonObject.get(key).toString();
                map.put(key, values);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Each map becomes one JSONObject, kept in list order. Entries whose put throws are dropped
     * without notice. An empty list gives "[]".
     */
    public static String listToJsonArray(List<Map> datas) {
        JSONArray mJsonArray = new JSONArray();

        for (int i = 0; i < datas.size(); i++) {
            Map<String, String> itemMap = datas.get(i);
            Iterator<Map.Entry<String, String>> iterator = itemMap.entrySet()
                    .iterator();
            JSONObject object = new JSONObject();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();

                try {
                    object.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {

                }
            }
            mJsonArray.put(object);
        }
        return mJsonArray.toString();
    }

    public static List<Map> getLists(String result) {
        List<Map> lists = new ArrayList<Map>();
        if (TextUtils.isEmpty(result))
            return lists;
        try {
            // "data" must be an array at the top level. If it is an object or missing,
            // getJSONArray throws and the empty list is returned.
            JSONArray jArray = new JSONObject(result).getJSONArray("data");
            if (jArray == null || jArray.length() <= 0) return lists;
            for (int i = 0; i < jArray.length(); i++) {
                String data = jArray.getString(i);
                Map map = jsonToMap(data);
                if (map == null) continue;
                lists.add(map);
            }
            return lists;
        } catch (JSONException e) {
            e.printStackTrace();
            return lists;
        }
    }

    public static List<Map> getTargetLists(String result, String target) {
        List<Map> lists = new ArrayList<Map>();
        if (TextUtils.isEmpty(result))
            return lists;
        try {
            JSONObject jsonRoot = new JSONObject(result);
            // Same as getLists, but for any top-level key.
            JSONArray jArray = jsonRoot.getJSONArray(target);
            if (jArray == null || jArray.length() <= 0) return lists;
            for (int i = 0; i < jArray.length(); i++) {
                String data = jArray.getString(i);
                Map map = jsonToMap(data);
                if (map == null) continue;
                lists.add(map);
            }
            return lists;
        } catch (JSONException e) {
            e.printStackTrace();
            return lists;
        }
    }

    public static Map getTargetMap(Map data, String target) {
        // Starting from an empty map means an absent or null-valued key gives an empty map rather
        // than null.
        Map result = new HashMap();
        String resultStr = getData(data, target);
        if (!TextUtils.isEmpty(resultStr)) {
            result = jsonToMap(resultStr);
        }
        return result;
    }

    /**
     * Takes a bare JSON array, such as the text listToJsonArray writes and
     * SharedPreUtil.setAppDatalist stores.
     */
    public static List<Map> getAppLists(String result) {
        List<Map> lists = new ArrayList<Map>();
        if (TextUtils.isEmpty(result))
            return lists;
        try {
            JSONArray jArray = new JSONArray(result);
            if (jArray == null || jArray.length() <= 0) return lists;
            for (int i = 0; i < jArray.length(); i++) {
                String data = jArray.getString(i);
                Map map = jsonToMap(data);
                if (map == null) continue;
                lists.add(map);
            }
            return lists;
        } catch (JSONException e) {
            e.printStackTrace();
            return lists;
        }
    }

    public static String getString(String result, String dataName) {
        String data = "";
        if (TextUtils.isEmpty(result))
            return data;
        try {
            JSONObject jsonRoot = new JSONObject(result);
            // Unlike getData, a missing key throws here, and "" is returned. Numbers and booleans
            // are given as their text.
            data = jsonRoot.getString(dataName);
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
            return data;
        }
    }


    public static List<Map> getPicks(String result) {
        List<Map> lists = new ArrayList<Map>();
        if (TextUtils.isEmpty(result))
            return lists;
        try {
            // Same as getLists, but reads the top-level "picks" array.
            JSONArray jArray = new JSONObject(result).getJSONArray("picks");
            if (jArray == null || jArray.length() <= 0) return lists;
            for (int i = 0; i < jArray.length(); i++) {
                String data = jArray.getString(i);
                Map map = jsonToMap(data);
                if (map == null) continue;
                lists.add(map);
            }
            return lists;
        } catch (JSONException e) {
            e.printStackTrace();
            return lists;
        }
    }

    /**
     * Reads records.users as JSONObjects. The result is null, not an empty list, when records or
     * users is missing or the array is empty, because getJSONArray and getJSONArrays both give
     * null and the NullPointerException from a missing records is caught here.
     */
    public static List<JSONObject> getMapUsers(String result) {
        List<JSONObject> list = null;
        try {
            JSONArray jArray = getJSONArray(result, "users");
            list = getJSONArrays(jArray);

        } catch (Exception e) {
        }
        return list;
    }

    public static List<JSONObject> getMapCompanies(String result) {
        List<JSONObject> list = null;
        try {
            JSONArray jArray = getJSONArray(result, "companies");
            list = getJSONArrays(jArray);
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Returns null for a null or empty array. If an element is not an object, getJSONObject throws
     * and the objects collected so far are returned.
     */
    public static List<JSONObject> getJSONArrays(JSONArray jArray) {
        List<JSONObject> lists = null;
        try {
            if (jArray == null || jArray.length() <= 0) return lists;
            lists = new ArrayList<JSONObject>();
            JSONObject data;
            for (int i = 0; i < jArray.length(); i++) {
                data = jArray.getJSONObject(i);
                lists.add(data);
            }
            return lists;
        } catch (JSONException e) {
            e.printStackTrace();
            return lists;
        }
    }

    public static List<Map> getJSONArrays(JSONObject data, String type) {
        List<Map> mapList = null;
        try {
            // The array goes back to text so getJSONArrayLists can turn each element into a flat
            // map. A missing or non-array key gives null.
            JSONArray array = data.getJSONArray(type);
            mapList = getJSONArrayLists(array.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mapList;
    }

    private static JSONArray getJSONArray(String result, String key) {
        JSONArray jArray = null;
        try {
            // Only JSONException is caught here. When getRecords gives null, the
            // NullPointerException reaches the caller; getMapUsers and getMapCompanies catch it as
            // Exception.
            jArray = getRecords(result).getJSONArray(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jArray;
    }

    private static JSONObject getRecords(String result) {
        JSONObject object = null;
        try {
            // Gives null when result does not parse or has no "records" object.
            object = new JSONObject(result).getJSONObject("records");
        } catch (JSONException e) {
        }
        return object;
    }

    /**
     * Unlike getAppLists, this returns null rather than an empty list for empty text, an empty
     * array or JSON that does not parse, because lists is only created after those checks pass.
     */
    public static List<Map> getJSONArrayLists(String result) {
        List<Map> lists = null;
        if (TextUtils.isEmpty(result))
            return lists;
        try {
            JSONArray jArray = new JSONArray(result);
            if (jArray == null || jArray.length() <= 0) return lists;
            lists = new ArrayList<Map>();
            for (int i = 0; i < jArray.length(); i++) {
                String data = jArray.getString(i);
                Map map = jsonToMap(data);
                if (map == null) continue;
                lists.add(map);
            }
            return lists;
        } catch (JSONException e) {
            e.printStackTrace();
            return lists;
        }
    }

    public static List<String> getStringList(String result) {
        List<String> list = new ArrayList<String>();
        try {
            // Each element of the top-level "data" array becomes its text, so [1,"a"] gives "1"
            // and "a". A missing or non-array "data" gives the empty list.
            JSONArray jsonArray = new JSONObject(result).getJSONArray("data");
            if (jsonArray == null || jsonArray.length() <= 0) return list;
            int length = jsonArray.length();
            for (int i = 0; i < length; i++)
                list.add(jsonArray.get(i).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<String> getStringList(Map data, String key) {
        List<String> list = new ArrayList<String>();
        try {
            String listStr = getData(data, key);
            // An empty or absent value skips parsing, so the list stays empty.
            if (!TextUtils.isEmpty(listStr)) {
                JSONArray jsonArray = new JSONArray(listStr);
                if (jsonArray == null || jsonArray.length() <= 0)
                    return list;
                int length = jsonArray.length();
                for (int i = 0; i < length; i++)
                    list.add(jsonArray.get(i).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static boolean isSuccess(String result) {
        boolean success = false;
        try {
            // Gives the same answer as getStatecode, and false if that call throws.
            success = getStatecode(result);
        } catch (Exception e) {
        }
        return success;
    }

    public static List<Map> getListMap(JSONObject data, String type) throws JSONException {
        // Unlike getJSONArrays(JSONObject, String), a missing key throws JSONException to the
        // caller. An empty array gives null from getJSONArrayLists.
        JSONArray jsonArray = data.getJSONArray(type);
        List<Map> mapList = getJSONArrayLists(jsonArray.toString());
        return mapList;
    }

    /**
     * 判断str在arras在那个位置，定位加一
     */
    public static int getIndex1(String[] arras, String str) {
        // Returns the one-based position: {"a","b","c"} with "b" gives 2. No match gives 1, the
        // same as a match on the first element.
        for (int i = 0; i < arras.length; i++) {
            if (arras[i].equals(str)) {
                return i + 1;
            }
        }
        return 1;
    }

    /**
     * 判断str在arras在那个位置
     */
    public static int getIndex(String[] arras, String str) {
        // Zero-based: no match gives 0, the same as a match on the first element.
        for (int i = 0; i < arras.length; i++) {
            if (arras[i].equals(str)) {
                return i;
            }
        }
        return 0;
    }

    public static String getIndexOfString(String[] arras, String str) {
        int index = 0;
        try {
            // str is read as an index, so "2" gives arras[2]. Text that is not a number, or an
            // index out of range, falls back to arras[0].
            index = Integer.parseInt(str);
            return arras[index];
        } catch (Exception e) {
            return arras[0];
        }
    }
}
