/*
 * Declares what ad and splash routing must supply. Each screen method takes the calling Activity
 * and an incoming Intent and returns the Intent to start. Other methods give the video fragments,
 * start the ad SDKs, and add, remove or update RemenBean items.
 */
package ads;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.belsatra.baselibrary.model.RemenBean;

/**
 * 广告与开屏的路由：把各个位置对应到本模块的页面和 fragment（实现见 SplashAdRouter）。
 */
public interface AdRouter {

    Intent getSecondaryActivityIntent(Activity context, Intent intent);

    Intent getBaiduSplashIntent(Activity activity, Intent intent);

    void initAdSdks();

    Intent getOppoSplashIntent(Activity context, Intent intent);

    /**
     * MainFragment places the fragment returned by getVideoCategoryFragment into its tab
     * container.
     */
    Fragment getVideoAdItemFragment();

    Fragment getVideoCategoryFragment();

    Intent getTertiaryActivityIntent(Activity context, Intent intent);

    void addRemenItem(RemenBean data);

    void removeRemenItem(RemenBean data);

    Intent getBaiduCustomSplashIntent(Activity activity, Intent intent);

    void updateRemenItem(RemenBean data);

    Intent getFullScreenVideoIntent(Activity activity, Intent intent);

    Intent getTengxunSplashIntent(Activity activity, Intent intent);

    Intent getUnifiedInterstitialIntent(Activity activity, Intent intent);

    Intent getTouTiaoSplashIntent(Activity activity, Intent intent);
}
