/*
 * Chainable result holder with a message, an integer code (0 until set; SUCCESS_CODE is 1001) and
 * a payload; each setter returns this, and only data and code have getters.
 */
package com.example.threelibrary.util;

public class ResponseData {
    private String message = "";
    public static final Integer SUCCESS_CODE = 1001;

    private Integer code = 0;

    private Object data = null;

    public Object getData() {
        return data;
    }

    public Integer getCode() {
        return code;
    }

    public ResponseData setData(Object data) {
        this.data = data;
        return this;
    }

    public ResponseData setMessage(String message) {
        this.message = message;
        return this;
    }

    public ResponseData setCode(Integer code) {
        this.code = code;
        return this;
    }
}
