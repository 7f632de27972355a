/*
 * Carries only a tag id, read-only through getId.
 */
package com.example.threelibrary.model;

/**
 * A tag picked for a post.
 */
public class CircleTagListEntity {
    private int id;

    public int getId() {
        return id;
    }
}
