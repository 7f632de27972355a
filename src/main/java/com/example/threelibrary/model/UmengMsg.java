/*
 * Names a target screen by its activity class name as text and carries its extras as a
 * string-to-string map, so every extra is a string. bundle stays null until it is set.
 */
package com.example.threelibrary.model;

import java.util.Map;

/**
 * Where a push message or a link leads: the activity class name and the extras to put in its
 * intent.
 */
public class UmengMsg {
    private String activity;
    private Map<String, String> bundle;

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public Map<String, String> getBundle() {
        return bundle;
    }

    public void setBundle(Map<String, String> bundle) {
        this.bundle = bundle;
    }
}
