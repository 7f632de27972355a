/*
 * Starts file downloads through the Aria library and post-processes the finished files.
 * onStartCommand reads a serialized DownFile from the intent and passes it to startDownload.
 * startDownload sets Aria's limits and builds an M3U8 option with a ts URL converter; for file
 * type 4 it also adds a merge handler that decrypts each segment while joining them. It then
 * creates or resumes the task and writes the task id back to the database. onTaskComplete finds
 * that record by task id and either saves it directly or downloads an advertisement and runs
 * ffmpeg to append it, and possibly a logo, before saving. The ad URL travels from startDownload
 * to onTaskComplete through a string cache keyed by "forAd_" plus the MD5 of the file path.
 */
package com.example.threelibrary.service_download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.Nullable;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.M3U8Entity;
import com.arialyy.aria.core.download.m3u8.M3U8VodOption;
import com.arialyy.aria.core.processor.ITsMergeHandler;
import com.arialyy.aria.core.processor.IVodTsUrlConverter;
import com.arialyy.aria.core.task.DownloadTask;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.database.down.DownFile;
import com.example.threelibrary.util.FileImageUtils;
import com.example.threelibrary.util.Md5Util;
import com.example.threelibrary.util.MathUtil;
import com.example.threelibrary.util.PathResolver;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TimeFormat;
import com.example.threelibrary.util.TrStatic;
import com.google.gson.Gson;
import com.belsatra.baselibrary.model.RemenBean;
import com.xiqu.delete2019818.DopenSsl;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import logging.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

import com.google.gson.reflect.TypeToken;

import org.xutils.common.util.IOUtil;

/**
 * onBind returns null, so this service can only be started, never bound; each start carries one
 * DownFile to download.
 */
public class BaseDownloadAriaService extends Service {
    /**
     * 这个service的主要的作用是通过aria进行下载，我的下载的模板主要是使用aria作为底层的下载方式
     *
     */

    public void showListenerHint() {
        // Shown on every startDownload call; the message tells subclasses to register Aria
        // listeners themselves.
        TrStatic.toast("你需要在子方法中实现aria的监听，具体可以参看gcwdm的操作");
    }

    FileInputStream fileInputStream = null;

