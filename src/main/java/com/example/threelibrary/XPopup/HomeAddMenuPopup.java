/*
 * Shows a bottom sheet with two publish entries, each wired through TrStatic.setupTrackedClick.
 * The "write" entry stops early, with a toast, in test mode, while SquarePublisher is busy, or
 * when a failed-publish record is stored. Otherwise, after a login check, it opens the publish
 * screen through IntentNavigator when reviewChannel is "6", or starts PublichCircleActivity for a
 * result from the current activity. The article entry opens the H5 editor page after a login
 * check. Both entries close the sheet through dismissDelayed.
 */
package com.example.threelibrary.XPopup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import app.upload.SquarePublisher;

import com.example.threelibrary.R;
import com.example.threelibrary.ActivityStack;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.circle.PublichCircleActivity;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.IntentNavigator;
import com.lxj.xpopup.core.BottomPopupView;

import org.xutils.x;

import com.example.threelibrary.util.ScreenUtils;
import com.example.threelibrary.model.Tconstant;

public class HomeAddMenuPopup extends BottomPopupView {


    public HomeAddMenuPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_home_bottom_menu;
    }


    @Override
    protected void onCreate() {
        super.onCreate();

        findViewById(R.id.close_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        TrStatic.setupTrackedClick(findViewById(R.id.write), "发说说", new TrStatic.ClickCallback() {
            @Override
            public void onClick(View v) {
                //兼容低版本发布
                if (TrStatic.isTestMode()) {
                    // In test mode the action ends here with a toast, and the sheet stays open.
                    TrStatic.showToastSafe("你的手机版本低于android5.0，不能使用该功能");
                    return;
                }
                if (SquarePublisher.getInstance().isBusy()) {
                    TrStatic.showToast(getContext(), "家园发布中，请稍后再试");
                    return;
                }
                // Any non-empty stored value under the failed-publish key blocks a new post; null
                // or "" lets it through.
                String failed = MainApplication.storeManager.getData(TrStatic.getFailedCircleKey());
                if (failed != null && !failed.equals("")) {
                    TrStatic.showToast(getContext(), "有家园发布失败，请重试或取消");
                    return;
                }


                // If the login check fails nothing opens, but the sheet still closes below.
                if (TrStatic.checkLogin(true)) {

                    if (TrStatic.reviewChannel.equals("6")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The source id and title, taken from the first saved bean, are added only
                        // when a village is joined; needSelectTag is always set.
                        if (TrStatic.checkVillageJoined(false)) {
                            bundle.putString("fromCunId", "" + TrStatic.getFirstMid());
                            bundle.putString("title", ((SuperBean) TrStatic.getSavedSuperBeans().get(0)).getName());
                        }
                        bundle.putBoolean("needSelectTag", true);
                        intent.putExtras(bundle);
                        IntentNavigator.openPublicCircle(intent);

                    } else {
                        Intent intent = new Intent(getContext(), PublichCircleActivity.class);
                        // The result goes to the current activity under REQUEST_CODE_PUBLISH, not
                        // to this popup.
                        ActivityStack.getInstance().currentActivity().startActivityForResult(intent, Tconstant.REQUEST_CODE_PUBLISH);
                    }


                }
                // Reached after the login branch whether or not it opened anything, but not after
                // the early returns above.
                dismissDelayed();
            }
        });


        TrStatic.setupTrackedClick(findViewById(R.id.write_article), "写文章", new TrStatic.ClickCallback() {
            @Override
            public void onClick(View v) {
                if (TrStatic.checkLogin(true)) {
                    // The editor route is appended as a hash fragment to the H5 base URL.
                    String url = MainApplication.h5Url + "#/pages/editor/editIndex";//编辑h5地址
                    Bundle bundle = new Bundle();
                    bundle.putString("webUrl", url);
                    bundle.putString("title", "0");
                    TrStatic.openWebPage(bundle);
                }
                dismissDelayed();
            }
        });
    }


    @Override
    protected void onShow() {
        super.onShow();
        Log.e("tag", "知乎评论 onShow");
    }

    @Override
    protected void onDismiss() {
        Log.e("tag", "知乎评论 onDismiss");
    }

    /**
     * dismiss() runs 1000 ms later, not at once.
     */
    public void dismissDelayed() {
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 1000);
    }

    @Override
    protected int getMaxHeight() {
        // Multiplying by 1f leaves the value as is, so a 2340 px screen gives a maximum height of
        // 2340.
        int a = (int) ((ScreenUtils.getScreenHeight(getContext())) * 1f);
        return a;
    }
}
