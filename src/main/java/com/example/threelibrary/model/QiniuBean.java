/*
 * Wraps the single token of an upload-token reply; the getter returns the string as stored, so any
 * decryption happens outside this class.
 */
package com.example.threelibrary.model;

/**
 * Upload token reply; the token may come encrypted (TrStatic.decryptIfNeeded).
 */
public class QiniuBean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
