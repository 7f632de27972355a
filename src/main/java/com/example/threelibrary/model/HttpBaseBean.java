package com.example.threelibrary.model;

/**
 * Base of MusicListBean; its only user reads nothing from it.
 */
public class HttpBaseBean {
}
