/*
 * Opens the app's screens from any code by building intents and starting them through the
 * application instance instead of an Activity, which is why each startActivity call here sets
 * FLAG_ACTIVITY_NEW_TASK. Most screens are reached through implicit intents from createIntent,
 * which pair an action string from the static fields with TrStatic.categoryPackage as the
 * category. A few calls use explicit classes, build a web page URL, or hand off to fileHelper.
 * Several launches call overridePendingTransition on ActivityStack's current activity right after
 * startActivity, so the slide-from-bottom animation applies to the transition just started.
 */
package com.example.threelibrary.util;

import android.content.Intent;
import android.os.Bundle;

import com.example.JustWebViewActivity;
import com.example.threelibrary.ActivityStack;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.Music.Mp3Activity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.Dialog;
import com.example.threelibrary.model.SuperBean;
import com.belsatra.baselibrary.model.RemenBean;

import org.xutils.http.RequestParams;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.model.Tconstant;

public class IntentNavigator {
    /**
     * createIntent pairs these action strings with TrStatic.categoryPackage; a target activity
     * must declare a matching intent filter for the launch to resolve.
     */
    public static String homeAction = "android.intent.action.d.HomeActivity";
    public static String oldMp3DownAction = "android.intent.action.d.OldMp3downActivity";
    public static String provinceAction = "android.intent.action.d.ProvinceActivity";
    public static String forFrameAction = "android.intent.action.d.ForFrameActivity";
    public static String searchCategoryAction = "android.intent.action.d.SearchCategoryActivity";
    public static String bookInfoAction = "android.intent.action.d.BookInfoActivity";

    public static String publicCircleAction = "android.intent.action.d.PublichJiaohuiCircleActivity";
    public static String webViewAction = "android.intent.action.d.MUniWebViewActivity";
    public static String townDetailAction = "android.intent.action.d.TownDetailActivity";

    /**
     * Reuses the caller's intent when one is given, keeping its extras, and overwrites its action.
     */
    public static Intent createIntent(Intent intent, String openActivity) {
        if (intent == null) {
            intent = new Intent();
        }
        // split takes a regex, so the dot is escaped; a value such as "com" gives one part and
        // throws a SecurityException before any intent is sent.
        if (TrStatic.categoryPackage.split("\\.").length < 2) {
            throw new SecurityException("你还未填写包名");
        }
        intent.setAction(openActivity);
        intent.addCategory(TrStatic.categoryPackage);
        return intent;
    }

    public static void startHome(SuperBean toUserBean) {
        Intent intent = IntentNavigator.createIntent(new Intent(), homeAction);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle b = new Bundle();
        intent.putExtras(b);
        MainApplication.instance.startActivity(intent);
    }

