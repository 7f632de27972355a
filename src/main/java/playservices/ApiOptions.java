/*
 * Immutable options value whose only state is an optional client id, which alone decides equals
 * and hashCode. Instances come from the builder. NO_OPTIONS is built from a fresh builder, so its
 * id is null and toBundle returns an empty bundle.
 */
package playservices;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Api;

/**
 * Options object holding an optional api name, exported to a {@link Bundle} under the "api" key.
 */
public class ApiOptions implements Api.ApiOptions.Optional {

    @NonNull
    public static final ApiOptions NO_OPTIONS = builder().build();

    @Nullable
    private final String clientId;

    /**
     * The marker argument is ignored; build passes null for it.
     */
    ApiOptions(String clientId, ApiOptionsMarker marker) {
        this.clientId = clientId;
    }

    @NonNull
    public static ApiOptionsBuilder builder() {
        return new ApiOptionsBuilder(null);
    }

    @NonNull
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.clientId != null) {
            bundle.putString("api", this.clientId);
        }
        return bundle;
    }


    public final boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ApiOptions)) {
            return false;
        }

        ApiOptions apiOptions = (ApiOptions) obj;
        return ObjectUtils.objectsEqual(this.clientId, apiOptions.clientId);
    }


    /**
     * Hashes a one-element array, so a null id gives Arrays.hashCode of [null], which is 31 for
     * every option without an id.
     */
    public final int hashCode() {
        return ObjectUtils.hashObjects(this.clientId);
    }

    public static class ApiOptionsBuilder {
        @Nullable
        private String clientId;

        @NonNull
        public ApiOptions build() {
            return new ApiOptions(this.clientId, null);
        }

        ApiOptionsBuilder(ApiOptionsBuilderMarker marker) {
        }
    }
}
