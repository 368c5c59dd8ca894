/*
 * Wraps the single string returned by the order call; toString prints it in quotes.
 */
package com.lorvedor.scooter.bean;

/**
 * 支付宝下单接口返回的订单信息
 */
public class AlipayResult {

    private String body;//签名后的订单信息，直接交给支付宝 PayTask

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "AlipayResult{" +
                "body='" + body + '\'' +
                '}';
    }
}
