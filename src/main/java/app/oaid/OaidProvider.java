/*
 * Keeps a process-wide OAID cache and answers requests through callbacks. initProvider answers at
 * once from the cache unless forceLoad is set; otherwise it calls requestOaid, whose callback
 * fills the cache on success and passes the exception on failure. As written, requestOaid calls
 * onError directly on the caller's thread, so the listener hears (null, exception) before
 * initProvider returns and the cache stays unset.
 */
package app.oaid;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

/**
 * Asks the device for its OAID and keeps the last id it delivered. The phone makers' OAID
 * services are not part of this build, so on every device the request ends in onError and
 * {@link Oaid} falls back to an empty id.
 */
public final class OaidProvider {
    /**
     * volatile, so a value written from a callback thread is seen by readers on other threads.
     */
    private static volatile String cachedOaid;

    private OaidProvider() {
    }

    /**
     * The id of an earlier successful request, or null when there is none.
     */
    public static String loadCachedOaid() {
        return cachedOaid;
    }

    /**
     * Delivers the OAID, or the reason there is none, through the callback.
     */
    public static void requestOaid(Context context, IdCallback callback) {
        Logger.log("OAID requested, no OAID service on this device");
        callback.onError(new OaidException("OAID is not supported on this device"));
    }

    /**
     * Loads the id unless one is cached and forceLoad is false; the listener, which may be null,
     * gets the id or the exception.
     */
    public static void initProvider(Application app, boolean forceLoad, final ResultCallback listener) {
        // TextUtils.isEmpty treats null and "" alike, so either one counts as having no cached id.
        if (!forceLoad && !TextUtils.isEmpty(cachedOaid)) {
            if (listener != null) {
                listener.onResult(cachedOaid, null);
            }
            return;
        }
        requestOaid(app, new IdCallback() {
            @Override
            public void onSuccess(String oaid) {
                // Only a successful request fills the cache; errors leave any earlier id in place.
                cachedOaid = oaid;
                if (listener != null) {
                    listener.onResult(oaid, null);
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.log(e);
                if (listener != null) {
                    listener.onResult(null, e);
                }
            }
        });
    }
}
