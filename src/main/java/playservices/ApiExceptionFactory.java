package playservices;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

import clientapi.FlaggedStatusException;
import clientapi.StatusException;

public class ApiExceptionFactory {

    @NonNull
    public static StatusException fromStatus(@NonNull Status status) {
        // Chooses FlaggedStatusException when status.g() is true and StatusException otherwise.
        return status.g() ? new FlaggedStatusException(status) : new StatusException(status);
    }
}
