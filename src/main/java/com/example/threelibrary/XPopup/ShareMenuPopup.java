/*
 * Shows a bottom sheet of share targets for one ShareInfo. Each target button maps to a
 * SHARE_MEDIA constant and calls shareTo, which goes to shareContent. When the ShareInfo carries
 * base64 data, that data is loaded into a file through Glide on a background task and shared as an
 * image from the main thread. Otherwise a web link with title, summary and optional thumbnail is
 * shared. Share results go to shareListener, which shows debug toasts and a hint when the target
 * app is missing. The forward entry opens PublichForwardArticleActivity with the item's mId and is
 * visible only when isCanShareQuanzi is true.
 */
package com.example.threelibrary.XPopup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.allen.library.SuperTextView;
import com.bumptech.glide.Glide;
import com.example.threelibrary.R;
import com.example.threelibrary.ActivityStack;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.circle.PublichForwardArticleActivity;
import com.example.threelibrary.util.TrStatic;
import com.belsatra.baselibrary.model.ShareInfo;
import com.lxj.xpopup.core.BottomPopupView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

import org.xutils.x;

import com.example.threelibrary.util.ScreenUtils;

public class ShareMenuPopup extends BottomPopupView {


    /**
     * onCreate reads this without a null check, so the one-argument constructor, which leaves it
     * null, cannot be used before the popup is shown.
     */
    private ShareInfo shareInfo;

    public ShareMenuPopup(@NonNull Context context) {
        super(context);
    }

    public ShareMenuPopup(@NonNull Context context, ShareInfo item) {
        super(context);
        shareInfo = item;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_share_menu;
    }


    @Override
    protected void onCreate() {
        super.onCreate();

        // When the privacy flag is true only the SMS wrapper shows; otherwise only the main share
        // wrapper shows.
        if (MainApplication.isPrivacyAgreed) {
            findViewById(R.id.share_wrap).setVisibility(View.GONE);
            findViewById(R.id.sms_share_wrap).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.share_wrap).setVisibility(View.VISIBLE);
            findViewById(R.id.sms_share_wrap).setVisibility(View.GONE);
        }

        findViewById(R.id.close_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        TrStatic.setupTrackedClick(findViewById(R.id.ic_SMS), "通过短信分享", new TrStatic.ClickCallback() {
            @Override
            public void onClick(View v) {
                shareTo(SHARE_MEDIA.SMS);
            }
        });

        TrStatic.setupTrackedClick(findViewById(R.id.ic_Email), "通过短信分享", new TrStatic.ClickCallback() {
            @Override
            public void onClick(View v) {
                shareTo(SHARE_MEDIA.EMAIL);
            }
        });

        TrStatic.setupTrackedClick(findViewById(R.id.ic_qq), "分享给QQ好友", new TrStatic.ClickCallback() {
            @Override
            public void onClick(View v) {
                shareTo(SHARE_MEDIA.QQ);
            }
        });
        TrStatic.setupTrackedClick(findViewById(R.id.ic_qzone), "分享到QQ空间", new TrStatic.ClickCallback() {
            @Override
            public void onClick(View v) {
                shareTo(SHARE_MEDIA.QZONE);
            }
        });
        TrStatic.setupTrackedClick(findViewById(R.id.ic_weixin), "分享给微信好友", new TrStatic.ClickCallback() {
            @Override
            public void onClick(View v) {
                shareTo(SHARE_MEDIA.WEIXIN);
            }
        });
        TrStatic.setupTrackedClick(findViewById(R.id.ic_weixin_circle), "分享到微信朋友圈", new TrStatic.ClickCallback() {
            @Override
            public void onClick(View v) {
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });

        SuperTextView share_to_quanzi = findViewById(R.id.share_to_quanzi);
        TrStatic.setupTrackedClick(share_to_quanzi, "分享到我的动态", new TrStatic.ClickCallback() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("mId", shareInfo.getmId());
                intent.putExtras(bundle);
                // The class is resolved against the application instance, while the start goes
                // through the current activity on the stack.
                intent.setClass(MainApplication.instance, PublichForwardArticleActivity.class);
                ActivityStack.getInstance().currentActivity().startActivity(intent);

                dismissDelayed();
            }
        });

