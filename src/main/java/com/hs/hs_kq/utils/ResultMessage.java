/*
 * Plain bean holding a reply's int code and text message; until set, they are 0 and null.
 */
package com.hs.hs_kq.utils;

/**
 * resMsg of a reply: code and message.
 */
public class ResultMessage {
    private int resultCode;
    private String resultMessage;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
}
