/*
 * Sets the status bar's color and its light or dark icons, or makes the bar transparent with the
 * content laid out beneath it.
 */
package statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 状态栏工具：设置状态栏颜色与文字深浅，或让内容延伸到透明状态栏下。
 */
public class StatusBarUtils {

    /**
     * @param darkText true 时状态栏文字和图标为深色（浅色背景用）
     * @param colorRes 状态栏颜色资源
     */
    public static void setStatusBar(Activity activity, boolean darkText, int colorRes) {
        Window window = activity.getWindow();
        // Both methods clear the translucent flag and enable drawing of system bar backgrounds,
        // which setStatusBarColor needs before it takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        // The light-status-bar flag exists only from API 23; on older versions the icon color is
        // left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // A read-modify-write, so the other system UI flags already on the decor view survive
            // and only the light-status-bar bit changes.
            int flags = decor.getSystemUiVisibility();
            if (darkText) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * 透明状态栏，内容从屏幕顶部开始绘制。
     */
    public static void setTranslucent(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Replaces all system UI flags with these two, so a light-status-bar bit set earlier is
        // cleared; the layout flags let content extend under the bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
