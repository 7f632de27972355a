/*
 * Adapts Play services telemetry to the TelemetryLogger interface. The constructor obtains a
 * client once from the context, and log forwards each TelemetryData to it. log returns the
 * client's Task, so callers can watch for completion.
 */
package telemetry;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLogging;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.tasks.Task;

import playservices.ApiOptions;
import playservices.TelemetryLogger;

/**
 * {@link TelemetryLogger} that hands the data to the Play services telemetry client. The options
 * never carry a client id, so the client is the default one.
 */
public class TelemetryLoggerImpl implements TelemetryLogger {
    private final TelemetryLoggingClient client;

    public TelemetryLoggerImpl(@NonNull Context context, @NonNull ApiOptions apiOptions) {
        this.client = TelemetryLogging.getClient(context);
    }

    @NonNull
    @Override
    public Task<Void> log(@NonNull TelemetryData telemetryData) {
        return client.log(telemetryData);
    }
}
