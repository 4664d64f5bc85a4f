/*
 * Event payload: a success flag, success or error text, and the operation type.
 */
package com.hs.hsblibray.base;

public class MessageEvent {
    public boolean isSuccess;
    public String success_msg;
    public String error_msg;
    public MessageType messageType;
}
