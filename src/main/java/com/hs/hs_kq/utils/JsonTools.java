/*
 * Parses server JSON replies of the form {resMsg:{code,message}, datas:...} into domain objects
 * and event wrappers, treating code 1000 as success. getResultMessage stores the parsed code in a
 * static field. getDkInfo and getBqRuleInfoEvent test that stored code rather than their own
 * input, so getResultMessage must be called on the same reply first. Every parser catches and
 * prints any exception; depending on the method, the result is then null, an empty event, or an
 * object filled only up to the field that failed.
 */
package com.hs.hs_kq.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hs.hs_kq.common.domain.BqRuleInfo;
import com.hs.hs_kq.common.domain.DkInfo;
import com.hs.hs_kq.common.domain.KqRuleInfo;
import com.hs.hs_kq.common.domain.UserInfo;
import com.hs.hs_kq.common.domain.ValidaInfo;
import com.hs.hs_kq.common.event.BqRuleInfoEvent;
import com.hs.hs_kq.common.event.DkInfoEvent;
import com.hs.hs_kq.common.event.KqRuleEvent;

import java.util.ArrayList;
import java.util.List;

public class JsonTools {
    // 最近一次 getResultMessage 解析出的结果码
    private static int code;

    /**
     * 解析json数据得到ResultMessage
     */
    public static ResultMessage getResultMessage(String jsonString) {
        // Returns null if the text is not a JSON object or resMsg is missing. If code parses but
        // message does not, the object comes back with only its code set, and the static code is
        // not updated.
        ResultMessage rm = null;
        try {
            JsonParser jp = new JsonParser();
            JsonObject jsonobject = jp.parse(jsonString).getAsJsonObject();
            JsonObject obj = jsonobject.getAsJsonObject("resMsg");
            rm = new ResultMessage();
            rm.setResultCode(obj.getAsJsonPrimitive("code").getAsInt());
            rm.setResultMessage(obj.getAsJsonPrimitive("message").getAsString());
            // Written last, after both fields were read successfully. Later getDkInfo and
            // getBqRuleInfoEvent calls compare against this value, and it keeps the previous
            // reply's code until overwritten.
            code = obj.getAsJsonPrimitive("code").getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rm;
    }

    /**
     * 获取用户信息
     */
    public static UserInfo getUserInfo(String jsonString) {
        // Null unless the reply's own resMsg code is 1000. Once the object is created, a missing
        // or non-primitive field (or absent datas) throws, and the fields set before it stay in
        // the returned object.
        UserInfo user = null;
        try {
            JsonParser jp = new JsonParser();
            JsonObject jsonobject = jp.parse(jsonString).getAsJsonObject();
            JsonObject datas = jsonobject.getAsJsonObject("datas");
            if (jsonobject.getAsJsonObject("resMsg").getAsJsonPrimitive("code").getAsInt() == 1000) {
                user = new UserInfo();
                user.setUserID(datas.getAsJsonPrimitive("userID").getAsString());
                user.setGroupID(datas.getAsJsonPrimitive("groupID").getAsString());
                user.setDeptID(datas.getAsJsonPrimitive("deptID").getAsString());
                user.setMobileNo(datas.getAsJsonPrimitive("mobileNo").getAsString());
                user.setUserName(datas.getAsJsonPrimitive("userName").getAsString());
                user.setCompanyName(datas.getAsJsonPrimitive("companyName").getAsString());
                user.setDeptName(datas.getAsJsonPrimitive("deptName").getAsString());
                user.setToken(datas.getAsJsonPrimitive("token").getAsString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * 获取KqRuleEvent
     */
    public static KqRuleEvent getKqRuleInfo(String jsonString) {
        // Starts as an empty event, so the method never returns null; it is replaced only when the
        // reply's code is 1000.
        KqRuleEvent info = new KqRuleEvent();
        KqRuleInfo kqInfo = null;
        try {
            JsonParser jp = new JsonParser();
            JsonObject jsonobject = jp.parse(jsonString).getAsJsonObject();
            JsonObject datas = jsonobject.getAsJsonObject("datas");
            if (jsonobject.getAsJsonObject("resMsg").getAsJsonPrimitive("code").getAsInt() == 1000) {
                info = new KqRuleEvent();
                info.setRuleMainID(datas.getAsJsonPrimitive("ruleMainID").getAsString());
                info.setRuleMainName(datas.getAsJsonPrimitive("ruleMainName").getAsString());
                JsonArray jsonarray = datas.getAsJsonArray("ruleList");
                List<KqRuleInfo> infoList = new ArrayList<KqRuleInfo>();
                for (int i = 0; i < jsonarray.size(); i++) {
                    kqInfo = new KqRuleInfo();
                    JsonObject jsons = jsonarray.get(i).getAsJsonObject();
                    kqInfo.ruleID = jsons.getAsJsonPrimitive("ruleID").getAsString();
                    kqInfo.ruleName = jsons.getAsJsonPrimitive("ruleName").getAsString();
                    kqInfo.ruleHour = jsons.getAsJsonPrimitive("ruleHour").getAsString();
                    infoList.add(kqInfo);
                }
                // The list is attached only after every ruleList entry parses; one bad entry
                // leaves the list unset while the ID and name already read remain.
                info.setKqRuleInfoList(infoList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 获取DkInfoEvent
     */
    public static DkInfoEvent getDkInfo(String jsonString) {
        DkInfoEvent info = new DkInfoEvent();
        try {
            JsonParser jp = new JsonParser();
            JsonObject jsonobject = jp.parse(jsonString).getAsJsonObject();
            JsonObject datas = jsonobject.getAsJsonObject("datas");
            // Tests the code stored by the last getResultMessage call, not this reply's resMsg.
            // When that code is not 1000, the event comes back with no list set.
            if (code == 1000) {
                List<DkInfo> dkInfos = new ArrayList<DkInfo>();
                DkInfo dkInfo = new DkInfo();
                // signTime must be a numeric primitive, and the list holds exactly one entry.
                dkInfo.setSignTime(datas.getAsJsonPrimitive("signTime").getAsLong());
                dkInfos.add(dkInfo);
                info.setDkInfoList(dkInfos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 获取补签规则
     */
    public static BqRuleInfoEvent getBqRuleInfoEvent(String jsonString) {
        BqRuleInfoEvent info = null;
        try {
            JsonParser jp = new JsonParser();
            JsonObject jsonobject = jp.parse(jsonString).getAsJsonObject();
            // Here datas is an array of rule objects, unlike the object read by getKqRuleInfo.
            JsonArray datas = jsonobject.getAsJsonArray("datas");
            BqRuleInfo bqRuleInfo = null;
            List<BqRuleInfo> bqRuleInfos = new ArrayList<BqRuleInfo>();
            if (code == 1000) {
                for (int i = 0; i < datas.size(); i++) {
                    bqRuleInfo = new BqRuleInfo();
                    bqRuleInfo.ruleID = datas.get(i).getAsJsonObject().getAsJsonPrimitive("ruleID").getAsString();
                    bqRuleInfo.ruleName = datas.get(i).getAsJsonObject().getAsJsonPrimitive("ruleName").getAsString();
                    bqRuleInfo.ruleHour = datas.get(i).getAsJsonObject().getAsJsonPrimitive("ruleHour").getAsString();
                    bqRuleInfos.add(bqRuleInfo);
                }
                // Created only after the whole array parses, so a missing field in any entry, or a
                // stored code other than 1000, yields null.
                info = new BqRuleInfoEvent();
                info.bqRuleInfoList = bqRuleInfos;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 获取ValidaInfo
     */
    public static ValidaInfo getValida(String jsonString) {
        // Does not check the result code; null is returned when SMSValida is missing or not a
        // number.
        ValidaInfo va = null;
        try {
            JsonParser jp = new JsonParser();
            JsonObject jsonobject = jp.parse(jsonString).getAsJsonObject();

            JsonObject datas = jsonobject.getAsJsonObject("datas");
            va = new ValidaInfo();
            va.setSMSValida(datas.getAsJsonPrimitive("SMSValida").getAsLong());

        } catch (Exception e) {
            e.printStackTrace();
            // Needed because va was created before the SMSValida read; without this reset a failed
            // parse would return an empty ValidaInfo instead of null.
            va = null;
        }
        return va;
    }

}