    /**
     * 增加logo 并且添加ad，两个步骤 完成。
     * ffmpeg -y -i out.mp4 -i logo_3.png -filter_complex [0:v]scale=iw:ih[outv0];[1:0]scale=118:26[outv1];[outv0][outv1]overlay=(main_w*0.71):(main_h*0.11) -preset superfast output1.mp4
     * out.mp4 ： 输入的视频
     * logo.png :logo的路径
     * overlay=(main_w*0.71):(main_h*0.11)  logo摆放的位置，是按照视频的大下百分比布置的。
     */
    public void mergeVideoWithAd(String videoPath, String adPath, DownFile downFile) {
        // The ffmpeg steps run inside one runnable on the xUtils task pool, in a fixed order,
        // because each command reads the file the previous one wrote.
        org.xutils.x.task().run(new Runnable() {
            @Override
            public void run() {
                // Every working file is derived from the video path: "/d/v.mp4" gives "/d/v_a.ts",
                // "/d/v_a_LOGO.mp4" and "/d/v_b.ts". String.replace removes every ".mp4"
                // occurrence, not only the extension.
                String basePath = videoPath.replace(".mp4", "");
                String ts1 = basePath + "_a.ts";
                String videpWithLogoPath = basePath + "_a_LOGO.mp4";
                String ts2 = basePath + "_b.ts";
                String logoPath = null;
                // 如果有logo的话则 加上logo
                String logojson = downFile.getLogoListStr();
                List<RemenBean.Logo> logoList = new ArrayList<>();
                if (!StringUtils.isEmpty(logojson)) {
                    Gson gson = new Gson();
                    logoList = gson.fromJson(logojson, new TypeToken<ArrayList<RemenBean.Logo>>() {
                    }.getType());
                    if (logoList.size() > 0) {
                        RemenBean.Logo currentLogo = logoList.get(0);
                        // Only the first logo is used; its image is fetched into a local cache,
                        // and an empty path here also disables the logo step.
                        logoPath = TrStatic.downloadImageCache(currentLogo.logoUrl);
                    }
                }
                // A logo is applied only when both a parsed entry and a local image file exist.
                boolean withLogo = logoList.size() > 0 && StringUtils.isNotEmpty(logoPath);
                // 有logo时用加了logo的视频转ts
                String tsSourcePath = withLogo ? videpWithLogoPath : videoPath;
                //先转视频的 ts
                String[] ts1_command = {"ffmpeg", "-y", "-i", tsSourcePath, "-c", "copy", "-bsf:v", "h264_mp4toannexb", "-f", "mpegts", ts1};
                // Both inputs are stream-copied into MPEG-TS without re-encoding; h264_mp4toannexb
                // rewrites the H.264 stream into the format mpegts needs so the two ts files can
                // be concatenated.
                String[] ts2_command = {"ffmpeg", "-y", "-i", adPath, "-c", "copy", "-bsf:v", "h264_mp4toannexb", "-f", "mpegts", ts2};
                //##########################合并广告的命令
                String[] all_ts = {"ffmpeg", "-y", "-i", "concat:" + ts1 + "|" + ts2, "-c", "copy", "-bsf:a", "aac_adtstoasc", videoPath};
                // The logo pass must finish before ts1_command, which reads videpWithLogoPath when
                // withLogo is true.
                if (withLogo) {
                    String[] arrays = {"ffmpeg", "-y", "-i", videoPath, "-i", logoPath,
                            "-filter_complex", getLogoFilter(logoList, videoPath),
                            "-preset", "superfast", videpWithLogoPath};
                    executeFFmpeg(arrays, "添加logo");
                }
                // The concat step writes its output back to videoPath, so the original download is
                // replaced by the video followed by the ad.
                executeFFmpeg(ts1_command, "转化视频的ts");
                executeFFmpeg(ts2_command, "转化广告的ts");
                executeFFmpeg(all_ts, "合并视频");
                Logger.log("成功");
                // Intermediate files are deleted whether or not a logo file was produced; deleting
                // a missing file is left to FileImageUtils.
                FileImageUtils.deleteFileByPath(ts1);
                FileImageUtils.deleteFileByPath(ts2);
                FileImageUtils.deleteFileByPath(videpWithLogoPath);
                long time_endTime = System.currentTimeMillis();
                // The record is saved with the original path, which now holds the merged result.
                saveDownloadedVideo(MainApplication.instance, videoPath, downFile);
            }
        });
    }

    /**
     * 有logo时生成叠加logo的ffmpeg命令，否则返回传入的命令
     */
    private String getLogoCommand(List<RemenBean.Logo> logoList, String needLogoCommand, String videoPath, String logoPath, String videpWithLogoPath) {
        // Without a usable logo, the caller's command string is returned unchanged.
        if (logoList.size() > 0 && StringUtils.isNotEmpty(logoPath)) {
            needLogoCommand = "ffmpeg -y -i " + videoPath + " -i " + logoPath
                    + " -filter_complex " + getLogoFilter(logoList, videoPath)
                    + " -preset superfast " + videpWithLogoPath;
        }
        return needLogoCommand;
    }

