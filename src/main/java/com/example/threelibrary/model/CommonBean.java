/*
 * Adds two visitor counters, kept as strings, to everything SuperBean carries; neither has a
 * setter, so they stay null unless the parser fills the fields directly.
 */
package com.example.threelibrary.model;

/**
 * Counters of a profile page (visitors in total and today), as the server sends them.
 */
public class CommonBean extends SuperBean {
    private String visitor_total;
    private String visitor_totay_today;

    public String getVisitor_total() {
        return visitor_total;
    }

    public String getVisitor_totay_today() {
        return visitor_totay_today;
    }
}
