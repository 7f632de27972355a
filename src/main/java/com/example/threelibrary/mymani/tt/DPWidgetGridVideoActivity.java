/*
 * Shows a screen built from its layout whose title bar's right-hand text opens
 * DPWidgetUserProfileActivity. It also consumes each EventMessage delivered to its EventBus
 * subscriber without further handling, and leaves the DActivity startup hook empty.
 */
package com.example.threelibrary.mymani.tt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.greenrobot.eventbus.Subscribe;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.view.title.CommonTitleBar;

public class DPWidgetGridVideoActivity extends DActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_widget_grid_video);
        Minit(this);
        getResources();

        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.commonTitleBar);
        // Each tap starts a fresh DPWidgetUserProfileActivity on top of this one; thisActivity is
        // inherited from DActivity.
        titleBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setClass(thisActivity, DPWidgetUserProfileActivity.class);
                startActivity(it);
            }
        });
    }
    @Override
    public void dobusiness(Context mContext, int startType) {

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
}
