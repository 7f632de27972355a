/*
 * Publishing-options screen for a composed news item. onCreate reads the block list, title,
 * background music, cover, template ID and mode extras, and records whether a cover was given. It
 * then sets up the push-mode radio group and the date and time views. The "type" extra is stored
 * in from. When it is 2, the three radio buttons are disabled so the mode stays at button 1, and
 * onCreate clicks completeView if it is set. Date and time taps are routed through onClick to the
 * picker methods.
 */
package com.example.threelibrary.addnews;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.upload.CustomUploadHelper;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.CreatNewsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 开始发布新闻
 */
public class PushNewsActivity extends DActivity implements View.OnClickListener {

    private int pushType = 0;

    private TextView dateView;
    private TextView timeView;
    private RadioGroup radioGroup;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton radioButton3;
    private TextView completeView;

    private String title = "";//标题
    private String bgmUrl = "";//背景url
    private String bgmName = "";//背景 名字
    private String content = "";
    private String smallPicPath = "";//封面地址
    private String templateId = "";//模板id
    private List<String> selectedPics=new ArrayList<>();
    private List<CreatNewsBean> newsList;
    /**
     * 来自主页的快速入口
     */
    private Boolean fromMainQuick = false;
    private int hasPicFlag = 0;

    private int from;
    private int newsId;
    String hint="";
    private int hasPicState=0;//0无，1有

    private CustomUploadHelper imageHelper = new CustomUploadHelper("minisite", ".jpg");
    private List<String> picPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addnews_activity_push_news);

        Intent intent = getIntent();
        if (intent != null) {
            fromMainQuick = intent.getBooleanExtra("is_from_main_quick", false);
            // The cast is unchecked; the list is whatever the sender serialized under "list".
            newsList = (List<CreatNewsBean>) getIntent().getSerializableExtra("list");
            title = intent.getStringExtra("title");
            bgmUrl = intent.getStringExtra("bgm_url");
            bgmName = intent.getStringExtra("bgm_name");
            smallPicPath = intent.getStringExtra("smallpic_path");
            templateId = intent.getStringExtra("template_id");
            // The sender's "type" extra is stored in from; a value of 2 switches on the locked
            // mode handled in initView and at the end of onCreate.
            from = intent.getIntExtra("type", 0);
            newsId = intent.getIntExtra("news_id", 0);
        }


        //判断封面是否存在
        if (TextUtils.isEmpty(smallPicPath)) {
            hasPicFlag = 0;
            hasPicState=0;
        } else {
            hasPicFlag = 1;
            hasPicState=1;
        }


        initView();

        // This runs after initView, so the radio buttons are already disabled; completeView is
        // clicked only when it is non-null.
        if (from == 2 && completeView != null) {
            completeView.performClick();
        }
    }

    private void showTimePicker() {
    }

    private void showDatePicker(int startRelativeYear, int relativeYear) {
    }

    private void initView() {
        dateView = getView(R.id.chek_date);
        dateView.setOnClickListener(this);
        timeView = getView(R.id.chek_time);
        timeView.setOnClickListener(this);

        radioGroup = getView(R.id.push_rg);
        radioButton1 = getView(R.id.push_rb_1);
        radioButton2 = getView(R.id.push_rb_2);
        radioButton3 = getView(R.id.push_rb_3);

        // Checked before the listener is set, so no callback fires and pushType stays at its
        // default 0.
        radioButton1.setChecked(true);

        if (from == 2) {
            // Disables the group's first three children by index, which relies on the three
            // buttons being those children; button 1 stays checked, so pushType stays 0.
            for (int i = 0; i < 3; ++i) {
                radioGroup.getChildAt(i).setEnabled(false);
            }
        }

        //选择浮现类型
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Buttons 1, 2 and 3 map to pushType 0, 1 and 2; any other id leaves pushType
                // unchanged.
                if (checkedId == R.id.push_rb_1) {
                    pushType = 0;
                } else if (checkedId == R.id.push_rb_2) {
                    pushType = 1;
                } else if (checkedId == R.id.push_rb_3) {
                    pushType = 2;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int Id = v.getId();
        if (Id == R.id.chek_date) {
            // Passes 0 and 3 as the start and end year offsets, the same range PushLinkActivity
            // computes.
            showDatePicker(0, 3);
        } else if (Id == R.id.chek_time) {
            showTimePicker();
        }
    }

}
