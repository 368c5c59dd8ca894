/*
 * Parses the map returned by an Alipay auth call into fields. It copies resultStatus, result and
 * memo, then splits result on '&' and '=' to pick out result_code and auth_code. All fields stay
 * null when the map is null, and resultCode and authCode stay null when result is missing.
 */
package com.lorvedor.scooter.bean;

import java.util.Map;

/**
 * 支付宝授权结果的解析。result 形如 success=true&result_code=200&auth_code=xxx，
 * resultStatus 为 9000 且 result_code 为 200 时表示授权成功
 */
public class AuthResult {

    private String resultStatus;//结果码
    private String result;//授权结果的原始字符串
    private String memo;//描述信息
    private String resultCode;//result 中的 result_code
    private String authCode;//result 中的 auth_code

    /**
     * @param rawResult      AuthTask 返回的结果
     * @param removeBrackets 是否去掉 result 里各值两边的双引号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (result == null) {
            return;
        }
        // Worked example: result success="true"&auth_code="abc" with removeBrackets true yields
        // two pairs, and only the second sets authCode, to abc. Unknown keys are ignored, and a
        // repeated key keeps its last value.
        for (String pair : result.split("&")) {
            int index = pair.indexOf('=');
            // Skips pairs with no '=' (index -1) and pairs with an empty key (index 0).
            if (index <= 0) {
                continue;
            }
            String key = pair.substring(0, index);
            // The split is at the first '=', so a value may itself contain '='.
            String value = pair.substring(index + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            }
        }
    }

    /**
     * 去掉值两边的双引号，例如 "200" 变成 200
     */
    private String removeBrackets(String value) {
        // The length check stops a lone quote from counting as both start and end, which would
        // make substring(1, 0) throw.
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    @Override
    public String toString() {
        return "authCode={" + authCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo + "}; result={" + result + "}";
    }
}
