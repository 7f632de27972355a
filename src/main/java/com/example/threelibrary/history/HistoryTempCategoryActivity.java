/*
 * Thin host for browsing history: it sets the container layout, runs the base Minit setup and
 * places one HistoryCategoryWrapFragment into fragment_container, which then handles all fetching
 * and tabs.
 */
package com.example.threelibrary.history;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import org.greenrobot.eventbus.Subscribe;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.util.EventMessage;

public class HistoryTempCategoryActivity extends DActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_temp_category);
		Minit(this);
		Resources resource = getResources();


		// Adds the fragment only on first creation; after recreation the restored fragment is kept.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new HistoryCategoryWrapFragment()).commit();
		}

	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Overrides the base subscriber; event messages are read here but cause no change in this
	 * activity.
	 */
	@Override
	@Subscribe
	public void onEvent(EventMessage meg) {
		String msg = meg.getMessage();// 消息字符串
	}

	@Override
	public void dobusiness(Context mContext, int pageIndex){

	}



}
