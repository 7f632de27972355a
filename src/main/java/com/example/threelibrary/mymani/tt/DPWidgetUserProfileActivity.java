/*
 * Shows the activity_video_item_category layout and consumes every EventMessage delivered to its
 * EventBus subscriber without other handling. It adds nothing to the DActivity startup hook or to
 * the base class on destroy.
 */
package com.example.threelibrary.mymani.tt;

import android.content.Context;
import android.os.Bundle;

import org.greenrobot.eventbus.Subscribe;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.util.EventMessage;

public class DPWidgetUserProfileActivity extends DActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_item_category);
        Minit(this);
        getResources();
    }

    @Override
    @Subscribe
    public void onEvent(EventMessage messageModel) {
        messageModel.consume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void dobusiness(Context mContext, int startType) {

    }
}