    /**
     * 生成叠加logo的filter_complex参数
     */
    private String getLogoFilter(List<RemenBean.Logo> logoList, String videoPath) {
        {
            // Logo fields are percentages divided by 100 to two decimals: getW 20 gives 0.2 and
            // getH 10 gives 0.1. Despite their names, ScreenHeight holds the width ratio and
            // ScreenWidth the height ratio.
            RemenBean.Logo currentLogo = logoList.get(0);
            // 客户端宽高
            Double ScreenHeight = MathUtil.divide(currentLogo.getW().intValue(), 100.0, 2);
            Double ScreenWidth = MathUtil.divide(currentLogo.getH().intValue(), 100.0, 2);
            Double TopHeight = MathUtil.divide(currentLogo.getT().intValue(), 100.0, 2);
            Double RightWidth = MathUtil.divide(currentLogo.getR().intValue(), 100.0, 2);
            Double LeftWidth = MathUtil.divide(currentLogo.getL().intValue(), 100.0, 2);
            //原视频的宽高
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            // The source video's own pixel size is read here; if the metadata is missing,
            // extractMetadata returns null and Integer.parseInt throws.
            mmr.setDataSource(videoPath);
            String srcVideoWidthStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String srcVideoHeightStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // 得到logo的宽高
            Double logoWidth = MathUtil.multiply(Integer.parseInt(srcVideoWidthStr), ScreenHeight);
            Double logoHeight = MathUtil.multiply(Integer.parseInt(srcVideoHeightStr), ScreenWidth);

            // With left 0.05 and top 0.03 this yields
            // "[0:v]scale=iw:ih[outv0];[1:0]scale=256.0:72.0[outv1];[outv0][outv1]overlay=(main_w*0.05):(main_h*0.03)",
            // placing the logo at a fraction of the frame size.
            return "[0:v]scale=iw:ih[outv0];[1:0]scale=" + logoWidth + ":" + logoHeight + "[outv1];"
                    + "[outv0][outv1]overlay=" + "(main_w*" + LeftWidth + "):" + "(main_h*" + TopHeight + ")";
        }
    }

