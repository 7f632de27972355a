/*
 * Turns a Status into an exception object for the caller to throw, and the returned exception is
 * built around that same status.
 */
package playservices;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.ApiException;

public class ApiExceptionFactory {

    @NonNull
    public static ApiException fromStatus(@NonNull Status status) {
        // Chooses ResolvableApiException when status.hasResolution() is true and ApiException otherwise.
        return status.hasResolution() ? new ResolvableApiException(status) : new ApiException(status);
    }
}