    public static void openWebPage(Dialog dialog) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An explicit class, so this launch depends neither on categoryPackage nor on intent
        // filters.
        intent.setClass(MainApplication.instance, JustWebViewActivity.class);
        Bundle b = new Bundle();
        b.putString("webTitle", dialog.getWebTitle());
        // The dialog's URL is passed through TrStatic.buildRequest and sent in its string form.
        b.putString("webUrl", TrStatic.buildRequest(dialog.getWebUrl()).toString());
        b.putInt("id", -1);
        intent.putExtras(b);
        MainApplication.instance.startActivity(intent);
    }

    public static void openBookDetail(String bookMId, String mId, String type) {
        // A missing type is first reported through TrStatic.reportPointCountError and then stops
        // the navigation, so nothing opens.
        if (StringUtils.isEmpty(type)) {
            TrStatic.reportPointCountError("缺少detailType");
        }
        if (StringUtils.isEmpty(type)) {
            return;
        }
        RequestParams params = TrStatic.buildRequest(MainApplication.h5Url + "#/pages/book/bookDetail");
        // chapterMId is added only when a chapter id is given; bookMId and detailType are always
        // appended after the h5 route fragment.
        if (mId != null)
            params.addQueryStringParameter("chapterMId", mId);
        params.addQueryStringParameter("bookMId", bookMId);
        params.addQueryStringParameter("detailType", "" + type);
        String url = params.toString();
        Bundle b = new Bundle();
        b.putString("webUrl", url);
        b.putString("title", "0");
        // The page opens through TrStatic.openWebPage with the built URL rather than through an
        // intent from this class.
        TrStatic.openWebPage(b);
    }


    public static void openBookInfo(String mId, int fromWhere) {
        // A fromWhere of 0 or an empty mId shows a toast and opens nothing.
        if (fromWhere == 0) {
            TrStatic.showToastSafe("缺少fromWhere");
            return;
        }
        if (StringUtils.isEmpty(mId)) {
            TrStatic.showToastSafe("缺少mId");
            return;
        }
        Intent intent = IntentNavigator.createIntent(new Intent(), IntentNavigator.bookInfoAction);
        intent.putExtra("mId", mId);
        // fromWhere is sent as a string under both fromWhere and detailType; for example, 2
        // becomes "2" in each.
        intent.putExtra("fromWhere", fromWhere + "");
        intent.putExtra("detailType", fromWhere + "");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.instance.startActivity(intent);
        ActivityStack.getInstance().currentActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    /**
     * bundle must be non-null; it is changed in place by adding frameKey under Frame_Key.
     */
    public static void openFrame(int frameKey, Bundle bundle) {
        Intent intent = IntentNavigator.createIntent(new Intent(), IntentNavigator.forFrameAction);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        bundle.putInt("Frame_Key", frameKey);
        intent.putExtras(bundle);
        MainApplication.instance.startActivity(intent);
    }

    /**
     * Handled entirely by the application's fileHelper; no intent is built here.
     */
    public static void openRemenItem(RemenBean remenBean) {
        MainApplication.instance.fileHelper.openRemenItem(remenBean);
    }

    public static void openRemenChapter(RemenBean remenBean) {
        MainApplication.instance.fileHelper.openRemenChapter(remenBean);
    }

    public static void openWebView(Bundle bundle) {
        Intent intent = IntentNavigator.createIntent(new Intent(), IntentNavigator.webViewAction);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null bundle opens the web view with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        MainApplication.instance.startActivity(intent);
    }

    public static void openMp3Player() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(MainApplication.instance, Mp3Activity.class);
        MainApplication.instance.startActivity(intent);
        ActivityStack.getInstance().currentActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);

    }

    public static void openOldMp3Download() {
        Intent intent = IntentNavigator.createIntent(new Intent(), IntentNavigator.oldMp3DownAction);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.instance.startActivity(intent);
        ActivityStack.getInstance().currentActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    public static void openProvince(Bundle b) {
        Intent intent = IntentNavigator.createIntent(new Intent(), IntentNavigator.provinceAction);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (b != null)
            intent.putExtras(b);
        MainApplication.instance.startActivity(intent);
    }

    /**
     * intent may be null, in which case createIntent starts a new one; setFlags replaces any flags
     * the caller had set.
     */
    public static void openPublicCircle(Intent intent) {
        intent = IntentNavigator.createIntent(intent, IntentNavigator.publicCircleAction);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.instance.startActivity(intent);
        ActivityStack.getInstance().currentActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }


    public static void openSearchCategory() {
        Intent intent = IntentNavigator.createIntent(new Intent(), IntentNavigator.searchCategoryAction);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.instance.startActivity(intent);
        ActivityStack.getInstance().currentActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    /**
     * Opens the Frame_SpaceFragment frame with string extras isMine "yes" and showFrameTitle
     * "true"; toUserBean must be non-null.
     */
    public static void openPersonalCenter(SuperBean toUserBean) {
        Bundle frameBundle = new Bundle();
        frameBundle.putString("title", "个人中心");
        frameBundle.putString("isMine", "yes");
        frameBundle.putString("showFrameTitle", "true");
        frameBundle.putString("queryUuid", toUserBean.getUid());
        frameBundle.putString("queryUuid", toUserBean.getUuid());
        IntentNavigator.openFrame(Tconstant.Frame_SpaceFragment, frameBundle);
    }

    /**
     * As with openPublicCircle, a null intent is allowed, and the caller's flags are replaced by
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void openTownDetail(Intent intent) {
        intent = IntentNavigator.createIntent(intent, IntentNavigator.townDetailAction);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.instance.startActivity(intent);
        ActivityStack.getInstance().currentActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    public static void openRemenTopic(RemenBean remenBean) {
        MainApplication.instance.fileHelper.openRemenTopic(remenBean);
    }
}
