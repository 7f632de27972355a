/*
 * Shows the items of one sheet, chosen by the folder_mId extra, and keeps the list's playing
 * marker in step with the music service. onCreate sets the toolbar title from the "title" extra
 * and starts a SongListLoader on "/folderItemList". onResume and dobusiness both pass a position
 * to that loader.
 */
package com.example.threelibrary.songSheet;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.CommenCallBackBean;
import com.example.threelibrary.model.XimaMp3;
import com.example.threelibrary.util.TrStatic;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import app.comment.SongListLoader;

public class SongSheetDetailActivity extends DActivity {
    private boolean autoLoad = true;
    List<XimaMp3> songs = new ArrayList<>();
    private String title;
    private String emptyLabel = "wuqu";
    private int pageIndex = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏系统自带的标题栏
        setContentView(R.layout.activity_mp3_xima);
        Minit(this,true);
        // Without extras no title is read and the toolbar keeps the title from its layout.
        if (paramBundle != null) {
            title = paramBundle.getString("title");
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if(title !=null){
            toolbar.setTitle(title);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The folder_mId extra, set from the sheet tapped in MySongSheetItemFragment, becomes the
        // query value of the list URL.
        songListLoader = new SongListLoader(musicService, thisActivity,emptyLabel,4,"",TrStatic.apiUrl + "/folderItemList?folder_mId="+getParamString("folder_mId")) {
            @Override
            protected void onCallBack(CommenCallBackBean commenCallBackBean) {

            }
        };
        songListLoader.load();
    }
    public SongListLoader songListLoader;
    @Override
    protected void onResume() {
        try {
            // songListLoader is created in onCreate, so it exists here; musicService may still be
            // null and is checked, and any exception while reading the index is ignored so
            // resuming goes on.
            if(musicService!=null){
                int idx = musicService.getCurrentIndex();
                songListLoader.setPlayingPosition(idx);

            }
        } catch (Exception ex) {
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        Logger.log("子类销毁");
        super.onDestroy();
    }


    @Override
    public void dobusiness(Context mContext, int funId) {
        // funId is passed straight through as the playing position.
        songListLoader.setPlayingPosition(funId);
    }


}
