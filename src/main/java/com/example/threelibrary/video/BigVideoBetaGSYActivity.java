/*
 * Plays a single video whose URL comes from the launch parameters, falling back to a built-in
 * stream when none is given and expanding it with TrStatic.toFullUrl. A VideoPlayHelper is created
 * in onCreate, and the back, configuration, pause, resume and destroy callbacks forward to it
 * before calling super. Each forward is guarded by a null check because onDestroy releases the
 * player and clears the field. Subclasses customise the screen through initContent, which runs
 * last in onCreate, so the player and the close button already exist when it runs.
 */
package com.example.threelibrary.video;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.comment.VideoPlayHelper;

import com.example.threelibrary.CallbackListener;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.util.TrStatic;

public class BigVideoBetaGSYActivity extends DActivity {
	public VideoPlayHelper videoPlayer;
	CallbackListener callback = null;

	@Override
	public void onBackPressed() {
		if (videoPlayer != null) {
			videoPlayer.exitFullscreen();
		}
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		if (videoPlayer != null) {
			videoPlayer.onConfigChanged(newConfig);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_big_beta_gsy_video);
		barInit=false;
		Minit(this);
		String videoUrl = paramBundle.getString("videoUrl");
		if (videoUrl == null) {
			videoUrl = "https://iqiyi.cdn9-okzy.com/20200226/6696_18774bfa/1000k/hls/index.m3u8";
		}
		videoUrl = TrStatic.toFullUrl(videoUrl);
		//主视图

		View videoWrap = findViewById(R.id.parent);
		videoPlayer = new VideoPlayHelper(thisActivity);
		videoPlayer.start(videoWrap, videoUrl);
		LinearLayout parent1 = findViewById(R.id.video_wrap);
		videoPlayer.setListener(new VideoPlayHelper.VideoPlayListener() {
		});

		//关闭按钮
		findSuperTextView(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			};
		});

		//子类追加的初始化
		initContent();

	}
	public void initContent(){
		//留给子类覆盖
	}

	@Override
	protected void onDestroy() {
		if (videoPlayer != null) {
			// The player is released and the field set to null, so any later callback's null check
			// skips the player instead of touching a released one.
			videoPlayer.release2();
			videoPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (videoPlayer != null) {
			videoPlayer.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (videoPlayer != null) {
			videoPlayer.onResume();
		}
		super.onResume();
	}
}
