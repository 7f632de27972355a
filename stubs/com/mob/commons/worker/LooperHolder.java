// Stand-in for MobTech's shared worker looper (com.mob.commons.worker.LooperHolder): one background
// HandlerThread, started on first use.
package com.mob.commons.worker;

import android.os.HandlerThread;
import android.os.Looper;

public class LooperHolder {
    private static LooperHolder instance;
    private final HandlerThread thread;

    private LooperHolder() {
        thread = new HandlerThread("LooperHolder");
        thread.start();
    }

    public static synchronized LooperHolder getInstance() {
        if (instance == null) {
            instance = new LooperHolder();
        }
        return instance;
    }

    public Looper getLooper() {
        return thread.getLooper();
    }
}
