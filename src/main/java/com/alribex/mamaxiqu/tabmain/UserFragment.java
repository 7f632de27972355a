/*
 * Builds the profile tab lazily: the layout is inflated and every click handler set once, on first
 * visibility, while the login label is refreshed each time the tab shows. Login and settings go
 * through TrStatic and IntentNavigator, and read settings go to the host activity. Collections,
 * history and downloads open activities without extras through openOnClick, and the song sheet
 * opens with fun 4.
 */
package com.alribex.mamaxiqu.tabmain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alribex.mamaxiqu.HomeActivity;
import com.alribex.mamaxiqu.R;
import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.collect.CollectActivity;
import com.example.threelibrary.downList.DownCategoryActivity;
import com.example.threelibrary.history.HistoryTempCategoryActivity;
import com.example.threelibrary.model.Tconstant;
import com.example.threelibrary.songSheet.SongSheetActivity;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.TrStatic;

/**
 * 首页"个人"页：登录入口和我的收藏、观看历史、我的下载、我的歌单、设置。
 */
public class UserFragment extends DLazyFragment {

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        inflateLayout(R.layout.fragment_tab_user);
        findView(R.id.user_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here checkLogin gets true; onVisible passes false and uses only the returned
                // result to choose the label.
                TrStatic.checkLogin(true);
            }
        });
        openOnClick(R.id.user_collect, CollectActivity.class);
        openOnClick(R.id.user_history, HistoryTempCategoryActivity.class);
        openOnClick(R.id.user_down, DownCategoryActivity.class);
        findView(R.id.user_song_sheet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fun 4 is the same value that SongListLoader gives to history songs.
                startActivity(new Intent(getActivity(), SongSheetActivity.class).putExtra("fun", 4));   // 歌单 (1204 书单)
            }
        });
        findView(R.id.user_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openFrame(Tconstant.Frame_User_Setting, new Bundle());
            }
        });
        // The tab must be hosted by HomeActivity, because this handler casts getActivity() to it.
        findView(R.id.user_read_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).openReadSettings();
            }
        });
    }

    /** 每次显示时刷新：已登录显示昵称，否则"点击登录"。 */
    @Override
    protected void onVisible() {
        ((TextView) findView(R.id.user_login)).setText(TrStatic.checkLogin(false) ? TrStatic.getUserInfo().getNickname() : "点击登录");
    }

    /**
     * The parameter is the target activity class, not the host. The Intent carries no extras.
     */
    private void openOnClick(int viewId, final Class<?> activity) {
        findView(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), activity));
            }
        });
    }
}
