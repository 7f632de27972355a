/*
 * Plays a list of XimaMp3 tracks with one ExoPlayer, run as a foreground service that shows a
 * notification. Clients bind through LocalBinder and call playAt, playNext, pausePlayback and the
 * other methods directly; onStartCommand can also start playback from intent extras and the cached
 * play list. A tick loop reschedules itself every 200 ms, reports progress to the single
 * ProgressListener, and once a second writes the current item's position to the history database,
 * which playAt reads back to resume the item. The list grows by paging listUrl as playback nears
 * its end, a failed URL is replaced by the item's fallback URL, and incoming calls or a lost
 * network pause playback with flags that decide how it resumes.
 */
package com.example.threelibrary.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.example.threelibrary.Music.Mp3Activity;
import com.example.threelibrary.R;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.database.history.History;
import com.example.threelibrary.model.XimaMp3;
import com.example.threelibrary.util.CacheKeys;
import com.example.threelibrary.util.NetworkUtil;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.StringUtils;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BaseMusicService extends Service {
    public ExoPlayer player;
    private String playUrl;

    public String albumId;
    //资源类型
    private String sourceType;
    /**
     * Track length in ms, captured each time the player reaches STATE_READY; it stays 0 until the
     * first item is ready and is used by seekToPercent and onProgress.
     */
    public long duration;

    public List<XimaMp3> playList=new ArrayList<>();
    /**
     * Index into playList of the item being played; -1 means nothing has been chosen yet, which
     * getCurrentItem and tick treat as no item.
     */
    private  int currentIndex=-1;
    public int getCurrentIndex()
    {
        return  currentIndex;
    }

    /**
     * Returns null rather than throwing when the list is null or the index is outside it, for
     * example the initial -1 or an index left over after the list was replaced by a shorter one.
     */
    public   XimaMp3  getCurrentItem()
    {
        if(playList!=null)
        {
            if(playList.size()>currentIndex&&currentIndex>-1)
            {
                return playList.get(currentIndex);
            }
            else
            {
                return  null;
            }
        }
        else
        {
            return null;
        }
    }
    /**
     * Replaces the in-memory list with the cached copy and returns it, so currentIndex may no
     * longer match the new list.
     */
    public List<XimaMp3> loadPlayList() {
        List<XimaMp3> list= TrStatic.getCachedList(CacheKeys.playList,XimaMp3.class);
        this.playList =list;
        return list;
    }


    //页数 从1开始
    private int page=1;
    /**
     * Guards against overlapping page requests: it is cleared when a request starts and set again
     * in onFinished, which runs after success, error or cancel alike.
     */
    private boolean  canLoadMore=true;
    /**
     * Set once a page comes back with fewer than 20 items or no list URL exists; playNext then
     * stops prefetching and tells the user there is no next track.
     */
    private boolean  reachedEnd=false;
    /**
     * The page number is advanced before the request is sent, so the first call after initPlayList
     * with page 1 requests page 2.
     */
    public void loadNextPage()
    {
        Logger.log("加载新的");

        if(StringUtils.isEmpty(listUrl))
        {
            reachedEnd=true;
            return;
        }
        if(!canLoadMore)
        {
            return;
        }
        page++;
        canLoadMore=false;
        RequestParams requestParams= TrStatic.buildRequest(listUrl);
        requestParams.addQueryStringParameter("albumId",this.albumId);
        requestParams.addQueryStringParameter("page",page+"");
        x.http().get(requestParams,  new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                List<XimaMp3> pData = ResultParser.parseEncryptedResultList(result,XimaMp3.class).getDataList();

                // A short page marks the end: 20 items means more may follow, while 13 items means
                // this was the last page.
                if(pData.size()<20)
                {
                    reachedEnd=true;
                }

                List<XimaMp3>  dataList=pData;
                // New items are appended, so indexes of existing items and currentIndex stay
                // valid; the grown list is written back to the cache that onStartCommand and
                // loadPlayList read.
                playList.addAll(dataList);
                TrStatic.saveObjectCache(CacheKeys.playList,playList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                canLoadMore=true;

            }
        });
    }
    private String listUrl;
    /**
     * Resets reachedEnd so paging can resume for the new album; the caller's page is the last page
     * already loaded, and the next loadNextPage requests page+1.
     */
    public void initPlayList(List<XimaMp3> playList, String albumId, int page, String sourceType, String name, String listUrl) {
        this.playList =playList;
        this.albumId=albumId;
        this.sourceType=sourceType;
        this.listUrl=listUrl;
        this.page =page;
        reachedEnd=false;
    }
    public Handler mainHandler;
    /**
     * Toasts need a Looper thread, so the text is posted to the main looper and this method may be
     * called from any thread.
     */
    public void showToast(final String text) {
        mainHandler=new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //运行在主线程,执行操作
                Toast.makeText(getApplicationContext(),text, Toast.LENGTH_LONG).show();
            }
        });
    }
    public void pausePlayback() {
        if(player!=null)
        {
            player.pause();
        }
        else
        {
            TrStatic.showToastSafe("暂停出错，请反馈给管理员");
        }
    }

    //手动触发继续播放
    public void resumePlayback() {

        if(pausedByNetwork)
        {
            pausedByNetwork =false;

            //尝试换一条播放试试
            playNext();
        }
        else
        {
            player.play();
        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger.log("BaseMusicService----------------_>onBind");
        return new LocalBinder();
    }

    //创建Binder对象，返回给客户端
    public class LocalBinder extends Binder {
        //声明方法，将当前的Service对象返回
        public BaseMusicService getService() {
            return BaseMusicService.this;
        }
    }

    private int playMode=0;
    private int maxRetryCount =3;
    PendingIntent contentPendingIntent = null;
    /**
     * Set when the player reports an error and cleared when it reaches STATE_READY; the
     * end-of-track handler checks it so an error does not also trigger an automatic skip.
     */
    public boolean errorOccurred=false;
    /**
     * One-shot request to start playing as soon as the next prepare reaches STATE_READY; it is
     * consumed there so later ready events (for example after a seek) do not restart a paused
     * player.
     */
    private boolean playWhenPrepared=false;
    /**
     * Set in onDestroy so the next tick stops rescheduling itself instead of touching the released
     * player.
     */
    private boolean destroyed=false;



    @SuppressLint("WrongConstant")
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("BaseMusicService----------------_>onCreate");

        player=  new ExoPlayer.Builder(getApplication()).build();
        player.addListener(new Player.Listener() {

            //当播放状态
            @SuppressLint("WrongConstant")
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                //STATE_READY 当解码器能对当前位置进行播放或当前位置已经是资源文件的最后位置时，Player状态变为STATE_READY
                if (playbackState == ExoPlayer.STATE_READY){
                    errorOccurred=false;
                    if(playWhenPrepared)
                    {
                        playWhenPrepared=false;
                        player.play();
                    }
                    duration = player.getDuration();
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 20001;
                            tickHandler.sendMessage(message);
                        }
                    },1000);
                    if (progressListener != null) {
                        progressListener.onTick();
                        progressListener.onReady();
                    }
                }
                //已经播放到资源末尾，Player状态变STATE_ENDED
                if (playbackState == ExoPlayer.STATE_ENDED) {
                    Logger.log("播放完成");
                    stopForeground(true);
                    if (NetworkUtil.isNetworkConnected()) {
                        //防止异常退出，播放下一首
                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!errorOccurred) {
                                    if (player.getCurrentPosition() > 1000) {
                                        playNext();
                                    }
                                }
                            }
                        }, 1000);

                    } else {
                        Logger.log("网络异常");
                        // Without a network the next item would fail to load, so the flag is kept
                        // for resumePlayback to try playNext later.
                        pausedByNetwork =true;

                    }
                }

            }

            @Override
            public void onPlayerError(PlaybackException error)  {
                Logger.log("播放失败了");
                // The URI of the item that failed is compared with the fallback below to tell
                // whether the fallback itself has just failed.
                String url=player.getCurrentMediaItem().localConfiguration.uri.toString();
                errorOccurred=true;
                //出现异常，上报后换备用地址重试
                String  playUrl64TempX= new ArrayList<>( playList).get(currentIndex).getPlayUrl64Temp();
                boolean isTestVideo=url.indexOf("media.example")>-1;
                // Without a fallback URL, for the test host, or when the fallback URL itself failed,
                // the error is only reported; otherwise it is reported and the fallback URL is
                // prepared in place of the failed one.
                if(isTestVideo||StringUtils.isEmpty(playUrl64TempX)||url.equals(playUrl64TempX))
                {
                    TrStatic.toast("播放失败，请联系客服");
                    RequestParams requestParams= TrStatic.buildRequest(TrStatic.apiUrl+"/insertErrorVideo");
                    requestParams.addQueryStringParameter("videoMId", new ArrayList<>( playList).get(currentIndex).getmId());
                    requestParams.addQueryStringParameter("fun","4");
                    requestParams.addQueryStringParameter("summary",url);
                    TrStatic.sendGetRequest(requestParams,null);
                }
                else
                {
                    RequestParams requestParams= TrStatic.buildRequest(TrStatic.apiUrl+"/insertErrorVideo");
                    requestParams.addQueryStringParameter("videoMId", new ArrayList<>( playList).get(currentIndex).getmId());
                    requestParams.addQueryStringParameter("fun","4");
                    requestParams.addQueryStringParameter("summary",url);
                    TrStatic.sendGetRequest(requestParams,null);
                    // The failed item is removed and the fallback URL prepared in its place, with
                    // playWhenPrepared so it starts once ready; errorOccurred stays true until
                    // that happens.
                    player.stop();
                    player.clearMediaItems();
                    MediaItem mediaItem = new MediaItem.Builder()
                            .setUri(playUrl64TempX)
                            .build();
                    player.addMediaItem( mediaItem);
                    playWhenPrepared=true;
                    player.prepare();
                }


            }


        });

        //播放进度事件
        tick();
    }

    @Override
    public void onDestroy() {
        Logger.log("BaseMusicService----------------_>onDestroy");
        Logger.log("挂壁了service");
        destroyed=true;
            // The player is stopped and released only after destroyed is set, so a pending tick
            // sees the flag first.
            player.stop();
            player.release();
        super.onDestroy();


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("BaseMusicService----------------_>onStartCommand");
        // Tapping the notification opens Mp3Activity through this intent.
        Intent notificationIntent = new Intent();//实例化Intent对象
        notificationIntent.setClass(MainApplication.instance, Mp3Activity.class);//指定当前的Activity跳转到哪个Activity
        // A START_STICKY service restarted by the system receives a null intent, so only the
        // notification is rebuilt in that case.
        if (intent != null) {
            String  albumId = intent.getStringExtra("albumId");
            int page = intent.getIntExtra("page",0);
            String name = intent.getStringExtra("name");
            String  listUrl = intent.getStringExtra("listUrl");
            int index = intent.getIntExtra("index",-1);
            // The list itself is not in the extras; it is read from the cache, and only an index
            // above -1 starts playback.
            List<XimaMp3> pAlbumInfoList= TrStatic.getCachedList(CacheKeys.playList,XimaMp3.class);
            this.playList =pAlbumInfoList;
            if(index>-1)
            {
                currentIndex=index;
                initPlayList(pAlbumInfoList,albumId,page,"ximaMp3","",listUrl);
                playAt(currentIndex);

                //已是最后一首时去加载下一页
                if(this.playList.size()==currentIndex+1)
                {
                    loadNextPage();
                }
            }
        }
        // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions;
        // FLAG_UPDATE_CURRENT refreshes an existing one with the same request code.
        PendingIntent pendingIntent = PendingIntent
                .getActivity(
                        this,
                        0,
                        notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                                | PendingIntent.FLAG_IMMUTABLE );
        NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification =null;

        // From Android O onward a notification must belong to a channel, which is created here
        // with low importance; creating an existing channel again is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String id = "channel_1";
            String description = "143";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(id, description, importance);
            manager.createNotificationChannel(mChannel);
            notification = new Notification.Builder(MainApplication.instance,id).setCategory(Notification.CATEGORY_MESSAGE)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.notifi_title))
                    .setContentText(getString(R.string.notifi_title))
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build();

        } else {
            notification = new Notification.Builder(this)
                    .setContentTitle(getString(R.string.notifi_title))
                    .setContentText(getString(R.string.notifi_content))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .build();
        }
        // Running in the foreground with this notification keeps the service alive while audio
        // plays in the background.
        startForeground(12346, notification);

        return START_STICKY;

    }
    //电话监听器
    public PhoneStateListener phoneStateListener = new PhoneStateListener()
    {
        @Override
        public void onCallStateChanged(int state, String incomingNumber)
        {
            if (state == TelephonyManager.CALL_STATE_RINGING)
            {
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                //如果铃声不是静音
                if(audioManager.getStreamVolume(AudioManager.STREAM_RING) > 0)
                {
                    Logger.log("当电话打进来时");
                    if(player!=null&&player.isPlaying())
                    {
                        pausedByCall=true;
                        player.pause();
                    }

                }

            }
            else if (state == TelephonyManager.CALL_STATE_OFFHOOK)
            {
                if(player!=null){
                    try
                    {
                        player.pause();
                    }
                    catch (Exception e){

                    }

                }
                Logger.log("接电话");
            }
            else if (state == TelephonyManager.CALL_STATE_IDLE)
            {
                //如果电话关闭 并且是 因为电话而中断音乐的则 回复

                if(player!=null&&pausedByCall&&!player.isPlaying())
                {
                    player.play();
                    pausedByCall=false;
                }

                Logger.log("闲置状态");
            }
        }
    };
    private boolean pausedByNetwork=false;
    private boolean pausedByCall=false;

    /**
     * Saves the index, tells the listener a track switch started, then replaces the player's item,
     * seeks to the saved history position and prepares with playWhenPrepared set so playback
     * begins when ready.
     */
    public void playAt(int index) {
        currentIndex=index;
        TrStatic.savePlayPosition(index);

        if (progressListener != null) {
            progressListener.onReady();
        }
        if(playList==null)
        {
            return;
        }
        // An index outside the list throws here and the method returns without touching the
        // player, after currentIndex and the saved position were already updated.
        try {
            playUrl=new ArrayList<>(playList).get(currentIndex).getPlayUrl64();
        } catch (Exception e) {

            return;
        }
        playUrl= new ArrayList<>( playList).get(currentIndex).getPlayUrl64();
        player.stop();
        player.clearMediaItems();
        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(playUrl)
                .build();
        player.addMediaItem( mediaItem);


        XimaMp3 item = playList.get(index);
        try {
                 // History rows are keyed by the item's mId; a missing row yields an empty
                 // History, whose historyTime is null so no seek happens.
                 history = MainApplication.historyDb.findById(History.class, item.getmId());

                 if(history==null)
                 {
                     history=new History();
                 }
        } catch (DbException e) {
            e.printStackTrace();
        }

        historyTime=     history.historyTime;
        if(historyTime!=null)
        {
            // A stored time that is not a number falls back to 0, seeking to the start.
            Long time=0L;
            try {
                time=Long.parseLong(historyTime);
            }catch (Exception e)
                {

                }

            player.seekTo(time);
        }
        playWhenPrepared=true;
        player.prepare();
    }
    public History history=new History();
    public void playNext() {

        // Only advances while a next item exists; at the last item it shows a message only if the
        // list is known to be complete, otherwise it waits silently for paging.
        if (currentIndex < playList.size() - 1) {
            //准备播放，判断当前列表数量是否完成，预缓存数据
            Logger.log(currentIndex);
            // Prefetches when fewer than 5 items remain counting the current one, e.g. size 20 and
            // index 16 gives 4 and loads the next page.
            if(playList.size() -currentIndex<5&&!reachedEnd)
            {
                loadNextPage();
            }
            ++currentIndex;
            playAt(currentIndex);
        } else {
            if(reachedEnd)
            {
                Logger.log("没有下一首了");
                showToast("没有下一首了");
            }


        }
    }

    public void playPrevious() {
        if (currentIndex > 0) {
            --currentIndex;
            playAt(currentIndex);
        }
    }

    /**
     * Takes a 0–100 percentage of the last known duration, e.g. 25 of 200000 ms seeks to 50000 ms;
     * before the first ready event duration is 0 and it seeks to 0.
     */
    public void seekToPercent(long percentLong) {

        long newLong= (long) (duration*(percentLong/(float)100));
        player.seekTo(newLong);

    }

    /**
     * Callbacks come from the tick loop every 200 ms and from the player's ready event; only one
     * listener is held and setting a new one replaces the old.
     */
    public interface ProgressListener {
        // 切换曲目或准备就绪时
        void onReady();

        // 准备就绪后触发
        void onTick();
        // 播放状态，每200毫秒一次
        void onPlayStateChanged( boolean isPlaying);

        // 累计的毫秒数，每200毫秒一次
        void onElapsed(int everySecondTick);

        // 当播放进度改变
        void onProgress(long total, long current);
    }

    private ProgressListener progressListener;
    public void setProgressListener(ProgressListener l) {
        progressListener = l;
    }

    private int tickCount = 0;

    // 使用Handler进行延迟发送消息
    @SuppressLint("HandlerLeak")
    public Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 触发ProgressListener的onTick方法
            if (msg.what == 20001 && progressListener != null) {
                progressListener.onTick();
            }
        }
    };
    String historyTime = null;

    /**
     * tickCount grows by 200 each call, so the every-1000 check is true on every fifth tick, about
     * once a second.
     */
    public void tick() {
        if(destroyed)
        {
            return;
        }
        tickCount += 200;

        //每秒存一次
        if(tickCount%1000==0)
        {
            if(playList!=null&&currentIndex!=-1&&playList.size()>currentIndex)
            {
                XimaMp3 item = playList.get(currentIndex);
                History history=new History();
                if(item!=null)
                {
                    // A position is stored only for tracks longer than 480000 ms and while the
                    // position is under 450000 ms; otherwise 0 is stored. A 600000 ms track at
                    // 120000 ms stores 120000, at 500000 ms it stores 0, and a 300000 ms track
                    // always stores 0.
                    history.setHistoryTime(""+(player != null && player.getDuration() != 0 && player.getDuration() > 30 * 16000 && player.getCurrentPosition() < 450000 ? player.getCurrentPosition() : 0));
                    history.setUuid(TrStatic.getUserUuid());
                    history.setCateGory(""+item.getMp3Type());
                    history.setmId(item.getmId());
                    history.setTitle(item.getTitle());
                    history.setYuliu1(item.getDetailType());
                    history.setYuliu2(""+item.getFun());
                    history.setSummary("");
                    history.setCoverImg(item.getCoverLarge());
                    history.setDuration(player.getDuration()+"");
                    history.setUrl(item.getPlayUrl64());
                    history.setFromWhere(item.getFromWhere());
                    history.sethType(4);
                    history.setUpdated_at(TrStatic.getTimeSeconds());
                    history.setStatus(1);


                    try {
                        // Deleting the old row before saving keeps a single history row per mId.
                        MainApplication.historyDb.deleteById(History.class,history.getmId());
                        MainApplication.historyDb.save(history);
                    } catch (DbException e) {
                        e.printStackTrace();

                    }
                }
            }
        }
        if (progressListener != null) {
            progressListener.onElapsed(tickCount);
            if(player !=null){
                // Any exception from the player or listener is logged so the loop still reaches
                // the rescheduling step below.
                try {
                    boolean isPlaying = player.isPlaying();
                    progressListener.onPlayStateChanged(isPlaying);
                    long currentPosition = player.getCurrentPosition();
                    progressListener.onProgress(duration, currentPosition);
                } catch (Exception e)
                {
                    Logger.log(e);
                }

            }
        }
        // Rescheduling at the end keeps the loop running until destroyed is set.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, 200);
    }

}
