/*
 * Lazily creates one shared instance under a class-level lock and records the first application
 * passed to init; later init calls are ignored, so the first caller's application is the one kept.
 */
package com.example.threelibrary.util;

import android.app.Application;

/**
 * Stand-in for the third-party SDK that MainApplication.initPrivacy starts for reviewChannel 13
 * once the privacy agreement is accepted; the tree does not name that SDK. It only keeps the
 * application and starts once, so the start-up path runs.
 */
public class SdkManager {
    private static SdkManager instance;
    private Application application;

    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public void init(Application app) {
        if (application == null) {
            application = app;
        }
    }
}
