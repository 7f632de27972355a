/*
 * Hosts the four-tab home screen and passes the square-post upload lifecycle to the community tab.
 * onCreate registers this activity as the publish and progress listener of the SquarePublisher
 * singleton (outside test mode). It also builds a non-swipeable SViewPager whose adapter hands out
 * one fragment per tab, and schedules a handler message that routes a push payload from the launch
 * intent. When the publish screen returns RESULT_OK, onActivityResult copies its extras into the
 * publisher and starts the upload. The progress, success, failure and cancel callbacks then update
 * squareFragment on the UI thread and save or clear the failed-post cache entry.
 */
package com.alribex.mamaxiqu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.media.AppConfig2;
import app.upload.SquarePublisher;
import app.upload.ThreadManager;

import org.greenrobot.eventbus.Subscribe;

import com.alribex.mamaxiqu.tabmain.MainFragment;
import com.alribex.mamaxiqu.tabmain.SecondLayerFragment;
import com.alribex.mamaxiqu.tabmain.UserFragment;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.ReadSettingActivity;
import com.example.threelibrary.XPopup.HomeAddMenuPopup;
import com.example.threelibrary.model.FailedCircleBean;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.AppInitializer;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;

import app.cache.CacheEntry;

import logging.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import push.PushRouter;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import org.xutils.x;
import com.example.threelibrary.model.Tconstant;

public class HomeActivity extends MActivity  implements SquarePublisher.PublishListener, SquarePublisher.ProgressListener {


    /**
     * Index of the selected tab, 0 to 3, kept in step by onPageSelected and read by onBackPressed.
     */
    private int currentPage =0;

    private IndicatorViewPager indicatorViewPager;
    private View centerView;
    private FixedIndicatorView indicatorView;


    /**
     * Created once in onCreate; the adapter returns this same instance for tab 2, so the upload
     * callbacks below address that object.
     */
    private MySquareFragment squareFragment;
    private Fragment mainFragment;
    private SecondLayerFragment secondLayerFragment;
    private final int publishRequestCode = 3301;

   /**
    * The publish fields are filled by onActivityResult from the publish screen's extras. onFailure
    * copies publishContent and publishTags into the saved failed post. resetPublishState clears
    * all of them except publishTags, which onActivityResult overwrites right after the reset
    * anyway.
    */
   private String publishContent = "";
   private String publishTags = "";
    private List<String> pictureList = new ArrayList<>();
    private String videoPath = "";
    private String placeholderText = "";
    private String placeholderTag = "";
    private String videoCover = "";
    /**
     * Stays -1 until onActivityResult copies in the mode extra.
     */
    private int publishMode = -1;
    private boolean publishToGrowthPhoto = false;

    /**
     * Static, so its value is shared by every instance and can be read without a reference; true
     * from onCreate until onDestroy.
     */
    public static boolean isActive = false;

    public long lastActionTime =0;
    public long lastTimeStamp = 0;

    public int status = 0;

