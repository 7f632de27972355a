/*
 * Each call builds a new TelemetryLoggerImpl for the given context and options, with no caching,
 * so two calls return distinct loggers. The default client's options carry no client id.
 */
package playservices;

import android.content.Context;

import androidx.annotation.NonNull;

import telemetry.TelemetryLoggerImpl;

/**
 * Factory for {@link TelemetryLogger} instances. {@link #getDefaultClient(Context)}
 * uses {@link ApiOptions#NO_OPTIONS}.
 *
 */
public class TelemetryClients {

    @NonNull
    public static TelemetryLogger getDefaultClient(@NonNull Context context) {
        return getClient(context, ApiOptions.NO_OPTIONS);
    }

    @NonNull
    public static TelemetryLogger getClient(@NonNull Context context,
                                              @NonNull ApiOptions apiOptions) {
        return new TelemetryLoggerImpl(context, apiOptions);
    }
}
