/*
 * Reads three string entries out of a result map once, in the constructor, and exposes them
 * read-only; with no setters, the values cannot change after construction.
 */
package com.lorvedor.scooter.bean;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回结果的解析：resultStatus 为 9000 时表示支付成功
 */
public class PayResult {

    private String resultStatus;//结果码
    private String result;//同步返回的需要验证的信息
    private String memo;//描述信息

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null instead of throwing.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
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

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
