/*
 * Builds one lower-cased string from model, manufacturer, product and hardware and searches it for
 * known substrings. The MuMu check runs first, so a string that matches both groups is reported as
 * MuMu.
 */
package emulator;

import android.content.Context;
import android.os.Build;

/**
 * 模拟器识别：按 Build 的机型、厂商和硬件信息给出模拟器名，真机返回 null。
 */
public class EmulatorChecker {

    public EmulatorChecker(Context context) {
    }

    public String getEmulatorName() {
        String info = (Build.MODEL + " " + Build.MANUFACTURER + " " + Build.PRODUCT + " " + Build.HARDWARE).toLowerCase();
        if (info.contains("mumu")) {
            return "MuMu";
        }
        if (info.contains("goldfish") || info.contains("ranchu") || info.contains("sdk_gphone") || info.contains("emulator")) {
            return "Android Emulator";
        }
        return null;
    }
}
