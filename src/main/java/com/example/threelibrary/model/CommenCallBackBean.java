/*
 * Mutable carrier of a single int event code. SuperDetailActivity's panel receives it in
 * onCallBack and ignores it.
 */
package com.example.threelibrary.model;

/**
 * What a comment panel reports back to its host screen; callBackType says what happened
 * (2002: the comment icon was tapped).
 */
public class CommenCallBackBean {

    private int callBackType;

    public int getCallBackType() {
        return callBackType;
    }

    public void setCallBackType(int callBackType) {
        this.callBackType = callBackType;
    }
}
