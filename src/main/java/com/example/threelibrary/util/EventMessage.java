/*
 * Chainable message carrier with text, an integer code, a payload and a consumed flag; setters
 * return this, the code starts at 0 and SUCCESS_CODE is 1001.
 */
package com.example.threelibrary.util;

public class EventMessage {
    private String message = "";
    public static final Integer SUCCESS_CODE = 1001;

    private Integer code = 0;

    private Object data = null;

    private boolean consumed = false;

    public EventMessage(String message) {
        this.message = message;
    }

    public EventMessage() {

    }

    public Object getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getCode() {
        return code;
    }

    public EventMessage setData(Object data) {
        this.data = data;
        return this;
    }

    public EventMessage setMessage(String message) {
        this.message = message;
        return this;
    }

    public EventMessage setCode(Integer code) {
        this.code = code;
        return this;
    }

    /**
     * Consumption is one-way: no method clears the flag, and none exposes it.
     */
    public void consume() {
        this.consumed = true;
    }
}