    /**
     * Attached only to centerView in onCreate; the identity check means the popup opens only for
     * that view even if the listener is reused.
     */
    private View.OnClickListener centerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == centerView) {
                new XPopup.Builder(HomeActivity.this).asCustom(new HomeAddMenuPopup(HomeActivity.this)).show();
            }
        }
    };

    /**
     * With playStatus set, back shows the exit dialog instead of leaving. Otherwise, when
     * MainApplication.sourceType is 1, stats are sent and a process kill is scheduled. In both
     * page branches the normal back handling then runs.
     */
    @Override
    @Subscribe
    public void onBackPressed() {
        if (playStatus){
            showExitDialog( this );
        } else {

            if (MainApplication.sourceType == 1) {
                TrStatic.sendAppStats();
                // Posted rather than run inline, so super.onBackPressed below executes first. The
                // kill happens 200 ms later, and only if isRunning is still true at that moment.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isRunning)
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }, 200);
            }
            if ( currentPage == 2) {
                super.onBackPressed();

            } else {
                super.onBackPressed();

             }

        }
    }

    /**
     * Formats the file's last-modified time as yyyy-MM-dd in the default time zone.
     * File.lastModified returns 0 for a missing file, so a bad path yields the epoch date, e.g.
     * 1970-01-01 in UTC.
     */
    private String getFileDate( String filePath ){

        File f = new File( filePath );
        java.util.Date d = new java.util.Date( f.lastModified() );
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String time = sf.format(d) ;

        return time;

    }

    /**
     * Called at the start of every publish result, so a new upload never carries pictures, video
     * paths or mode from the previous one.
     */
    private void resetPublishState(){
        pictureList.clear();
        videoPath = "";
        placeholderText = "";
        placeholderTag = "";
        videoCover = "";
        publishMode = -1;
        publishContent = "";
        publishToGrowthPhoto = false;
    }

    @Override
    public void onFailure() {
        // The work is posted to the UI thread because it touches squareFragment's views. The
        // failed post is rebuilt from the publisher's own lists rather than from pictureList.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                List<String> imagePaths = SquarePublisher.getInstance().getImagePaths();
                StringBuffer imagePathsBuff = new StringBuffer();
                // A comma is added only between items. For example, [a.jpg, b.jpg] becomes
                // "a.jpg,b.jpg", one item has no separator, and an empty list gives "".
                for ( int i =0 ; i<imagePaths.size();i++){
                    imagePathsBuff.append( imagePaths.get(i) );
                    if ( i < imagePaths.size()-1  ) {
                        imagePathsBuff.append(",");
                    }
                }

                List<String> hallenList = SquarePublisher.getInstance().getUploadedUrls();
                StringBuffer hallenListBuff = new StringBuffer();
                for ( int i = 0 ; i<hallenList.size();i++){
                    hallenListBuff.append( hallenList.get(i) );
                    if ( i < hallenList.size()-1 ) {
                        hallenListBuff.append(",");
                    }
                }

                FailedCircleBean circleBean = new FailedCircleBean();
                circleBean.setUploadPicsUrl( imagePathsBuff.toString() );
                circleBean.setQiniuPicsUrl( hallenListBuff.toString()  );
                // Keeps the last percent reported by onProgress, so the stored record shows how
                // far the upload got before failing.
                circleBean.setPercent(uploadPercent);
                circleBean.setContent( publishContent );
                circleBean.setSelectTags( publishTags );
                // cids, kids and type are fixed to "1" in every saved failure.
                circleBean.setCids("1");
                circleBean.setKids("1");
                circleBean.setType("1");

                String value = new Gson().toJson( circleBean ) ;

                // Stored as JSON under a single key. onCancelled2 and onSuccess2 overwrite that
                // key with "", so at most one failed post is kept at a time.
                MainApplication.storeManager.save( new CacheEntry( TrStatic.getFailedCircleKey() , value) );

                if( squareFragment != null ) {
                    squareFragment.runBackgroundTask(8);
                    squareFragment.setFailedLayoutVisibility( View.VISIBLE   );
                }
            }
        });
    }

    //取消
    @Override
    public void onCancelled2() {
            // The toast is shown on the calling thread. The UI-thread block then hides the
            // progress bar, zeroes uploadPercent and the publisher's progress base, clears the
            // saved failed post and resets the bar to 0.
            TrStatic.showToast(HomeActivity.this ,"取消"  );

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            squareFragment.setProgressVisibility(View.GONE);
                            uploadPercent = 0;
                            MainApplication.storeManager.save( new CacheEntry( TrStatic.getFailedCircleKey() , "") );
                            SquarePublisher.getInstance().setProgressBase(0);
                            squareFragment.setUploadProgress(0);
                        }
                    });
                }
            });



    }


    /**
     * On success the bar jumps to 100 and is hidden, the returned bean is prepended to the square
     * list, the failed-post entry is cleared and the progress base is reset. When squareFragment
     * is null none of this runs, including the cache clear.
     */
    @Override
    public void onSuccess2(final SquareBean bean) {
        //成功

        TrStatic.showToast(HomeActivity.this ,"成功"  );
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                        if( squareFragment != null ) {
                            squareFragment.setUploadProgress(100);
                            squareFragment.setProgressVisibility(View.GONE);
                            uploadPercent = 0;
                            squareFragment.prependBean(bean);

                            MainApplication.storeManager.save( new CacheEntry( TrStatic.getFailedCircleKey() , "") );

                            SquarePublisher.getInstance().setProgressBase(0);
                            // The bar value is set back to 0 after 500 ms, so the next upload's
                            // bar starts empty; it is already hidden by then.
                            ThreadManager.runOnMainDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    squareFragment.setUploadProgress(0);
                                }
                            }, 500);

                        }

            }
        });



    }

    public void setupHook(){

    }

    /**
     * Last percent from onProgress, written only on the UI thread. onFailure stores it; success
     * and cancel set it back to 0.
     */
    private int uploadPercent = 0;
    //进度
    @Override
    public void onProgress( final int percent){
       // Each report shows the bar, hides any failed layout left from an earlier failure and sets
       // the bar to the new percent.
       runOnUiThread(new Runnable() {
           @Override
           public void run() {

                       uploadPercent = percent;
                       if( squareFragment != null ) {
                           squareFragment.setProgressVisibility(View.VISIBLE);
                           squareFragment.setFailedLayoutVisibility( View.GONE );
                           squareFragment.setUploadProgress(percent);
                       }

           }
       });




    }

    /**
     * Created with the field initialisers; the handler refers to this activity through a weak
     * reference.
     */
    private ActivityHandler activityHandler = new ActivityHandler( this );

    /**
     * Handles the single message code that onCreate posts. It reads the launch intent's extras and
     * hands the push payload string to PushRouter. It stops without action when the activity is
     * gone, or when the extras or the payload are missing.
     */
    private class ActivityHandler extends Handler {

        private WeakReference<HomeActivity> activityRef;

        public ActivityHandler(HomeActivity activity) {
            this.activityRef = new WeakReference<HomeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            // Returns early once the referenced activity has been collected.
            HomeActivity activity = activityRef.get();
            if ( activity == null) {
                return;
            }

            switch (msg.what) {
                case 5402:
                    Bundle b = getIntent().getExtras();
                    if (b == null) {
                        return;
                    }
                    String message = b.getString("cn.upush.android.EXTRA");
                    if (message == null) {
                        return;
                    }

                    PushRouter.handle(HomeActivity.this, message);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, so this line has
        // to stay above it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home);

        isActive = true;
        hasEvenBus = true;
        startDog();
        Minit(this , true);

        TrStatic.initAppState( MyApplication.instance , this );

        setupHook();

        TrStatic.sendSavedStats();
        TrStatic.sendDetailedStats();

        hasEvenBus = true;
        startTtsServer();

        // Push routing runs 1000 ms later on this handler, after onCreate has returned and the
        // tabs are set up.
        activityHandler.sendEmptyMessageDelayed(5402 , 1000);

        // The publisher singleton may fail in static initialisation. ExceptionInInitializerError
        // is caught so the home screen still opens, with a toast instead of upload support. In
        // test mode the listeners are never registered, so upload callbacks do not reach this
        // activity.
        try {
            if ( !TrStatic.isTestMode() ){
                SquarePublisher.getInstance().setListener(this);

                SquarePublisher.getInstance().setProgressListener(this);
            }

        } catch ( ExceptionInInitializerError error ){
            if (TrStatic.isTestMode()){
                TrStatic.showToastSafe(  "你的手机系统版本太低，部分功能可能受限" );

            }else {
                TrStatic.toast( "图片服务异常" );
                Logger.error("错误", error);
                Logger.printStackTrace(error);
            }
        }

        // The initializer runs only when AppInitializer reports it has not run yet.
        if (!AppInitializer.isInitialized()) {
            AppInitializer.initialize(this);
        }


        // The fragments must exist before the adapter is set, because getFragmentForPage returns
        // secondLayerFragment and squareFragment. mainFragment is not handed to the pager, which
        // builds its own MainFragment for tab 0.
        squareFragment = new MySquareFragment();
        mainFragment = new MainFragment();
        secondLayerFragment = new SecondLayerFragment();

        SViewPager viewPager = (SViewPager) findViewById(R.id.tabmain_viewPager);
        indicatorView = (FixedIndicatorView) findViewById(R.id.tabmain_indicator);
        centerView = findViewById(R.id.tabmain_center);
        centerView.setOnClickListener(centerClickListener);



        // The selected tab's text uses R.color.main and the others gray.
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(getResources().getColor(R.color.main), Color.GRAY));
        String appApiUrl = AppConfig2.appApiUrl;
        int i = appApiUrl.indexOf("laigebook");

        indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);

        indicatorViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));


        viewPager.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Swiping is disabled, so pages change only through setCurrentItem, as called by the tab
        // click handlers in getViewForTab.
        viewPager.setCanScroll(false);

        // With four tabs, a limit of 4 keeps every page within reach of any other, so created tab
        // fragments stay alive while switching.
        viewPager.setOffscreenPageLimit( 4);

        // The privacy prompt appears whenever the stored friendsMessage value is empty.
        if (StringUtils.isEmpty( MainApplication.storeManager.getData("friendsMessage") )){
            showPrivacy();
        }


    }

    /**
     * Uses request code 1010101. onActivityResult here reacts only to the publish request code, so
     * this result reaches only the superclass.
     */
    public void openReadSettings(){
        Intent intent = new Intent();
        intent.setClass(thisActivity,ReadSettingActivity.class);
        startActivityForResult(intent,1010101);
    }

    AlertDialog.Builder exitDialogBuilder = null;

    /**
     * Each call builds a fresh dialog with two choices. The positive button sends the device to
     * the home launcher without finishing this activity. The negative button stops the music
     * service if one exists. It then kills the process when sourceType is 1 and otherwise finishes
     * the activity.
     */
    public void showExitDialog(Context context){

        if ( exitDialogBuilder != null ) {
            exitDialogBuilder.setCancelable(true);
        }
        exitDialogBuilder = new AlertDialog.Builder(context);


        exitDialogBuilder.setTitle("提示").setMessage("广场舞播放中，确定退出妈妈广场舞？")
                .setPositiveButton("回到桌面", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent home = new Intent(Intent.ACTION_MAIN);
                        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        home.addCategory(Intent.CATEGORY_HOME);
                        startActivity(home);

                    }
                }).setNegativeButton("退出应用", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if (musicService != null) {
                    stopMusicService();
                }

                if (MainApplication.sourceType == 1) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

                HomeActivity.this.finish();


            }
        }).show();


    }

    /**
     * getCount is taken from tabTitles, so tabTitles, tabIcons and the branches in
     * getFragmentForPage must keep the same length and order.
     */
    private class TabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private String[] tabTitles = {"看戏","听戏","社区","个人"};
        private int[] tabIcons = {R.drawable.one_selector,R.drawable.two_selector,R.drawable.three_selector,R.drawable.four_selector};
        private LayoutInflater inflater;

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount()
        {
            return tabTitles.length;
        }

        @Override
        public Fragment getFragmentForPage(int position){
            // Every page gets its position and showFrameTitle "true", and tab 2 also gets a title.
            // Tabs 1 and 2 return the activity's shared instances, while tabs 0 and 3 build a new
            // fragment on each call. A position outside 0 to 3 falls back to a MainFragment
            // without arguments.
            Bundle b = new Bundle();
            b.putInt("position", position);


            b.putString("showFrameTitle", "true");

            if ( position == 0 ) {
                Fragment m = new MainFragment();
                m.setArguments(b);
                return m;
            }

            if ( position == 1 ) {
                secondLayerFragment.setArguments(b);
                return secondLayerFragment;
            }

            if ( position == 2 ) {
                b.putString("title", "社区");
                squareFragment.setArguments(b);
                return squareFragment;
            }

            if ( position == 3 ) {
                Fragment m = new UserFragment();
                m.setArguments(b);
                return m;
            }

            Fragment m = new MainFragment();

            return m;


        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup containerView) {
            // Reuses convertView when one is supplied. The root of tab_main must be a TextView,
            // since the view is cast to one below.
            if( convertView == null){
                convertView = inflater.inflate(R.layout.tab_main, containerView, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(tabTitles[position]);

            // The click is registered through TrStatic.setupTrackedClick with the tab title as its
            // label. It switches page without animation.
            TrStatic.setupTrackedClick(convertView, tabTitles[position], new TrStatic.ClickCallback() {
                @Override
                public void onClick(View v) {
                    indicatorViewPager.setCurrentItem(position, false);  // 点击改变viewPager的页面
                }
            });
            Drawable top= getResources().getDrawable(tabIcons[position]);
            // setCompoundDrawables draws with the drawable's existing bounds, so they must be set
            // first. Here each icon is 50 by 50 pixels, placed above the text.
            top.setBounds( 0, 0, 50, 50);
            textView.setCompoundDrawables( null,top,null,null);

            return textView;
        }
    }



    @Override
    @Subscribe
    public void onEvent(EventMessage event) {

        // The event goes to the superclass first. Code 10024 then rebuilds the pager adapter 200
        // ms later, if isRunning still holds, so the tab fragments are fetched again from
        // getFragmentForPage.
        super.onEvent(event);

        Logger.debug("hml", "----onEvent收到了消息：" + event.getMessage());
        if (event.getCode().intValue() == 10024) {

            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isRunning) {
                        indicatorViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
                        indicatorViewPager.notifyDataSetChanged();
                    }

                }
            }, 200);

        }
    }


    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Any result other than RESULT_OK is ignored before the request code is looked at.
        if (resultCode != RESULT_OK){
            return;
        }
        if ( requestCode == Tconstant.REQUEST_CODE_PUBLISH ){

            // Resetting before the null check means a failed result also leaves the publish fields
            // empty.
            resetPublishState();
            if ( data == null ) {
                showToastShort("发布失败,请稍候再试");
                return;
            }
            // A missing extra defaults to 1, so the result is handled as a video post.
            int circle_mode = data.getIntExtra("publish_circle_mode" , 1 ); // 0 : 图文    1 : 视频
            publishMode = circle_mode;
            String publish_circle_content = data.getStringExtra("publish_pic_content");
            String publish_circle_tags = data.getStringExtra("publish_circle_tags");
            publishContent =  publish_circle_content;
            publishTags = publish_circle_tags;
            publishToGrowthPhoto = data.getBooleanExtra("publish_circle_to_growthphoto", false);
            String publishPicList = data.getStringExtra("publish_pic_list");
            videoPath = data.getStringExtra("publish_video_path");
            videoCover = data.getStringExtra("publish_video_cover");



            // The publisher's three lists are cleared before refilling, so paths and URLs from an
            // earlier upload cannot mix into this one.
            SquarePublisher.getInstance().getImagePaths().clear();
            SquarePublisher.getInstance().getUploadedUrls().clear();
            SquarePublisher.getInstance().getPendingUrls().clear();
            SquarePublisher.getInstance().setSummary( publish_circle_content );
            SquarePublisher.getInstance().setMediaType(circle_mode);
            // In video mode pictureList holds exactly two entries, the video path then its cover,
            // and both go to the image paths. No pending entries are added.
            if (circle_mode == 1){
                pictureList.add(videoPath);
                pictureList.add(videoCover);
                SquarePublisher.getInstance().getImagePaths().addAll(pictureList);

            }else {


                // In picture mode, for example, "a.jpg,b.jpg" splits into two paths, while null or
                // "" adds none.
                if ( publishPicList != null && !publishPicList.equals( "" )) {
                    String[] pictures = publishPicList.split(",");
                    for (String imagePath : pictures) {
                        pictureList.add(imagePath);
                    }
                }

                if ( pictureList != null && pictureList.size() !=0) {
                    // Each path and its file date from getFileDate are added together, so the
                    // image-path and pending lists keep the same length and order.
                    for (String imagePath : pictureList) {
                        SquarePublisher.getInstance().getImagePaths().add(imagePath);
                        SquarePublisher.getInstance().getPendingUrls().add(getFileDate(imagePath));
                    }
                }

                SquarePublisher.getInstance().setTitle("圈子标签");
            }

            // Results arrive later through onProgress, onSuccess2, onFailure or onCancelled2.
            SquarePublisher.getInstance().startUpload( circle_mode );
        }

    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onStop(){
        super.onStop();
    }


    @Override
    protected void onDestroy(){
        isActive = false;
        // When sourceType is 1, stats are sent in onBackPressed before the delayed kill instead of
        // here.
        if (MainApplication.sourceType != 1) {
            TrStatic.sendAppStats();
        }
        super.onDestroy();
    }


}
