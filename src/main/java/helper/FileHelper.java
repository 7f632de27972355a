/*
 * Entry points that open a video item. Most of them pass the RemenBean on to VideoLauncher, while
 * openHaokanDetail builds the player intent itself. clearCache and createVideoListFragment are
 * small side helpers.
 */
package helper;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belsatra.baselibrary.model.RemenBean;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.util.FileImageUtils;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.VideoLauncher;
import com.example.threelibrary.video.VideoGSYActivity;
import com.example.threelibrary.videoList.VideoItemFragment;

/**
 * 打开视频条目（MainApplication.fileHelper）：按来源组装参数打开播放页，交给 VideoLauncher。
 */
public class FileHelper {

    public void clearCache() {
        // Passes the whole application cache directory to FileImageUtils.deleteRecursively.
        FileImageUtils.deleteRecursively(MainApplication.instance.getCacheDir());
    }

    public void openRemenItem(RemenBean remenBean) {
        VideoLauncher.openRemenItem(remenBean);
    }

    public void openRemenChapter(RemenBean remenBean) {
        VideoLauncher.openRemenChapter(remenBean);
    }

    public void openRemenTopic(RemenBean remenBean) {
        VideoLauncher.openRemenTopic(remenBean);
    }

    /** 历史、收藏里的视频：按来源打开详情，parentMId 用条目自己的。 */
    public void openDetail(RemenBean remenBean) {
        VideoLauncher.openWithParentCheck(remenBean);
    }

    /** 好看视频（detailType haokan）：详情走 /haokandetail，直接播 mp4。 */
    public void openHaokanDetail(RemenBean remenBean) {
        Intent intent = new Intent();
        intent.setClass(MainApplication.instance, VideoGSYActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", TrStatic.baseUrl + "/xiquDetail/" + remenBean.getmId());
        // An empty parentMId falls back to the item's own mId, and an empty from falls back to
        // mp4, so the player always receives both.
        bundle.putString("parentMId", StringUtils.isEmpty(remenBean.getParentMId()) ? remenBean.getmId() : remenBean.getParentMId());
        bundle.putInt("vIndex", remenBean.getvIndex());
        bundle.putString("from", StringUtils.isEmpty(remenBean.getFrom()) ? "mp4" : remenBean.getFrom());
        bundle.putString("title", remenBean.getTitle());
        bundle.putString("status", "在线");
        bundle.putString("detailType", "haokan");
        bundle.putInt("fun", remenBean.getFun());
        intent.putExtras(bundle);
        // The whole bean also travels as the remenBean extra, beside the flattened bundle fields.
        intent.putExtra("remenBean", remenBean);
        // The activity is started from the application context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.instance.startActivity(intent);
    }

    /** 好看视频列表里的一条。 */
    public void openVideo(RemenBean remenBean) {
        // Takes the same path as openHaokanDetail.
        openHaokanDetail(remenBean);
    }

    /** 搜索结果里的一条视频。 */
    public void openItem(RemenBean remenBean) {
        // Behaves exactly like openRemenItem.
        VideoLauncher.openRemenItem(remenBean);
    }

    /** 轮播图里的视频。 */
    public void playVideo(RemenBean remenBean) {
        // Behaves exactly like openRemenItem.
        VideoLauncher.openRemenItem(remenBean);
    }

    /** 视频分类下的普通列表页。 */
    public Fragment createVideoListFragment() {
        return new VideoItemFragment();
    }
}
