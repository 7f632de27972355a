/*
 * Two static, mutable settings that other classes read; appApiUrl stays empty until application
 * start assigns it.
 */
package app.media;

/**
 * 应用自己的接口配置：appApiUrl 由 MyApplication 按 mbuildconfig.json 设置，
 * mp3DetailPath 是播放列表接口（相对 apiUrl 的路径）。
 */
public class AppConfig2 {
    public static String appApiUrl = "";
    public static String mp3DetailPath = "/mp3detail";
}