    public void startDownload(DownFile downFile1) {
        showListenerHint();
        M3U8VodOption m3U8VodOption = new M3U8VodOption();
        // merge(true) makes Aria join the ts segments into the single file at the DownFile path
        // once they have all arrived.
        m3U8VodOption.merge(true);
        int maxTsCount = MainApplication.config.getMaxTsNum();
        // A configured value of 0 counts as unset and falls back to 5 concurrent ts segments.
        if (maxTsCount == 0) m3U8VodOption.setMaxTsQueueNum(5);
        else m3U8VodOption.setMaxTsQueueNum(maxTsCount);
        //同时下载的数量
        int maxDownNum = MainApplication.config.getMaxTaskNum();
        // 最大速度
        int speed = MainApplication.config.getMaxSpeed();
        // In debug builds, once the app is initialised, the speed limit is fixed at 128 instead of
        // the configured value; in every other case the configured speed is used.
        if (MainApplication.isDebug) {
            if (MainApplication.isAppInited) {
                Aria.get(this)
                        .getDownloadConfig()
                        .setMaxTaskNum(maxDownNum)
                        .setMaxSpeed(128);
            } else {
                Aria.get(this)
                        .getDownloadConfig()
                        .setMaxTaskNum(maxDownNum)
                        .setMaxSpeed(speed);
            }
        } else {
            Aria.get(this)
                    .getDownloadConfig()
                    .setMaxTaskNum(maxDownNum)
                    .setMaxSpeed(speed);
        }
        //Ts分片地址替换规则
        m3U8VodOption.setUseDefConvert(false);
        // The default converter is turned off, so this converter must return a complete, absolute
        // URL for every segment.
        m3U8VodOption.setVodTsUrlConvert(new IVodTsUrlConverter() {
            @Override
            public List<String> convert(String m3u8Url, List<String> tsUrlList) {
                List<String> urlList = new ArrayList<>();
                // For m3u8 type 3001, each segment URL first has the getM3u8Tihuan substring
                // replaced by m3u8Http.
                if (downFile1.getM3u8Type() == 3001) {
                    for (String tsUrl : tsUrlList) {
                        urlList.add(tsUrl.replace(downFile1.getM3u8Tihuan(), downFile1.m3u8Http));
                    }
                    tsUrlList = urlList;
                }
                for (int i = 0; i < tsUrlList.size(); i++) {
                    String url = tsUrlList.get(i);
                    if (url.indexOf("/") == 0 && url.indexOf("//") != 0)
                        tsUrlList.set(i, m3u8Url.substring(0, m3u8Url.indexOf("/", m3u8Url.indexOf("//") + 2)) + url);
                    else if (url.indexOf("http://") != 0 && url.indexOf("https://") != 0
                                    && url.indexOf("//") != 0)
                        tsUrlList.set(i, m3u8Url.substring(0, m3u8Url.lastIndexOf("/") + 1) + url);
                }
                return tsUrlList;
            }
        });
        if (downFile1.getFileType() == 4) {
            // File type 4 replaces Aria's default joining with mergeTsFiles; the boolean it
            // returns tells Aria whether the merge succeeded, and the elapsed milliseconds are
            // logged.
            m3U8VodOption.setMergeHandler(new ITsMergeHandler() {
                @Override
                public boolean merge(M3U8Entity m3U8Entity, List<String> list) {
                    long time_startTime = System.currentTimeMillis();
                    Log.d("xiqu", "time_startTime:___" + time_startTime);
                    //开始合并
                    boolean res = mergeTsFiles(downFile1.path, list);

                    long time_endTime = System.currentTimeMillis();
                    Log.d("xiqu", "time_endTime:___" + time_endTime);
                    Log.d("xiqu", "time_jiange:___" + (time_endTime - time_startTime));
                    return res;
                }
            });
        }
        // A positive taskId means Aria already holds this task and it is resumed; 0 means a new
        // task is created below.
        long taskId = downFile1.taskId;
        // 缓存广告地址
        TrStatic.saveStringCache("forAd_" + Md5Util.md5(downFile1.getPath()), downFile1.getVideoAdUrl());
        String url = "";
        // 生成网络地址
        if (taskId > 0) {
            // When resuming, the URL comes from Aria's stored entity, not from the DownFile.
            url = Aria.download(this).load(taskId).ignoreCheckPermissions().getEntity().getUrl();
            Pattern r = Pattern.compile("(\\d+\\.\\d+\\.\\d+\\.\\d+)\\:(\\d+)");
            Matcher m = r.matcher(url);
            int destPort = 0;
            try {
                // If the stored URL cannot be parsed, a toast is shown and destPort stays 0, which
                // skips the rewrite below.
                URL myURL = new URL(url);
                destPort = myURL.getPort();
            } catch (MalformedURLException e) {
                TrStatic.showToastSafe("解析地址错误--09812");
            }
            if (url.indexOf("http://127.0.0.1") > -1 && destPort > 0) {
                String path = url.replace("http://127.0.0.1:" + destPort, "http://127.0.0.1:" + MainApplication.instance.notifyId);
                url = path;
            }
        } else url = downFile1.getUrl();

        // Types 3 and 4 go through the m3u8 option; types 1 and 2 below are plain single-file
        // downloads.
        if (downFile1.getFileType() == 3 || downFile1.getFileType() == 4) {
            if (taskId == 0) {
                // create() returns the new task id, and -1 is treated as failure below.
                taskId = Aria.download(this)
                        .load(url)     //读取下载地址
                        .setFilePath(downFile1.getPath())//保存路径：设置文件保存的完整路径
                        .m3u8VodOption(m3U8VodOption) // m3u8Url地址下载时使用，其他类型的地址不要设置
                        .ignoreCheckPermissions()//忽略权限检查
                        .create();
            } else {
                // An existing task is resumed with the possibly rewritten URL and a fresh m3u8
                // option; taskId keeps its earlier value.
                Aria.download(this)
                        .load(downFile1.taskId)
                        .ignoreCheckPermissions()
                        .updateUrl(url)
                        .m3u8VodOption(m3U8VodOption)
                        .resume();
            }
        }
        if (downFile1.getFileType() == 1) {
            // 音乐下载
            if (taskId == 0) {
                taskId = Aria.download(this).load(url)     //读取下载地址
                        .ignoreCheckPermissions()
                        .setFilePath(downFile1.getPath())//保存路径：设置文件保存的完整路径
                        .create();
            } else {
                Aria.download(this).load(downFile1.taskId).ignoreCheckPermissions().updateUrl(url).resume();
            }
        }
        if (downFile1.getFileType() == 2) {
            // ppt下载
            if (taskId == 0) {
                taskId = Aria.download(this).load(url)     //读取下载地址
                        .ignoreCheckPermissions()
                        .setFilePath(downFile1.getPath())//保存路径：设置文件保存的完整路径
                        .create();
            } else {
                Aria.download(this).load(downFile1.taskId).ignoreCheckPermissions().updateUrl(url).resume();
            }
        }
        // Only -1 is treated as failure; no retry is attempted.
        if (taskId == -1) {
            // 这里的下载暂时没有做重试
            TrStatic.showToast(MainApplication.instance, "下载失败");
        } else {
            // The task id is stored in Aria's extend field and the entity is saved, so the task
            // can later be matched to its id.
            Aria.download(this).load(taskId).ignoreCheckPermissions().setExtendField("" + taskId).save();
            try {
                // The row is re-read by mId and only its taskId is changed, so other fields of the
                // passed DownFile are not written here.
                DownFile downFile = MainApplication.downDb.findById(DownFile.class, downFile1.getmId());
                if (downFile == null) {
                    TrStatic.showToast(MainApplication.instance, "下载失败");
                } else {
                    downFile.setTaskId(taskId);
                    MainApplication.downDb.replace(downFile);
                }
            } catch (DbException e) {
                TrStatic.showToast(MainApplication.instance, "下载失败");
                e.printStackTrace();
            }
        }
    }

