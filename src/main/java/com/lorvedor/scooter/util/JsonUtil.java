package com.lorvedor.scooter.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送透传消息解析，消息格式如 {"type":1,"content":"..."}
 * type 1：content 为 HTML 内容；type 2：content 为链接地址
 */
public class JsonUtil {

    /**
     * 取 type 字段，解析失败或缺失时返回 0
     */
    public static int paseTypeResult(String json) {
        try {
            return new JSONObject(json).optInt("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 取 content 字段，解析失败或缺失时返回空串
     */
    public static String paseContentResult(String json) {
        try {
            return new JSONObject(json).optString("content", "");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
