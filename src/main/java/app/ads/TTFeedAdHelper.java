/*
 * Loads Toutiao template feed ads for an owner that fills codeId and adapter through public fields
 * before calling loadAds. Each successful load renders the ads, appends one placeholder bean per
 * ad to adItems and the adapter, and stores the ads in expressAds in the same order. bindAd then
 * looks an ad up by that index and places its view in a row's frame.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.mymani.tt.TTAdManagerHolder;
import com.example.threelibrary.util.ScreenUtils;
import com.example.threelibrary.util.TrStatic;
import com.belsatra.baselibrary.model.RemenBean;
import logging.Logger;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Same Toutiao express loading as TTFeedAdAdapter, for a fragment that owns the list and its
 * adapter.
 */
public class TTFeedAdHelper {

    public Context context;
    /**
     * Must be set before loadAds, because it becomes the slot id of the request.
     */
    public String codeId = null;
    public RefreshLayout callback = null;
    public List<RemenBean> adItems = new ArrayList<>();
    /**
     * Must be assigned before a load succeeds, since onNativeExpressAdLoad passes the new
     * placeholders to its loadMore.
     */
    public BaseRecyclerAdapter<RemenBean> adapter;

    public TTFeedAdHelper(Context context) {
        this.context = context;
    }

    /**
     * Holds loaded ads across every load, in the same order as their placeholders, so bindAd can
     * index it by ad position.
     */
    List<TTNativeExpressAd> expressAds = new ArrayList<>();

    public Context getContext() {
        return context;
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
            ad.render();
        }
    }

    public void loadAds() {
        // Requests up to three ads at the screen width in dp with a height of 0, through a loader
        // created from TTAdManagerHolder.
        float width = ScreenUtils.getScreenWidthDp(getContext());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, 0)
                .setAdCount(3)
                .build();
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(getContext());
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                // A failure is only logged; the callback RefreshLayout is not touched.
                Logger.debug(s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null batch adds nothing, which leaves expressAds and adItems exactly
                // as they were.
                if (ads == null || ads.isEmpty()) {
                    TrStatic.toast("没有数据");
                    return;
                }
                renderAds(ads);
                // One placeholder RemenBean of type 1001 per ad, each matching the ad stored in
                // expressAds.
                List<RemenBean> ss = new ArrayList<>();
                for (TTNativeExpressAd ad : ads) {
                    RemenBean aa = new RemenBean();
                    aa.setRemenType(1001);
                    ss.add(aa);
                    expressAds.add(ad);
                }
                adItems.addAll(ss);
                adapter.loadMore(ss);
            }
        });
    }

    public void bindAd(SmartViewHolder holder, int pos, int layoutId) {
        // Past the stored ads the frame is emptied so a reused row drops any earlier ad. For
        // example, with three ads stored, pos 2 binds the last one and pos 3 clears the frame.
        if (expressAds == null || expressAds.size() <= pos) {
            ((FrameLayout) holder.findView(layoutId)).removeAllViews();
            return;
        }
        View adview = expressAds.get(pos).getExpressAdView();
        if (adview != null) {
            // The ad view may still sit in an earlier row, and a view that has a parent cannot be
            // added to another one, so it is detached first.
            if (adview.getParent() != null) {
                ((ViewGroup) (adview.getParent())).removeView(adview);
            }
            ((FrameLayout) holder.findView(layoutId)).removeAllViews();
            ((FrameLayout) holder.findView(layoutId)).addView(expressAds.get(pos).getExpressAdView());
        }
    }
}
