/*
 * Collects a title, a cover path and a link URL for importing a news item, then opens
 * PushLinkActivity with them. The title comes from ImportNewsAddTitleActivity, which is started
 * with request code 1 and read back in onActivityResult; that is the only place the title field is
 * set. The "type" extra picks the mode: 0 creates and 1 edits. In edit mode, the send button goes
 * to sendNews with the "news_id" extra instead of validating the form.
 */
package com.example.threelibrary.addnews;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.upload.CustomUploadHelper;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;

/**
 * 导入新闻
 */
public class CreatNewsImportActivity extends DActivity implements View.OnClickListener {

    private EditText linkUrlEdit;
    private TextView addTitleView;//标题
    private ImageView addImgView;//封面
    private Button sendBtn;

    private String smallPicPath = "";//封面地址
    private String title;
    private int type=0;//0创建 1编辑
    private int newsId;//编辑的ID

    private CustomUploadHelper imageHelper = new CustomUploadHelper("minisite", ".jpg");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addnews_activity_creat_news_import);
        Intent intent=getIntent();
        if(intent!=null){
            type=intent.getIntExtra("type",0);
        }

        initView();

        // The news ID is read only in edit mode, and after initView, so the views already exist
        // when loadNews runs.
        if(type==1){
            //编辑新闻
            newsId=intent.getIntExtra("news_id",0);
            loadNews(newsId);
        }
    }

    private void initView(){
        linkUrlEdit = getView(R.id.link_url);
        sendBtn = getView(R.id.send_btn);
        sendBtn.setOnClickListener(this);
        addTitleView = getView(R.id.add_title);
        addTitleView.setOnClickListener(this);
        addImgView = getView(R.id.add_img);
        addImgView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens are ignored, so the title keeps its previous value.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {

            case 1://获取标题
                // Request code 1 matches the title screen started from the add_title click; the
                // returned "title" extra becomes both the stored title and the label text.
                title = data.getStringExtra("title");
                addTitleView.setText(title);
                break;
            default:
                break;
        }
    }

    private void loadNews(int newsId){
    }

    @Override
    public void onClick(View v) {
        int Id = v.getId();
        if (Id == R.id.add_img) {//选择封面
            pickImage();
        } else if (Id == R.id.send_btn) {
            // Edit mode skips all form checks below and hands off straight to sendNews.
            if(type==1){
                //修改
                sendNews(newsId);
                return;
            }

            String link_url = linkUrlEdit.getText().toString().trim();

            if (title == null || title.equals("")) {
                showToastShort("请输入标题");
                return;
            }
            if (link_url.equals("")) {
                showToastShort("链接地址不能为空");
                return;
            }
            if (!(link_url.startsWith("http://") || link_url.startsWith("https://"))) {
                showToastShort("请输入正确的链接地址!");
                return;
            }
            // Only the title, the cover path (empty unless set elsewhere) and the trimmed URL are
            // passed on; this screen stays open underneath.
            Intent intent = new Intent(CreatNewsImportActivity.this, PushLinkActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("smallpic_path", smallPicPath);
            intent.putExtra("link_url", link_url);
            startActivity(intent);
        } else if (Id == R.id.add_title) {
            Intent titleIntent = new Intent(CreatNewsImportActivity.this, ImportNewsAddTitleActivity.class);
            startActivityForResult(titleIntent, 1);
        }
    }

    private void pickImage() {
    }

    private void sendNews(int id){
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
