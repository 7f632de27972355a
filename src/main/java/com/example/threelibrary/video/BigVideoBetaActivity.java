/*
 * Adds no behaviour of its own; it runs the parent video activity unchanged under another class.
 */
package com.example.threelibrary.video;

public class BigVideoBetaActivity extends BigVideoBetaGSYActivity {
}
