/*
 * Shows a link-editing screen whose description and URL fields are filled from the "name" and
 * "url" extras of the launching intent. The extras are read in onCreate before initView runs, so
 * both fields show the passed values on first display.
 */
package com.example.threelibrary.addnews;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;

/**
 * 添加链接
 */
public class CreatNewsAddLinkActivity extends DActivity implements View.OnClickListener{
    /**
     * 链接描述
     */
    private EditText linkDesEdit;
    /**
     * 链接url
     */
    private EditText linkUrlEdit;
    /**
     * 链接文字描述
     */
    private String linkName="";
    /**
     * 链接url
     */
    private String linkUrl="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addnews_activity_creat_news_add_link);
        Intent intent=getIntent();

        // When an extra is absent, getStringExtra returns null, which replaces the empty-string
        // default and is then passed to setText.
        if(intent!=null){
            linkName=intent.getStringExtra("name");
            linkUrl=intent.getStringExtra("url");
        }
        initView();
    }

    /**
     * 初始化UI
     */
    private void initView(){
        linkDesEdit=getView(R.id.link_des_edit);
        linkUrlEdit=getView(R.id.link_url_edit);

        linkDesEdit.setText(linkName);
        linkUrlEdit.setText(linkUrl);
    }

    @Override
    public void onClick(View v) {
    }
}
