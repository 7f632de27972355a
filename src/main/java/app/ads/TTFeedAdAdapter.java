/*
 * Loads batches of Toutiao template feed ads into a list owned by BaseAdAdapter. loadAds requests
 * up to three ads and renders each one. It appends one placeholder bean per ad to the inherited
 * adItems and list adapter, and keeps the ads in expressAds in the same order. bindAd later finds
 * an ad by that index and moves its view into a row's frame. Both load outcomes end by closing the
 * inherited refreshView's refresh and load-more indicators.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import base.BaseAdAdapter;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.mymani.tt.TTAdManagerHolder;
import com.example.threelibrary.util.ScreenUtils;
import com.example.threelibrary.util.TrStatic;
import com.belsatra.baselibrary.model.RemenBean;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class TTFeedAdAdapter extends BaseAdAdapter {

    /**
     * Accumulates across loads in the order placeholders are appended, which is what lets bindAd
     * use a plain index.
     */
    List<TTNativeExpressAd> expressAds = new ArrayList<>();
    public TTFeedAdAdapter(final Context context) {
        super(context);
        this.context = context;
    }

    public Context getContext(){
        return this.context;
    }

    private void renderAds(List<TTNativeExpressAd> ads) {
        for (TTNativeExpressAd ad : ads) {
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                }

                @Override
                public void onAdShow(View view, int type) {

                }

                @Override
                public void onRenderFail(View view, String msg, int code) {

                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {

                }
            });
            //渲染广告
            ad.render();
        }
    }

    @Override
    public void loadAds() {
        // The slot uses the inherited codeId and asks for up to three ads at the screen width in
        // dp, passing 0 as the height.
        float width = ScreenUtils.getScreenWidthDp(getContext());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, 0) //期望模板广告view的size,单位dp
                .setAdCount(3)
                .build();
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(getContext());
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Logger.debug(s);
                // After logging, the indicators are still closed from a posted runnable, so the
                // list leaves its loading state even when no ads arrive.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshView != null) {
                            refreshView.finishRefresh();
                            refreshView.finishLoadMore();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result shows a toast and closes the indicators.
                if (ads == null || ads.isEmpty()) {
                    TrStatic.toast("没有数据");
                    if (refreshView != null) {
                        refreshView.finishRefresh();
                        refreshView.finishLoadMore();
                    }
                    return;
                }
                renderAds(ads);//模板渲染
                // Example: three returned ads yield three beans of remen type 1001; adItems and
                // the list adapter gain those three, while expressAds gains the three ads at
                // matching positions.
                List<RemenBean> ss = new ArrayList<>();
                for (TTNativeExpressAd ad : ads) {
                    RemenBean aa = new RemenBean();
                    aa.setRemenType(1001);
                    ss.add(aa);
                    expressAds.add(ad);
                }
                adItems.addAll(ss);
                adapter.loadMore(ss);
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // There is no null check on this path, so refreshView must be set before a
                        // load succeeds.
                        refreshView.finishRefresh();
                        refreshView.finishLoadMore();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void bindAd(SmartViewHolder holder, int pos, int layoutId) {
        // pos indexes expressAds directly, and past its end the frame is emptied so a recycled row
        // shows no stale ad. Example: after two loads of three ads, pos 4 binds the second ad of
        // the second batch and pos 6 clears the frame.
        if (expressAds == null || expressAds.size() <= pos) {
            ((FrameLayout) holder.findView(layoutId)).removeAllViews();
            return;
        }
        View adview = expressAds.get(pos).getExpressAdView();
        if (adview != null){
            // An Android view can have only one parent, so the ad view is detached from any
            // earlier row before it is added here.
            if (adview.getParent() != null){
                ((ViewGroup)(adview.getParent())).removeView(adview);
            }
            ((FrameLayout) holder.findView(layoutId)).removeAllViews();
            ((FrameLayout) holder.findView(layoutId)).addView(expressAds.get(pos).getExpressAdView());
        }

    }

}
