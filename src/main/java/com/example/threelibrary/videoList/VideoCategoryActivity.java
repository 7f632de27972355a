/*
 * Hosts a VideoCategoryWrapFragment, which onCreate adds to the fragment container after the
 * layout and Minit setup. Apart from that the activity does nothing: dobusiness is empty, and the
 * event handler reads the message without acting on it.
 */
package com.example.threelibrary.videoList;

import android.content.Context;
import android.os.Bundle;

import org.greenrobot.eventbus.Subscribe;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.util.EventMessage;

public class VideoCategoryActivity extends DActivity {
    @Override
    public void dobusiness(Context mContext, int startType) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_item_category);

        Minit(this);

        getResources();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, new VideoCategoryWrapFragment()).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Subscribe
    public void onEvent(EventMessage msg) {
        msg.getMessage();
    }
}
