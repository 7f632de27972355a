/*
 * Shows a title field prefilled from the "titleStr" extra; if that extra is missing, the field
 * receives null in place of the empty default. CreatNewsImportActivity starts it for a result with
 * request code 1 and reads a "title" extra from the returned data.
 */
package com.example.threelibrary.addnews;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;

/**
 * 导入新闻标题
 */
public class ImportNewsAddTitleActivity extends DActivity implements View.OnClickListener {

    private EditText titleEdit;
    private String title="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addnews_activity_import_news_add_title);
        Intent intent=getIntent();
        if(intent!=null){
            title=intent.getStringExtra("titleStr");
        }

        initView();
    }

    private void initView(){
        titleEdit=getView(R.id.title_edit);
        titleEdit.setText(title);
    }

    @Override
    public void onClick(View v) {
    }
}
