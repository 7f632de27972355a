/*
 * Runs a music player screen that reads the shared playlist and saved play position from TrStatic,
 * shows the current song's name, cover and lyrics, and forwards play, pause, seek, previous and
 * next to the musicService inherited from DActivity. onCreate calls initView, initPager and
 * initPlayback in that order, because the pager inflates coverImage and lyricView, which
 * loadCurrentSong then fills. doHandler reacts to handler messages: what 2 reloads the current
 * song, and what 1 refreshes the progress, lyric time and play/pause icon from the inherited
 * position, duration and playStatus fields. Server detail held in mp3Info decides which comment,
 * lyric, share, download and collect buttons appear, and lastMId stops that detail and the share
 * info from being fetched again for the same song.
 */
package com.example.threelibrary.Music;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.database.down.DownFile;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.materialiconlib.MaterialIconView;
import com.example.threelibrary.model.CollectBean;
import com.example.threelibrary.model.Mp3Info;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.model.XimaMp3;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.LyricPrefs;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TimeFormatUtils;
import com.example.threelibrary.view.MultiTouchViewPager;
import com.example.threelibrary.view.PlayPauseView;
import com.example.threelibrary.view.lyric.LyricView;
import com.belsatra.baselibrary.model.ShareInfo;
import com.youth.banner.transformer.DepthPageTransformer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import com.lxj.xpopup.XPopup;

import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * 播放音乐页面
 */

public class Mp3Activity extends DActivity implements View.OnClickListener {

    MultiTouchViewPager viewPager;
    com.example.threelibrary.view.PlayPauseView playPauseView;
    private CircleImageView coverImage;
    private LyricView lyricView;
    private TextView mTvQuality;//音质显示
    TextView lyricButton;
    MaterialIconView commentIcon;

    //component of play control
    SeekBar progressSeekBar;
    TextView positionText;
    TextView durationText;
    TextView songNameText;
    MaterialIconView prevButton;
    MaterialIconView nextButton;
    AppCompatImageView backIcon;
    AppCompatImageView collectIcon, collectedIcon, collectingIcon;//收藏、已收藏、正在收藏
    MaterialIconView moreIcon, downloadIcon, shareIcon;

    private View coverView;
    private View lrcView;
    /**
     * Index of the selected pager page; 1 is the lyric page, and only then does loadCurrentSong
     * fetch lyrics straight away.
     */
    private int pageIndex;
    private List<View> pageViews = new ArrayList<>();
    /**
     * Replaced by TrStatic.getXimaMp3List() on every loadCurrentSong, so it reflects the list as
     * of the last reload.
     */
    public List<XimaMp3> playlist = new ArrayList<>();
    /**
     * Cached lyric text for the current song; null or empty means it has not been fetched, and
     * loadCurrentSong resets it so a new song gets its own lyrics.
     */
    private String lyricContent = null;
    /**
     * Permission flags and messages for the current song; starts empty and is replaced by the
     * song's embedded info or by the server detail.
     */
    Mp3Info mp3Info = new Mp3Info();
    /**
     * mId of the song whose detail and share info were last requested; it starts empty, so the
     * first loaded song with a non-empty mId triggers a fetch.
     */
    public String lastMId = "";
    /**
     * Read from the "hasGeci" extra in onCreate; the value "no" hides the lyric button in
     * initPlayback.
     */
    public String geciEnabled = "yes";