        // The listener is attached first; this only decides whether the entry is visible.
        if (shareInfo.isCanShareQuanzi()) {
            share_to_quanzi.setVisibility(View.VISIBLE);
        } else {
            share_to_quanzi.setVisibility(View.GONE);
        }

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
     * Calls dismiss() 1000 ms later, so the share or activity launch starts before the sheet
     * closes.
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
        // Same full-screen maximum height as the home menu, since multiplying by 1f changes
        // nothing.
        int a = (int) ((ScreenUtils.getScreenHeight(getContext())) * 1f);
        return a;
    }


    /**
     * Shared by both share paths in shareContent as the callback for every ShareAction.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            TrStatic.debugToast("onStart");
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            TrStatic.debugToast("成功了");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Missing-app cases are found by a substring in the error text. The WEIXIN family and
            // QQ/QZONE each get their own hint, other platforms get none, and the debug toast
            // shows in every case.
            String msgLog = t.toString();
            if (msgLog.indexOf("没有安装应用") > -1) {
                if (platform == SHARE_MEDIA.WEIXIN ||
                        platform == SHARE_MEDIA.WEIXIN_CIRCLE ||
                        platform == SHARE_MEDIA.WEIXIN_FAVORITE
                ) {
                    TrStatic.showToastSafe("检测到你的手机没有安装微信哦");
                }
                if (platform == SHARE_MEDIA.QQ ||
                        platform == SHARE_MEDIA.QZONE
                ) {
                    TrStatic.showToastSafe("检测到你的手机没有安装QQ哦");
                }
            }
            TrStatic.debugToast("失败");
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            TrStatic.debugToast("取消了");

        }
    };

    public void shareContent(SHARE_MEDIA platform) {
        if (shareInfo.getDataBase64Str() != null) {
            // Glide's blocking get() runs on xUtils' background task, and post moves the UI work
            // back to the main thread.
            x.task().run(new Runnable() {
                @Override
                public void run() {
                    // May be null if the download failed; see downloadImageFile.
                    final File file = downloadImageFile(MainApplication.instance, shareInfo.getDataBase64Str());
                    x.task().post(new Runnable() {
                        @Override
                        public void run() {
                            UMImage image = new UMImage(ActivityStack.getInstance().currentActivity(), file);
                            // The full image and its thumbnail are built from the same file.
                            image.compressStyle = UMImage.CompressStyle.QUALITY;
                            //缩略图
                            image.setThumb(new UMImage(ActivityStack.getInstance().currentActivity(), file));

                            new ShareAction(ActivityStack.getInstance().currentActivity()).withText("长图分享")
                                    .setPlatform(platform).withMedia(image).setCallback(shareListener)
                                    .share();

                            dismissDelayed();
                        }
                    });
                }
            });
            // Returns so the link share below does not also run for image data.
            return;
        }


        UMWeb web = new UMWeb(shareInfo.getShareUrl());
        web.setTitle(shareInfo.getTitle());


        // Without an image URL the link is shared with no thumbnail.
        if (shareInfo.getImgUrl() != null)
            web.setThumb(new UMImage(ActivityStack.getInstance().currentActivity(), shareInfo.getImgUrl()));

        web.setDescription(shareInfo.getSummary());
        new ShareAction(ActivityStack.getInstance().currentActivity()).setPlatform(platform).withMedia(web).setCallback(shareListener).share();

        // Closes the sheet one second after starting the share.
        dismissDelayed();
    }


    /**
     * Blocks until Glide finishes; on any exception it prints the stack trace and returns null.
     */
    public File downloadImageFile(@NonNull final Context context, @NonNull final Object model) {
        try {
            return Glide.with(context).downloadOnly().load(model).submit().get();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Entry point for every platform button; it only forwards to shareContent.
     */
    public void shareTo(SHARE_MEDIA platform) {
        shareContent(platform);
    }
}
