/*
 * Turns a push payload into an activity start. handle and handleCustomAction both parse the JSON
 * into a UmengMsg, load the named activity class, copy its string map into extras and start that
 * activity; handleCustomMessage only logs. Any failure in that chain is caught and logged, and
 * then nothing opens.
 */
package push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.UmengMsg;
import com.example.threelibrary.util.ResultParser;

import java.util.Map;

import logging.Logger;

/**
 * 推送消息路由：消息体是 UmengMsg（要打开的 activity 类名和它的 extras），
 * 键以 _int 结尾的按整数放入，和 TrStatic.handleLunBoClick 一样。
 */
public class PushRouter {

    /**
     * 应用启动后处理随启动带来的推送（HomeActivity 的 cn.upush.android.EXTRA）
     */
    public static void handle(Context context, String message) {
        open(context, message);
    }

    /**
     * 点击通知的自定义动作
     */
    public static void handleCustomAction(Context context, String custom) {
        open(context, custom);
    }

    /**
     * 透传消息只记录，不打开页面
     */
    public static void handleCustomMessage(Context context, String custom) {
        Logger.log("自定义消息", custom);
    }

    private static void open(Context context, String message) {
        try {
            ResultBean resultBean = ResultParser.parseResultWithOption(message, UmengMsg.class, false);
            UmengMsg umengMsg = (UmengMsg) resultBean.getData();
            // The class name comes from the message itself; if the class is not found, the start
            // is abandoned in the catch below.
            Intent intent = new Intent(context, Class.forName(umengMsg.getActivity()));
            Bundle bundle = new Bundle();
            if (umengMsg.getBundle() != null) {
                for (Map.Entry<String, String> entry : umengMsg.getBundle().entrySet()) {
                    // Any key that contains _int is stored as an int with every _int removed, so
                    // vIndex_int with value 3 becomes the int extra vIndex = 3. A value that is
                    // not an integer throws and cancels the whole start.
                    if (entry.getKey().indexOf("_int") > -1) {
                        bundle.putInt(entry.getKey().replace("_int", ""), Integer.parseInt(entry.getValue()));
                        continue;
                    }
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
            intent.putExtras(bundle);
            // Lets the start work from a non-Activity context such as the application.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.logError("推送消息处理失败", e);
        }
    }
}
