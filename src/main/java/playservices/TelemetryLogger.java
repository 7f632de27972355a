/*
 * Single-method logging contract: log hands over one TelemetryData and returns a Task with no
 * result value.
 */
package playservices;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.TelemetryData;

import com.google.android.gms.tasks.Task;

public interface TelemetryLogger {
    @NonNull
    Task<Void> log(@NonNull TelemetryData telemetryData);
}
