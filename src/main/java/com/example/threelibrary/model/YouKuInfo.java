package com.example.threelibrary.model;

/**
 * What the video page script reports after it found the play address.
 */
public class YouKuInfo {

}
