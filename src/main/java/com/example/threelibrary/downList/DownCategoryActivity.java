/*
 * Hosts the download list screen. It inflates a container layout, calls the base activity's Minit,
 * and on first creation places a DownCategoryWrapFragment into the fragment container, which
 * builds the tabs itself; dobusiness is empty.
 */
package com.example.threelibrary.downList;

import android.content.Context;
import android.os.Bundle;

import org.greenrobot.eventbus.Subscribe;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.util.EventMessage;

public class DownCategoryActivity extends DActivity {

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_item_category);
        Minit(DownCategoryActivity.this);
        getResources();
        if (savedInstanceState == null) {
            DownCategoryWrapFragment fragment = new DownCategoryWrapFragment();
            // Added only on first creation; a recreated activity keeps the wrap fragment the
            // manager restores.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public void dobusiness(Context mContext, int position) {

    }



    /**
     * Subscribe marks this override as an EventBus handler; it reads the message text but acts on
     * nothing.
     */
    @Subscribe
    @Override
    public void onEvent(EventMessage eventMessage) {

        eventMessage.getMessage();
    }

}
