/*
 * Keeps the device identifier in a static field shared by all callers. getOaid tries the
 * provider's cached value first and, if that is empty, starts a request whose callback fills the
 * field later. The init methods reach OaidProvider.initProvider once per process, guarded by the
 * initialized flag under the class lock.
 */
package app.oaid;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

public final class Oaid {
    private static volatile String oaid;
    private static volatile boolean initialized;

    private Oaid() {
    }

    public static String getOaid(Context context) {
        if (TextUtils.isEmpty(oaid)) {
            synchronized (Oaid.class) {
                if (TextUtils.isEmpty(oaid)) {
                    oaid = OaidProvider.loadCachedOaid();
                    if (oaid == null || oaid.length() == 0) {
                        // Until the request calls back, this call returns an empty string; an
                        // error stores "", so a later call asks again.
                        OaidProvider.requestOaid(context, new IdCallback() {
                            @Override
                            public void onSuccess(String value) {
                                cacheOaid(value);
                            }

                            @Override
                            public void onError(Exception e) {
                                cacheOaid("");
                            }
                        });
                    }
                }
            }
        }

        if (oaid == null) {
            oaid = "";
        }
        return oaid;
    }


    public static void init(Application application) {
        init(application, null);
    }

    public static void init(Application application, ResultCallback listener) {
        initIfNeeded(application, false, listener);
    }

    public static void initIfNeeded(Application app, boolean forceLoad, ResultCallback listener) {
        // A null application returns without setting initialized, so a later call with a real one
        // still runs.
        if (initialized || app == null) {
            return;
        }

        synchronized (Oaid.class) {
            if (initialized) {
                return;
            }

            OaidProvider.initProvider(app, forceLoad, listener);
            // Set only after initProvider returns, so if it throws, the next call tries again.
            initialized = true;
        }
    }

    static String cacheOaid(String value) {
        oaid = value;
        return value;
    }
}
