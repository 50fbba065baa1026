package com.dralelin.sdk.base;

/**
 * A pay outcome for the game: 10 paid, 11 failed, 20 cancelled. externalTradeNo is the game's
 * order id, set on success.
 */
public class AimiPayResult {
    private int code;
    private String msg;
    private String externalTradeNo = "";

    public AimiPayResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getExternalTradeNo() {
        return externalTradeNo;
    }

    public void setExternalTradeNo(String externalTradeNo) {
        this.externalTradeNo = externalTradeNo;
    }
}
