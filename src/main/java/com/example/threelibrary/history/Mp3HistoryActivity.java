/*
 * Shows the listening-history list through a SongListLoader created in onCreate, and keeps the
 * loader's playing row in step with the music service's current track.
 */
package com.example.threelibrary.history;

import android.content.Context;
import android.os.Bundle;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.CommenCallBackBean;
import com.example.threelibrary.model.XimaMp3;
import com.example.threelibrary.util.TrStatic;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import app.comment.SongListLoader;

public class Mp3HistoryActivity extends DActivity  {

	public SongListLoader historyLoader;
	List<XimaMp3> ximaItems = new ArrayList<XimaMp3>();
	private boolean hasMore = true;
	private int pageIndex = 1;
	private boolean loading = false;
	private String historyTag;
	long cutoffTime = 1642990058354L;
	@Override
	public void dobusiness(Context mContext, int pageIndex){

		// The page index from the base class is passed straight on as the playing position.
		historyLoader.setPlayingPosition(pageIndex);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mp3_xima);
		titleBar = "收听历史";

		Minit(this,true);

		// The loader gets the music service, this activity and fixed arguments. Its callback body
		// is empty, so this activity does nothing with the callback data.
		historyLoader = new SongListLoader(musicService, thisActivity,historyTag, 1201, "hostory", TrStatic.packageId) {

			@Override
			protected void onCallBack(CommenCallBackBean data) {
			}
		};

	 historyLoader.load();

	}

	@Override
	protected void onDestroy() {
		Logger.d("子类销毁");
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Each resume sets the loader's playing position to the service's current index. Any
		// exception here is swallowed, so super.onResume() is always reached.
		try {
			if (this.musicService != null) {
				this.historyLoader.setPlayingPosition(this.musicService.getCurrentIndex());
			}
		} catch (Exception e) {}
		super.onResume();
	}
}
