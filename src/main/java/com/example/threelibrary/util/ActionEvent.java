/*
 * Mutable holder for a message, integer code, payload and URL; each setter returns this so calls
 * chain, and the code, which starts at 0, is the only field with a getter.
 */
package com.example.threelibrary.util;

public class ActionEvent {
    private String message = "";
    public static final Integer SUCCESS_CODE = 1001;
    private Integer code = 0;
    private Object data = null;
    private String url;

    public Integer getCode() {
        return code;
    }

    public ActionEvent setData(Object data) {
        this.data = data;
        return this;
    }

    public ActionEvent setCode(Integer code) {
        this.code = code;
        return this;
    }

    public ActionEvent setUrl(String url) {
        this.url = url;
        return this;
    }
}