    public void executeFFmpeg(String[] commands, final String what) {
        final long time_before = System.currentTimeMillis();
        Log.i("excuteFFmpeg", what + "开始时间————" + time_before);
        // The listener passed has no overrides, so nothing reacts to progress or errors; the call
        // is timed only by the logs around it.
        RxFFmpegInvoke.getInstance().runCommand(commands, new RxFFmpegInvoke.IFFmpegListener() {
        });
        long time_after = System.currentTimeMillis();
        Log.i("excuteFFmpeg", what + "结束时间————" + time_after);
        Log.i("excuteFFmpeg", what + "所用时间————" + TimeFormat.formatDuration(time_after - time_before));
        // The elapsed time is logged twice, once formatted and once in raw milliseconds.
        Log.i("excuteFFmpeg", what + "所用时间————" + (time_after - time_before));

    }

    /**
     * 合并ts分片文件
     *
     * @param tsFilePaths ts分片文件路径列表
     * @param destFile    保存的最终文件路径
     * @return 返回合并结果
     */
    public boolean mergeTsFiles(String destFile, List<String> tsFilePaths) {
        //开始合并
        InputStream fis = null;
        File file = new File(destFile);
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        // Two strings are recovered at run time from embedded Base64 data and become the first two
        // arguments of decodeByAES for every segment.
        String fir = "" + new String(DopenSsl.commenDecodeByAES(TrStatic.appInstance, Base64.decode("swssQU73abq4kebnhjI4fbfyNWY7BI+YiGLuqzgR27A=", Base64.NO_WRAP)));
        String sed = "" + new String(DopenSsl.commenDecodeByAES(TrStatic.appInstance, Base64.decode("swssQU73abq4kebnhjI4fQNITJ5dhPy4PxFHrkNHYozIjBrlWwR4sBRe9LK1GgoZ", Base64.NO_WRAP)));
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // 输出
            fos = new FileOutputStream(destFile);
            bos = new BufferedOutputStream(fos);
            // 数据
            for (String filePath : tsFilePaths) {
                File ts = new File(filePath);
                if (!ts.exists()) {
                    Logger.log(String.format("合并文件失败，文件【%s】不存在", filePath));
                    // The first missing segment stops the merge with false; the finally block
                    // still closes the output, leaving a partial file behind.
                    return false;
                }

                fis = new FileInputStream(filePath);
                byte[] bufAll = IOUtil.readBytes(fis);
                bos.write(DopenSsl.decodeByAES(fir.getBytes(), sed.getBytes(), bufAll));
                fis.close();
            }
            // On success the finally block closes bos and fos, which flushes the buffered data
            // before the method returns.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an IOException, which is printed and reported to Aria as a failed
        // merge.
        return false;
    }

