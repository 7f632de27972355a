/*
 * Lets the user edit a block of text that starts from the "text" extra, and returns it to the
 * caller. Tapping the 完成 view checks the edited text. If the text passes, it is sent back under
 * the "content" extra with RESULT_OK and the screen closes; otherwise a toast is shown and the
 * screen stays open.
 */
package com.example.threelibrary.addnews;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;

/**
 * 添加文字
 */
public class CreatNewsAddTextActivity extends DActivity implements View.OnClickListener {

    private EditText newsEdit;
    private String text="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addnews_activity_creat_news_add_text);
        Intent intent=getIntent();
        if(intent!=null){
            text=intent.getStringExtra("text");
        }
        initView();
    }

    private void initView(){
        newsEdit=getView(R.id.news_edit);
        newsEdit.setText(text);

        TextView sendTv=findViewById(R.id.wancheng);
        sendTv.setText("完成");
        sendTv.setTextColor(Color.parseColor("#5dd4ca"));
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newsContent=newsEdit.getText().toString();

                // Empty input is rejected before the length check, so a caller only ever receives
                // 1 to 2000 characters; for example, 2001 characters pass this check and stop at
                // the next one.
                if(TextUtils.isEmpty(newsContent)){
                    showToastShort("内容不能为空");
                    return;
                }
                if(newsContent.length()>2000){
                    showToastShort("内容不得超过2000字");
                    return ;
                }
                // A new intent carries the result, so none of the extras this screen was started
                // with are sent back.
                Intent intent=new Intent();
                intent.putExtra("content",newsContent);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