    /**
     * A value of 1 shows the collected icon, and any other value shows the uncollected one; the
     * in-progress icon is not touched here.
     */
    public void updateCollectIcon(int collectd) {
        if (collectd == 1) {
            findViewById(R.id.collectIv).setVisibility(View.GONE);
            findViewById(R.id.collectIvEd).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.collectIv).setVisibility(View.VISIBLE);
            findViewById(R.id.collectIvEd).setVisibility(View.GONE);
        }
    }

    /**
     * Updates the icon before submitting, so the screen changes even while the request is pending;
     * onClick passes 1 to collect and 2 to cancel, and ximaMp3 must already be loaded.
     */
    public void saveCollectState(int stauts) {
        updateCollectIcon(stauts);
        CollectBean collect = new CollectBean();
        collect.setCollectType(4);
        collect.setCollectId(mId);
        collect.setCoverImg(ximaMp3.getCoverLarge());
        collect.setSummary(ximaMp3.getTitle());
        collect.setStatus(stauts);
        collect.setDetailType(ximaMp3.getDetailType());
        collect.setTitle(ximaMp3.getTitle());
        TrStatic.submitCollect(collect);
    }

    /**
     * Fetches lyrics only when none are cached and then hands hasGeci to applyLyric as the style
     * flag; a cached text is reapplied with styling on. Errors and cancels leave lyricContent
     * unset, so the next page switch or song load asks again.
     */
    public void loadLyric(final boolean hasGeci) {
        if (StringUtils.isEmpty(lyricContent)) {
            RequestParams params = TrStatic.buildRequest("/newChangshiLrc");
            params.addQueryStringParameter("mId", ximaMp3.getmId());
            params.addQueryStringParameter("fun", ximaMp3.getFun() + "");
            params.addQueryStringParameter("detailType", ximaMp3.getDetailType());
            TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
                @Override
                public void onResult(String result, int status) {
                    // The lyric text arrives in the result's msg field, not in its data.
                    ResultBean res = ResultParser.parseResult(result, XimaMp3.class);
                    lyricContent = res.getMsg();
                    applyLyric(hasGeci);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onFinished() {
                }
            });
        } else {
            applyLyric(true);
        }


    }

    /**
     * 加载歌曲专辑信息,以判断哪些功能 可以使用下
     */
    public void loadMp3Detail() {
        RequestParams params = TrStatic.buildRequest(TrStatic.apiUrl + "/mp3detail");
        params.addQueryStringParameter("mId", ximaMp3.getmId());
        params.addQueryStringParameter("detailType", ximaMp3.getDetailType());
        params.addQueryStringParameter("fun", ximaMp3.getDetailType());
        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int stauts) {
                // Parsed with Mp3Info.class, so getData below holds an Mp3Info that drives both
                // the collect icon and the action buttons.
                ResultBean res = ResultParser.parseResult(result, Mp3Info.class);
                // A successful answer hides the in-progress collect icon; updateCollectIcon then
                // shows exactly one of collected or uncollected.
                findViewById(R.id.collectIvIng).setVisibility(View.GONE);
                mp3Info = (Mp3Info) res.getData();
                updateCollectIcon(mp3Info.getCollected());
                updateActionButtons(mp3Info);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure only the in-progress icon stays visible, and tapping it in onClick
                // calls loadMp3Detail again.
                findViewById(R.id.collectIvIng).setVisibility(View.VISIBLE);
                findViewById(R.id.collectIvEd).setVisibility(View.GONE);
                findViewById(R.id.collectIv).setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * loadCurrentSong passes false when the song changes and the share button passes true; the
     * flag and a ShareInfo with fun 4 go straight to TrStatic.fetchShareInfo.
     */
    public void shareSong(Boolean isShow) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setmId(ximaMp3.getmId());
        shareInfo.setFun(4);
        shareInfo.setDetailType(ximaMp3.getDetailType());
        TrStatic.fetchShareInfo(isShow, shareInfo, dActivity);
    }

    @Override
    public void canDownLoadCallBack() {
        // A canDown of 2 blocks the download and shows the server's message; any other value goes
        // on to the login check.
        if (mp3Info.getCanDown() == 2) {
            TrStatic.toast(mp3Info.getCanDownMsg());
        } else {
            if (ximaMp3 != null) {
                if (TrStatic.checkLogin(true)) {
                    // The current song is stored as JSON in the inherited apiResult before the
                    // download info is requested for mId.
                    apiResult = JSON.toJSONString(ximaMp3);
                    DownFile downFile = new DownFile();
                    downFile.setmId(mId);
                    downFile.setDetailType(ximaMp3.getDetailType());
                    downFile.setFun(4);
                    TrStatic.recordEvent("downMp3", "downMp3");
                    TrStatic.fetchDownInfo(downFile, dActivity);
                }

            } else {
                TrStatic.toast("系统错误，请稍后下载");
            }


        }
    }

    //页内调完service后运行会里面到的 方法，ui
    public void loadCurrentSong() {
        // Cleared first so the lyric view never keeps the previous song's text once a different
        // song is loaded.
        lyricContent = null;
        //刷新音乐数据和界面
        playlist = TrStatic.getXimaMp3List();

        // Example: a playlist of 3 with saved position 3 fails the size check, shows the error
        // toast and keeps the previous ximaMp3.
        int currentIndex = TrStatic.getSavedPlayPosition();

        if (playlist != null && playlist.size() > currentIndex) {
            ximaMp3 = playlist.get(currentIndex);
            mId = ximaMp3.getmId();
            // When the song carries no info of its own, the previous flags stay until
            // loadMp3Detail returns.
            if (ximaMp3.getMp3Info() != null) {
                mp3Info = ximaMp3.getMp3Info();
            }
            songNameText.setText(ximaMp3.getName());
            TrStatic.loadImage(coverImage, ximaMp3.getCoverMiddle());//set art图片路径
            // Lyrics load here only while the lyric page is shown; otherwise onPageSelected loads
            // them when the user swipes there.
            if (pageIndex == 1) {
                loadLyric(true);
            }
        } else {
            TrStatic.toast("音乐列表有误");
        }
        // Action buttons and detail are refreshed for the song held after the playlist is re-read
        // above.
        if (ximaMp3 != null) {
            updateActionButtons(ximaMp3.getMp3Info());
            // The same mId as last time skips the network calls; a null mId always takes the else
            // branch and fetches again.
            if (ximaMp3.getmId() != null && lastMId.equals(ximaMp3.getmId())) {

            } else {
                //刷新mp3信息
                lastMId = ximaMp3.getmId();
                loadMp3Detail();
                shareSong(false);
            }
        }

    }

    /**
     * Acts only when the drag ends, so the service seeks once per drag instead of on every
     * progress step.
     */
    private class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // seek when finish drag
            if (musicService != null) {
                // seekbarState false stops doHandler from overwriting the bar while the service
                // seeks; a background thread turns it back on after one second. Progress is a 0 to
                // 100 percent value, matching how doHandler sets it.
                seekbarState = false;
                musicService.seekToPercent(seekBar.getProgress());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            seekbarState = true;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }

    @Override
    public void doHandler(Message msg) {
        // Message 2 reloads the song; message 1 syncs progress and play state. Every message then
        // reaches super.doHandler unless the page closes.
        if (msg.what == 2) {
            loadCurrentSong();
        }
        if (msg.what == 1) {
            //播放列表为空时关闭页面
            if (musicService.loadPlayList().size() == 0) {
                finish();
                return;
            } else {
                // Loads the song once when the service reports progress before any song is shown.
                if (ximaMp3 == null) {
                    loadCurrentSong();
                }
            }
            //play progress
            if (progressSeekBar != null && duration != 0 && seekbarState) {

                if (lyricView != null) {
                    lyricView.setCurrentTimeMillis(position);
                }
                if (progressSeekBar != null)
                    progressSeekBar.setProgress((int) (position * 100 / duration));
                // Within the last second the full length is shown: position 179800 of duration
                // 180500 would show 179 seconds, but prints 180 here.
                if (duration - position < 1000 && duration > position) {
                    positionText.setText(TimeFormatUtils.formatDuration((int) (duration / 1000)));
                } else {
                    positionText.setText(TimeFormatUtils.formatDuration((int) (position / 1000)));
                }
                durationText.setText(TimeFormatUtils.formatDuration((int) (duration / 1000)));
            }
            //play status
            if (playStatus) {

                if (!playPauseView.isPlaying()) {
                    playPauseView.play();
                }
            } else {
                if (playPauseView.isPlaying()) {
                    playPauseView.pause();
                }
            }
        }
        super.doHandler(msg);
    }

    public void updateActionButtons(Mp3Info mp3Info) {
        // A null info leaves every button as it is; otherwise a flag of 1 shows each button and
        // any other value hides it.
        if (mp3Info == null) {
            return;
        }
        if (mp3Info.getCanCommit() == 1) {
            findViewById(R.id.songCommentTv).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.songCommentTv).setVisibility(View.GONE);
        }
        if (mp3Info.getCanGeCi() == 1) {
            findViewById(R.id.geci).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.geci).setVisibility(View.GONE);
        }
        if (mp3Info.getCanShare() == 1) {
            findViewById(R.id.shareIv).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.shareIv).setVisibility(View.GONE);
        }
        if (mp3Info.getCanDown() == 1) {
            findViewById(R.id.downloadIv).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.downloadIv).setVisibility(View.GONE);
        }
        if (mp3Info.getCanCollect() == 1) {
            findViewById(R.id.collect_wrap).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.collect_wrap).setVisibility(View.GONE);
        }

    }


    //音乐位置更新， 播放上一首下一首，前面获取数据
    public void initPlayback() {
        // The song is loaded before startService and again at the end, after the prev and next
        // listeners are set.
        loadCurrentSong();
        startService();
        if (geciEnabled.equals("no")) {
            $(R.id.geci).setVisibility(View.GONE);
        }
        // These listeners replace the one initView set, so onClick never sees the prev and next
        // buttons.
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At index 0 only a toast is shown and playPrevious is not called.
                if (musicService != null && musicService.getCurrentIndex() == 0) {
                    TrStatic.showToast(thisActivity, "前面没有更多视频了");
                } else if (musicService != null) {
                    musicService.playPrevious();
                    loadCurrentSong();
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (musicService != null) {
                    musicService.playNext();
                    loadCurrentSong();
                }
            }
        });

        loadCurrentSong();
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    //页内转换页面
    public void initPager() {
        // Page 0 is the cover and page 1 the lyrics; coverImage, lyricView and mTvQuality exist
        // only after these inflations.
        coverView = LayoutInflater.from(this).inflate(R.layout.frag_player_coverview, viewPager, false);
        pageViews.add(coverView);//第一页
        lrcView = LayoutInflater.from(this).inflate(R.layout.frag_player_lrcview, viewPager, false);
        pageViews.add(lrcView);//第二页

        coverImage = (CircleImageView) coverView.findViewById(R.id.civ_cover);
        lyricView = lrcView.findViewById(R.id.lyricShow);
        mTvQuality = coverView.findViewById(R.id.tv_quality);

        //音效设置
        coverView.findViewById(R.id.tv_sound_effect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        MyPagerAdapter adapter = new MyPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(false, new DepthPageTransformer());

        // A limit of 2 with only two pages keeps both pages alive, so lyricView is not destroyed
        // when the cover page is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pageIndex = position;
                // Any page other than the cover is the lyric page; loadLyric uses the cache when
                // it has text.
                if (position != 0) {
                    loadLyric(true);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    public void showMoreMenu() {
        // A one-item bottom list; choosing it after a login check passes a SuperBean with fun 4
        // and the current mId to addSongSheet.
        new XPopup.Builder(thisActivity).dismissOnTouchOutside(true).asBottomList("更多操作",
                new String[]{"添加到歌单"}, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String sItem) {
                        if ("添加到歌单".equals(sItem)) {
                            if (TrStatic.checkLogin(true)) {
                                SuperBean super1 = new SuperBean();
                                super1.setFun(4);
                                super1.setmId(mId);
                                super1.setTitle("添加到歌单");
                                super1.setCreate_title("新建歌单");
                                addSongSheet(super1);
                            }
                        }

                    }
                }).show();
    }

    /**
     * Binds the controls and routes their clicks to onClick; views with no branch there, such as
     * the pager and the time texts, do nothing when tapped.
     */
    public void initView() {
        playPauseView = (PlayPauseView) findViewById(R.id.playPauseIv);
        backIcon = (AppCompatImageView) findViewById(R.id.backIv);
        moreIcon = (MaterialIconView) findViewById(R.id.songMore);
        collectIcon = (AppCompatImageView) findViewById(R.id.collectIv);
        collectedIcon = (AppCompatImageView) findViewById(R.id.collectIvEd);
        collectingIcon = (AppCompatImageView) findViewById(R.id.collectIvIng);
        shareIcon = (MaterialIconView) findViewById(R.id.shareIv);
        commentIcon = (MaterialIconView) findViewById(R.id.songCommentTv);
        lyricButton = (TextView) findViewById(R.id.geci);
        viewPager = (MultiTouchViewPager) findViewById(R.id.viewPager);
        progressSeekBar = (SeekBar) findViewById(R.id.progressSb);
        positionText = (TextView) findViewById(R.id.position_time);
        durationText = (TextView) findViewById(R.id.duration_time);
        songNameText = (TextView) findViewById(R.id.xiqu_name);
        prevButton = (MaterialIconView) findViewById(R.id.pr_btn);
        nextButton = (MaterialIconView) findViewById(R.id.next_btn);
        downloadIcon = (MaterialIconView) findViewById(R.id.downloadIv);
        playPauseView.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        collectedIcon.setOnClickListener(this);
        collectingIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
        lyricButton.setOnClickListener(this);
        viewPager.setOnClickListener(this);
        progressSeekBar.setOnClickListener(this);
        positionText.setOnClickListener(this);
        durationText.setOnClickListener(this);
        songNameText.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        downloadIcon.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_yinyue);
        Minit(this, true);
        // The lyric switch defaults to "yes" when the bundle lacks the key.
        if (paramBundle != null) {
            geciEnabled = paramBundle.getString("hasGeci", "yes");
        }
        initView();
        initPager();
        initPlayback();
        // The seek listener is attached last, after initPlayback has loaded the song.
        progressSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener());
    }

    public void applyLyric(boolean applyStyle) {

        // Styling from LyricPrefs is applied only when asked, but the content is always set, even
        // when it is null.
        if (applyStyle) {
            lyricView.setTextSize(LyricPrefs.getLyricSize());
            lyricView.setHighLightTextColor(LyricPrefs.getLyricColor());
            lyricView.setTouchable(true);
        }
        lyricView.setLyricContent(lyricContent);
    }

    @Override
    public void onClick(View v) {
        Intent tbIntent = new Intent();
        Bundle tbBundle = new Bundle();
        int id = v.getId();
        if (id == R.id.playPauseIv) {
            if (musicService != null) {
                if (playPauseView.isPlaying()) {
                    musicService.pausePlayback();
                } else {
                    musicService.resumePlayback();
                }
            }
            // play() runs after either branch; the next what 1 message in doHandler brings the
            // icon back in line with playStatus.
            playPauseView.play();

        } else if (id == R.id.backIv) {
            finish();
        } else if (id == R.id.songMore) {
            showMoreMenu();
        } else if (id == R.id.downloadIv) {
            canDownLoad("使用下载功能，需要使用到磁盘读写权限");
        } else if (id == R.id.collectIv) {
            // A canCollect of 2 blocks collecting with the server's message; any other value
            // collects with status 1.
            if (mp3Info.getCanCollect() == 2) {
                TrStatic.toast(mp3Info.getCanCollectMsg());
            } else {
                saveCollectState(1);
                TrStatic.toast("已收藏");
            }

        } else if (id == R.id.collectIvEd) {
            saveCollectState(2);
            TrStatic.toast("取消收藏");
        } else if (id == R.id.collectIvIng) {
            TrStatic.toast("网络不好,请稍后操作");
            // The in-progress icon doubles as a retry for the failed detail request.
            loadMp3Detail();
        } else if (id == R.id.shareIv) {
            if (mp3Info.getCanShare() == 2) {
                TrStatic.toast(mp3Info.getCanShareMsg());
            } else {
                shareSong(true);
            }

        } else if (id == R.id.songCommentTv) {

            if (mp3Info.getCanCommit() == 2) {
                TrStatic.toast(mp3Info.getCanCommitMsg());
            } else {
                tbIntent.setClass(thisActivity, SuperDetailActivity.class);
                // Opens the comment page with id 0, fun 4 and the song's comment web URL.
                tbBundle.putInt("id", 0);
                tbBundle.putString("mId", ximaMp3.getmId());
                tbBundle.putString("title", ximaMp3.getTitle() + "的评论");
                tbBundle.putString("detailType", ximaMp3.getDetailType());
                tbBundle.putBoolean("progressViewStatus", false);
                tbBundle.putString("webUrl", ximaMp3.getCommentWebUrl());
                tbBundle.putInt("fun", 4);
                tbIntent.putExtras(tbBundle);
                startActivity(tbIntent);
            }

        } else if (id == R.id.geci) { //切换到歌词页
            // Switching to page 1 fires onPageSelected, which loads the lyrics.
            if (viewPager != null)
                viewPager.setCurrentItem(1);
        }

    }

}
