/*
 * Installs itself as the process-wide default handler for uncaught exceptions and logs each
 * throwable with its thread's name. It then passes the throwable on to the handler that was
 * installed before it, unless keepAlive is set.
 */
package crash;

import android.content.Context;
import android.util.Log;

/**
 * 崩溃记录：接管未捕获异常并记录到日志；restart 为 false 时交回系统默认处理。
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashReporter";
    private static CrashReporter instance;

    private boolean keepAlive;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    /**
     * @param keepAlive true：记录后不交给系统处理（"被捕获了，不会重启了"）
     */
    public void init(Context context, boolean keepAlive) {
        this.keepAlive = keepAlive;
        // The previous handler is saved before it is replaced, because uncaughtException forwards
        // to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static void report(String message) {
        Log.e(TAG, message);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "线程 " + thread.getName() + " 崩溃", throwable);
        // With keepAlive true, or with no previous handler, the throwable is only logged.
        if (!keepAlive && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