    /**
     * 下载广告视频（已下载过则直接使用），然后与原视频合并
     */
    public void downloadAdThenMerge(String videoPath, String adUrl, DownFile downFile) {
        String videoLocalPath = TrStatic.downloadAdDir;
        File localVideo = new File(videoLocalPath);
        if (!localVideo.exists()) {
            // mkdir creates just the last directory level, so the parent of downloadAdDir must
            // already exist.
            localVideo.mkdir();
        }
        // Ads are cached under the MD5 of their URL, so a later video with the same ad reuses the
        // file and skips the network call.
        String VideoAdPath = TrStatic.downloadAdDir + Md5Util.md5(adUrl) + ".mp4";
        File videoLocal = new File(VideoAdPath);
        if (!videoLocal.exists()) {
            RequestParams params = new RequestParams(adUrl);
            params.setSaveFilePath(VideoAdPath);
            // setAutoRename(false) keeps the download at exactly VideoAdPath, which the merge and
            // the cache check depend on.
            params.setAutoRename(false);
            org.xutils.x.http().post(params, new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File result) {//加载成功.
                    File ad = new File(VideoAdPath);
                    // If the file is absent after a reported success, neither a merge nor a save
                    // runs.
                    if (ad.exists()) {
                        mergeVideoWithAd(videoPath, VideoAdPath, downFile);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {//加载错误.
                    // If the ad download fails, the video is saved unmerged so the record still
                    // gets its path.
                    saveDownloadedVideo(MainApplication.instance, videoPath, downFile);
                }
                @Override
                public void onCancelled(Callback.CancelledException cex) {//取消加载.

                }
                @Override
                public void onFinished() {//结束加载.

                }
                @Override
                public void onWaiting() {//等待加载.

                }
                @Override
                public void onStarted() {//开始加载.

                }
                @Override
                public void onLoading(long total, long current, boolean isDownloading) {//加载中.
                    Log.i("JAVA", "current：" + current + "，total：" + total);
                }
            });
        } else {
            mergeVideoWithAd(videoPath, VideoAdPath, downFile);
        }
    }

    /**
     * 下载任务完成后的处理。
     * 如果有广告的话，先下载广告，然后合并（合并逻辑中包括合并logo的逻辑），再把视频保存到数据库中。
     */
    public void onTaskComplete(DownloadTask task) {
        String currentPath = task.getDownloadEntity().getFilePath();

        String fileMd5 = Md5Util.md5(currentPath);
        long id = task.getDownloadEntity().getId();
        // The DownFile is found by Aria's entity id, which is the task id that startDownload
        // stored on the record.
        DownFile downFile1 = new DownFile().getDownFileByTaskId(id);
        // Files under the video directory may get an ad; music only shows a toast and is not
        // re-saved here; everything else is saved directly.
        if (task.getFilePath().indexOf(TrStatic.downloadVideoDir) > -1) {
            String videoAd = TrStatic.getStringCash("forAd_" + fileMd5);
            if (!StringUtils.isEmpty(videoAd)) {
                downloadAdThenMerge(task.getEntity().getFilePath(), videoAd, downFile1);
            } else {
                saveDownloadedVideo(MainApplication.instance, currentPath, downFile1);
            }
            // 删除缓存的广告地址
            TrStatic.deleteCache("forAd_" + fileMd5);
        } else if (downFile1.getFileType() == 1) {
            TrStatic.toast("音乐下载完成");
        } else {
            saveDownloadedVideo(MainApplication.instance, currentPath, downFile1);
        }
        org.xutils.x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 30000);
    }

    /**
     * 将下载完成的文件路径写入到数据库中
     */

    public void saveDownloadedVideo(Context context, String currentPath, DownFile downFile1) {
        // The stored path is whatever PathResolver returns; an empty result leaves the database
        // record unchanged and only shows a toast.
        String seft = PathResolver.resolvePath(context, currentPath);
        if (StringUtils.isNotEmpty(seft)) {
            downFile1.setPath(seft);
            try {
                // replace writes the whole DownFile, so any field on the passed object overwrites
                // the stored row.
                MainApplication.downDb.replace(downFile1);
                TrStatic.toast("视频下载完成");
            } catch (DbException e) {
                TrStatic.toast("保存错误");
            }
        } else {
            TrStatic.toast("视频下载完毕");
        }
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service, and such a start only falls
        // through to super.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            // The caller must put a Serializable DownFile under the key "downFile"; without it, no
            // download starts.
            DownFile downFile1 = (DownFile) extras.getSerializable("downFile");
            if (downFile1 != null) {
                startDownload(downFile1);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
