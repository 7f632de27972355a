/*
 * Same page as its base class, but the title is read from the webTitle extra instead of title.
 */
package com.example;

/**
 * The plain web page of a notice or a server dialog: extras webUrl and webTitle.
 */
public class JustWebViewActivity extends NormalWebViewActivity {

    @Override
    protected String pageTitle() {
        return getIntent().getStringExtra("webTitle");
    }
}
