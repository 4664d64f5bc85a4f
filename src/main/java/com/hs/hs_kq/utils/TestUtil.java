/*
 * Returns a fixed JSON response text shaped like the server's: code 0, a msg, and a data object
 * holding a lists array of four user entries and a next_page value. Read with ResultUitl,
 * getContent on it gives a map with lists and next_page, and getList on that map for "lists" gives
 * four maps.
 */
package com.hs.hs_kq.utils;

public class TestUtil {

    public static String getTest() {
        // Two entries have a JSON null avatar, which ResultUitl.getData reads as "". The counts
        // are JSON strings, not numbers, so they need converting before any arithmetic.
        String json = "{\n" +
                "    \"code\": 0,\n" +
                "    \"msg\": \"获取成功\",\n" +
                "    \"data\": {\n" +
                "        \"lists\": [\n" +
                "            {\n" +
                "                \"avatar\": \"//cdn.example/static/user/201711/0ce54035757bdd84cf80a30049293eba3397_re.jpg\",\n" +
                "                \"nickname\": \"user_one\",\n" +
                "                \"wawa_success\": \"3\",\n" +
                "                \"wawa_total\": \"20\",\n" +
                "                \"wawa_week_sucess\": \"2\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"avatar\": null,\n" +
                "                \"nickname\": \"user_two\",\n" +
                "                \"wawa_success\": \"2\",\n" +
                "                \"wawa_total\": \"8\",\n" +
                "                \"wawa_week_sucess\": \"1\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"avatar\": \"//cdn.example/static/user/201711/f84a6ef8e2dfe691c84e40e4024468f42009_re.jpeg\",\n" +
                "                \"nickname\": \"测试用户\",\n" +
                "                \"wawa_success\": \"1\",\n" +
                "                \"wawa_total\": \"6\",\n" +
                "                \"wawa_week_sucess\": \"0\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"avatar\": null,\n" +
                "                \"nickname\": \"请设置昵称\",\n" +
                "                \"wawa_success\": \"1\",\n" +
                "                \"wawa_total\": \"9\",\n" +
                "                \"wawa_week_sucess\": \"0\"\n" +
                "            }\n" +
                "        ],\n" +
                "        \"next_page\": 0\n" +
                "    }\n" +
                "}";
        return json;

    }
}
