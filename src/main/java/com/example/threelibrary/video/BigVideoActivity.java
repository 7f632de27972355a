/*
 * Video player screen that keeps all of the parent activity's playback setup and only relabels the
 * close button.
 */
package com.example.threelibrary.video;

import com.example.threelibrary.R;

public class BigVideoActivity extends BigVideoBetaGSYActivity {
	@Override
	public void initContent(){
		super.initContent();
		findSuperTextView(R.id.close_btn).setCenterString("关闭视频");
	}
}
