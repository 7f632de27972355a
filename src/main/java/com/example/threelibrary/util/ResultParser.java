/*
 * Every entry point ends in parseResult, which hands Gson a parameterized ResultBean type; the
 * flagged variants first pass the string through TrStatic.decryptIfNeeded when asked to, and
 * parseEncryptedResultList always asks.
 */
package com.example.threelibrary.util;

import com.example.threelibrary.model.ResultBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Turns a reply string into a ResultBean whose data and dataList hold beans of the given class.
 */
public class ResultParser {

    public static <T> ResultBean<T> parseResult(String json, Class<T> clazz) {
        // A new Gson is built on each call; the parameterized type tells Gson the element class,
        // without which the generic data and dataList would be filled with generic maps.
        return new Gson().fromJson(json, TypeToken.getParameterized(ResultBean.class, clazz).getType());
    }

    /**
     * @param encrypted true when the string is a reply that may be encrypted by the server
     */
    public static <T> ResultBean<T> parseResultFlagged(String json, Class<T> clazz, boolean encrypted) {
        if (encrypted) {
            json = TrStatic.decryptIfNeeded(json);
        }
        return parseResult(json, clazz);
    }

    public static <T> ResultBean<T> parseResultWithOption(String json, Class<T> clazz, boolean encrypted) {
        return parseResultFlagged(json, clazz, encrypted);
    }

    public static <T> ResultBean<T> parseEncryptedResultList(String json, Class<T> clazz) {
        return parseResultFlagged(json, clazz, true);
    }

    public static <T> ResultBean<T> parse(String json, Class<T> clazz) {
        // Same path as parseResult; whether data or dataList is filled depends only on the JSON,
        // not on which of these methods is called.
        return parseResult(json, clazz);
    }

    // a reply from a web page: a single object in data
    public static <T> ResultBean<T> parseRawResult(String json, Class<T> clazz) {
        return parseResult(json, clazz);
    }

    // a reply from a web page: an array in dataList
    public static <T> ResultBean<T> parseResultList(String json, Class<T> clazz) {
        return parseResult(json, clazz);
    }
}
