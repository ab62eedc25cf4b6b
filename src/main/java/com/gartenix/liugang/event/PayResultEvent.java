/*
 * Carries one result string, set only by the constructor and read through getResult.
 */
package com.gartenix.liugang.event;

/**
 * @Description: 支付结果返回事件
 */
public class PayResultEvent {
    private String result;

    public String getResult() {
        return result;
    }

    public PayResultEvent(String result) {
        this.result = result;
    }
}
