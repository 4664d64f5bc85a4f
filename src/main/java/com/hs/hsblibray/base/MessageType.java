/*
 * Operation kinds that a MessageEvent reports, from login through going out.
 */
package com.hs.hsblibray.base;

public enum  MessageType {
    LOGIN,
    GET_RULES,
    SIGN_IN,
    GET_RULE_RETROACTIVE,
    RETROACTIVE,
    LEAVE,
    GO_OUT
}
