/*
 * Registers itself on the application when it is constructed and keeps every activity that lies
 * between onActivityCreated and onActivityDestroyed in a list. It reports whether a HomeActivity
 * is among them, and isReady adds MainApplication.isAppInited to that check. It also builds the
 * intents for the music and download services and unwraps the music service from its binder.
 */
package helper;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.example.threelibrary.MainApplication;
import com.example.threelibrary.service.BaseMusicService;
import com.alribex.mamaxiqu.service.DownService;
import com.example.threelibrary.util.TrStatic;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用生命周期：记录已创建、未销毁的页面，首页在时应用才算"活着"。
 * Also hands out the intents of the music and download services.
 */
public class LifecycleHelper implements Application.ActivityLifecycleCallbacks {

    /**
     * Entries are kept in creation order and removed by identity in onActivityDestroyed.
     */
    private List<Activity> aliveActivities = new ArrayList<>();

    public LifecycleHelper(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * True while a HomeActivity has been created and not yet destroyed.
     */
    public boolean isAlive() {
        for (int i = 0; i < aliveActivities.size(); i++) {
            // Matches only the simple class name, so any class named HomeActivity in any package
            // counts.
            if ("HomeActivity".equals(aliveActivities.get(i).getClass().getSimpleName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化完成且首页在，推送可以直接处理
     */
    public boolean isReady() {
        return MainApplication.isAppInited && isAlive();
    }

    public Intent getMusicIntent(Activity activity) {
        Intent intent = new Intent();
        // The service is named by the string TrStatic.musicService and resolved within the
        // activity's package.
        intent.setClassName(activity, TrStatic.musicService);
        return intent;
    }

    public Intent getDownloadIntent(Activity activity) {
        return new Intent(activity, DownService.class);
    }

    public Service toMusicService(IBinder binder) {
        // The binder must be a BaseMusicService.LocalBinder; any other binder throws
        // ClassCastException.
        return ((BaseMusicService.LocalBinder) binder).getService();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        aliveActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        aliveActivities.remove(activity);
    }
}
