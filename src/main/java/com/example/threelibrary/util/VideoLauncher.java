/*
 * Opens VideoGSYActivity for a RemenBean by taking the first of five checks that matches: the
 * first and second source literals, then the offline status, then the third and last source
 * literals. Each launching branch builds a detail URL from TrStatic.baseUrl and mId, copies ids,
 * index, title, status and type into a Bundle, attaches the whole item as remenBean and starts the
 * activity from the application instance. The three public methods differ in which parentMId they
 * send, whether videoUrl is sent, and what the last source does.
 */
package com.example.threelibrary.util;

import android.content.Intent;
import android.os.Bundle;

import com.example.threelibrary.MainApplication;
import com.example.threelibrary.video.VideoGSYActivity;
import com.belsatra.baselibrary.model.RemenBean;

import com.example.threelibrary.util.StringUtils;

/**
 * 视频打开路由，根据来源组装参数后打开播放页。
 */
public class VideoLauncher extends IntentNavigator {

    /**
     * 根据来源打开 RemenBean 对应的视频，优酷原生来源只做提示
     */
    public static void openRemenItem(RemenBean item) {
        // The first source is the only branch here that forwards the item's own parentMId, title
        // and status; the later launching branches send mId as parentMId, name as title and a
        // fixed status string.
        if ("优酷".equals(item.getFrom())) {
            Intent intent = new Intent();
            intent.setClass(MainApplication.instance, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            // The URL joins baseUrl, the fixed path and mId without encoding: with baseUrl B and
            // mId 42 the extra is B + "/xiquDetail/42", and a null mId becomes the text null.
            bundle.putString("url", TrStatic.baseUrl + "/xiquDetail/" + item.getmId());
            bundle.putString("parentMId", item.getParentMId());
            bundle.putInt("vIndex", item.getvIndex());
            bundle.putString("from", item.getFrom());
            // videoUrl is copied as given; this method and openRemenChapter send it in every
            // launching branch.
            bundle.putString("videoUrl", item.getVideoUrl());
            bundle.putString("title", item.getTitle());
            bundle.putString("status", item.getStatus());
            bundle.putString("detailType", item.getDetailType());
            bundle.putInt("fun", item.getFun());
            intent.putExtras(bundle);
            // The whole item also travels as remenBean next to the flat extras, which compiles
            // only because RemenBean is Parcelable or Serializable.
            intent.putExtra("remenBean", item);
            // NEW_TASK is required because startActivity is called on the application instance
            // rather than an Activity; without it Android throws at launch.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.instance.startActivity(intent);
        } else if ("戏缘".equals(item.getFrom())) {
            // Second source: parentMId is the item's own mId, and status is always the online
            // literal, whatever getStatus holds.
            Intent intent = new Intent();
            intent.setClass(MainApplication.instance, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.baseUrl + "/xiquDetail/" + item.getmId());
            bundle.putString("parentMId", item.getmId());
            bundle.putInt("vIndex", item.getvIndex());
            bundle.putString("from", item.getFrom());
            bundle.putString("videoUrl", item.getVideoUrl());
            bundle.putString("title", item.getName());
            bundle.putString("status", "在线");
            bundle.putString("detailType", item.getDetailType());
            bundle.putInt("fun", item.getFun());
            intent.putExtras(bundle);
            intent.putExtra("remenBean", item);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.instance.startActivity(intent);
        } else if ("离线".equals(item.getStatus())) {
            // Reached only when from matched neither earlier literal, so status decides here; an
            // offline item from the third source takes this branch, not the one below.
            Intent intent = new Intent();
            intent.setClass(MainApplication.instance, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.baseUrl + "/xiquDetail/" + item.getmId());
            bundle.putString("parentMId", item.getmId());
            bundle.putInt("vIndex", item.getvIndex());
            bundle.putString("from", item.getFrom());
            bundle.putString("videoUrl", item.getVideoUrl());
            bundle.putString("title", item.getName());
            // This branch alone adds mId as a separate extra, beside its copies in the URL and in
            // parentMId.
            bundle.putString("mId", item.getmId());
            bundle.putString("status", "离线");
            bundle.putString("detailType", item.getDetailType());
            intent.putExtras(bundle);
            intent.putExtra("remenBean", item);
            bundle.putString("detailType", item.getDetailType());
            bundle.putInt("fun", item.getFun());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.instance.startActivity(intent);
        } else if ("cctv".equals(item.getFrom())) {
            // Third source: same extras as the second source branch; remenBean is added before
            // putExtras, which merges into the existing extras rather than replacing them, so both
            // end up in the intent.
            Intent intent = new Intent();
            intent.setClass(MainApplication.instance, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.baseUrl + "/xiquDetail/" + item.getmId());
            bundle.putString("parentMId", item.getmId());
            bundle.putInt("vIndex", item.getvIndex());
            bundle.putString("from", item.getFrom());
            bundle.putString("videoUrl", item.getVideoUrl());
            bundle.putString("title", item.getName());
            bundle.putString("status", "在线");
            bundle.putString("detailType", item.getDetailType());
            bundle.putInt("fun", item.getFun());
            intent.putExtra("remenBean", item);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.instance.startActivity(intent);
        } else if ("优酷原生".equals(item.getFrom())) {
            // The last source launches nothing and only hands a message to TrStatic.showToastSafe;
            // any other from value whose status is not offline falls through every branch and does
            // nothing.
            TrStatic.showToastSafe("没有设置视频From");
        }
    }

    /**
     * 根据来源打开 RemenBean 对应的视频，优酷原生来源不做处理
     */
    public static void openRemenChapter(RemenBean item) {
        // Same five checks, order and extras as openRemenItem; the only difference is that the
        // last source gets no message either.
        if ("优酷".equals(item.getFrom())) {
            Intent intent = new Intent();
            intent.setClass(MainApplication.instance, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.baseUrl + "/xiquDetail/" + item.getmId());
            // As in openRemenItem, getParentMId is used only in this first branch.
            bundle.putString("parentMId", item.getParentMId());
            bundle.putInt("vIndex", item.getvIndex());
            bundle.putString("from", item.getFrom());
            bundle.putString("videoUrl", item.getVideoUrl());
            bundle.putString("title", item.getTitle());
            bundle.putString("status", item.getStatus());
            bundle.putString("detailType", item.getDetailType());
            bundle.putInt("fun", item.getFun());
            intent.putExtras(bundle);
            intent.putExtra("remenBean", item);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.instance.startActivity(intent);
        } else if ("戏缘".equals(item.getFrom())) {
            // The second source again forces the online status and takes its title from getName.
            Intent intent = new Intent();
            intent.setClass(MainApplication.instance, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.baseUrl + "/xiquDetail/" + item.getmId());
            bundle.putString("parentMId", item.getmId());
            bundle.putInt("vIndex", item.getvIndex());
            bundle.putString("from", item.getFrom());
            bundle.putString("videoUrl", item.getVideoUrl());
            bundle.putString("title", item.getName());
            bundle.putString("status", "在线");
            bundle.putString("detailType", item.getDetailType());
            bundle.putInt("fun", item.getFun());
            intent.putExtras(bundle);
            intent.putExtra("remenBean", item);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.instance.startActivity(intent);
        } else if ("离线".equals(item.getStatus())) {
            // An offline item reaches this branch only after both earlier source checks fail, e.g.
            // second source plus offline status opens as online above.
            Intent intent = new Intent();
            intent.setClass(MainApplication.instance, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.baseUrl + "/xiquDetail/" + item.getmId());
            bundle.putString("parentMId", item.getmId());
            bundle.putInt("vIndex", item.getvIndex());
            bundle.putString("from", item.getFrom());
            bundle.putString("videoUrl", item.getVideoUrl());
            bundle.putString("title", item.getName());
            bundle.putString("mId", item.getmId());
            bundle.putString("status", "离线");
            bundle.putString("detailType", item.getDetailType());
            intent.putExtras(bundle);
            intent.putExtra("remenBean", item);
            bundle.putString("detailType", item.getDetailType());
            bundle.putInt("fun", item.getFun());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.instance.startActivity(intent);
        } else if ("cctv".equals(item.getFrom())) {
            // Third source: the same extras as the second source branch.
            Intent intent = new Intent();
            intent.setClass(MainApplication.instance, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.baseUrl + "/xiquDetail/" + item.getmId());
            bundle.putString("parentMId", item.getmId());
            bundle.putInt("vIndex", item.getvIndex());
            bundle.putString("from", item.getFrom());
            bundle.putString("videoUrl", item.getVideoUrl());
            bundle.putString("title", item.getName());
            bundle.putString("status", "在线");
            bundle.putString("detailType", item.getDetailType());
            bundle.putInt("fun", item.getFun());
            intent.putExtra("remenBean", item);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.instance.startActivity(intent);
        } else if ("优酷原生".equals(item.getFrom())) {
            // 优酷原生来源暂无处理
        }
    }

    /**
     * 直接交给 openWithParentCheck 处理
     */
    public static void openRemenTopic(RemenBean item) {
        // Adds nothing of its own, so any change to openWithParentCheck applies to this entry
        // point as well.
        openWithParentCheck(item);
    }

    /**
     * 按来源打开视频，parentMId 取自 item 本身
     */
    public static void openWithParentCheck(RemenBean item) {
        // 调试模式下提示缺少 parentMId
        if (StringUtils.isEmpty(item.getParentMId())) {
            // A missing parentMId only produces a debug message through TrStatic.showToastSafe;
            // the launch below goes ahead either way and forwards that same value.
            if (MainApplication.isDebug) {
                TrStatic.showToastSafe("缺少parentMId");
            }
        }

        // Unlike the other two methods, every branch here takes parentMId from getParentMId, and
        // none puts videoUrl in the bundle, so the activity can find it only inside the remenBean
        // object.
        if ("优酷".equals(item.getFrom())) {
            Intent intent = new Intent();
            intent.setClass(MainApplication.instance, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            // The URL still uses mId, so parentMId and the detail path can refer to different ids.
            bundle.putString("url", TrStatic.baseUrl + "/xiquDetail/" + item.getmId());
            bundle.putString("parentMId", item.getParentMId());
            bundle.putInt("vIndex", item.getvIndex());
            bundle.putString("from", item.getFrom());
            bundle.putString("title", item.getTitle());
            bundle.putString("status", item.getStatus());
            bundle.putString("detailType", item.getDetailType());
            bundle.putInt("fun", item.getFun());
            intent.putExtras(bundle);
            intent.putExtra("remenBean", item);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.instance.startActivity(intent);
        } else if ("戏缘".equals(item.getFrom())) {
            // Second source: title comes from getName and status is the fixed online literal, but
            // parentMId comes from getParentMId instead of mId.
            Intent intent = new Intent();
            intent.setClass(MainApplication.instance, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.baseUrl + "/xiquDetail/" + item.getmId());
            bundle.putString("parentMId", item.getParentMId());
            bundle.putInt("vIndex", item.getvIndex());
            bundle.putString("from", item.getFrom());
            bundle.putString("title", item.getName());
            // An item with offline status but this source is still sent as online, because this
            // source check runs before the status check.
            bundle.putString("status", "在线");
            bundle.putString("detailType", item.getDetailType());
            bundle.putInt("fun", item.getFun());
            intent.putExtras(bundle);
            intent.putExtra("remenBean", item);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.instance.startActivity(intent);
        } else if ("离线".equals(item.getStatus())) {
            // Offline branch: keeps its separate mId entry and, like the other branches here,
            // sends getParentMId as parentMId.
            Intent intent = new Intent();
            intent.setClass(MainApplication.instance, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.baseUrl + "/xiquDetail/" + item.getmId());
            bundle.putString("parentMId", item.getParentMId());
            bundle.putInt("vIndex", item.getvIndex());
            bundle.putString("from", item.getFrom());
            bundle.putString("title", item.getName());
            bundle.putString("mId", item.getmId());
            bundle.putString("status", "离线");
            bundle.putString("detailType", item.getDetailType());
            intent.putExtras(bundle);
            intent.putExtra("remenBean", item);
            bundle.putString("detailType", item.getDetailType());
            bundle.putInt("fun", item.getFun());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.instance.startActivity(intent);
        } else if ("cctv".equals(item.getFrom())) {
            // Third source: title, status and extras match the second source branch of this
            // method.
            Intent intent = new Intent();
            intent.setClass(MainApplication.instance, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.baseUrl + "/xiquDetail/" + item.getmId());
            bundle.putString("parentMId", item.getParentMId());
            bundle.putInt("vIndex", item.getvIndex());
            bundle.putString("from", item.getFrom());
            bundle.putString("title", item.getName());
            bundle.putString("status", "在线");
            bundle.putString("detailType", item.getDetailType());
            bundle.putInt("fun", item.getFun());
            intent.putExtra("remenBean", item);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.instance.startActivity(intent);
        } else if ("优酷原生".equals(item.getFrom())) {
            // 优酷原生来源暂无处理
        }
    }
}
