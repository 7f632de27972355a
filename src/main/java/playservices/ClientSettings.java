/*
 * Immutable set of the settings a client connection is built from: account, requested scopes,
 * per-Api scope containers, package names and sign-in options, plus a session id that can be set
 * later. The constructor turns nulls into defaults and computes allScopes once, as the union of
 * the direct scopes and every container's scopes. ClientSettingsBuilder fills only the account,
 * the scopes and the two package names, and passes empty client options, zero flags and no view.
 */
package playservices;

import android.accounts.Account;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;

import com.google.android.gms.common.api.Scope;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.signin.SignInOptions;

public final class ClientSettings {
    @Nullable
    private final Account account;
    private final Set<Scope> scopes;
    private final int requestFlags;
    @Nullable
    private final View view;
    private final String packageName;
    private final String realClientPackage;
    private final SignInOptions signInOptions;
    private final Map<Api<?>, ScopeContainer> clientOptions;
    /**
     * Computed once in the constructor as a copy, so later changes to a container's set are not
     * reflected.
     */
    private final Set<Scope> allScopes;
    /**
     * Null until setSessionId is called; it is the only non-final field.
     */
    private Integer sessionId;

    /**
     * A null scopes or clientOptions becomes an empty collection, and a null signInOptions becomes
     * SignInOptions.zaa. The flag parameter is not stored.
     */
    public ClientSettings(@Nullable Account account, @NonNull Set<Scope> scopes, @NonNull Map<Api<?>, ScopeContainer> clientOptions, int requestFlags, @Nullable View view, @NonNull String packageName, @NonNull String realClientPackage, @Nullable SignInOptions signInOptions, boolean flag) {
        this.account = account;
        // unmodifiableSet wraps the caller's set as a read-only view rather than copying it.
        Set set = scopes == null ? Collections.emptySet() : Collections.unmodifiableSet(scopes);

        this.scopes = (Set) set;
        if (clientOptions == null) {
            clientOptions = Collections.emptyMap();
        }

        this.clientOptions = (Map) clientOptions;
        this.view = view;
        this.requestFlags = requestFlags;
        this.packageName = packageName;
        this.realClientPackage = realClientPackage;
        this.signInOptions = (SignInOptions) (signInOptions == null ? SignInOptions.zaa : signInOptions);
        // Example: scopes {A} with containers holding {B} and {A, C} gives allScopes {A, B, C}.
        // Each container's scopes must be non-null, since addAll of null throws.
        Set<Scope> hashSet = new HashSet(this.scopes);
        for (ScopeContainer scopeContainer : clientOptions.values()) {
            hashSet.addAll(scopeContainer.scopes);
        }
        this.allScopes = Collections.unmodifiableSet(hashSet);
    }

    @androidx.annotation.Nullable
    public Account getAccount() {
        return this.account;
    }

    @NonNull
    public Account getDefaultAccount() {
        // Without an account, a new placeholder Account is built on each call, so callers always
        // get a non-null value.
        return this.account != null ? this.account : new Account("<<default account>>", "com.google");
    }

    @NonNull
    public Set<Scope> getAllScopes() {
        return this.allScopes;
    }

    @NonNull
    public String getPackageName() {
        return this.packageName;
    }

    @NonNull
    public Set<Scope> getScopes() {
        return this.scopes;
    }

    @NonNull
    public final SignInOptions getSignInOptions() {
        return this.signInOptions;
    }

    @androidx.annotation.Nullable
    public final Integer getSessionId() {
        return this.sessionId;
    }

    @androidx.annotation.Nullable
    public final String getRealClientPackage() {
        return this.realClientPackage;
    }

    public final void setSessionId(@NonNull Integer sessionId) {
        this.sessionId = sessionId;
    }

    public static final class ClientSettingsBuilder {
        @Nullable
        private Account account;
        private ArraySet<Scope> scopes;
        private String packageName;
        private String realClientPackage;
        private SignInOptions signInOptions;

        /**
         * signInOptions has no setter, so every ClientSettings this builder produces gets
         * SignInOptions.zaa.
         */
        public ClientSettingsBuilder() {
            this.signInOptions = SignInOptions.zaa;
        }

        @NonNull
        public ClientSettings build() {
            // If addScopes was never called, scopes is null, which the constructor turns into an
            // empty set.
            return new ClientSettings(this.account, scopes, (Map) null, 0, null, this.packageName, realClientPackage, signInOptions, false);
        }

        @NonNull
        public ClientSettingsBuilder setPackageName(@NonNull String packageName) {
            this.packageName = packageName;
            return this;
        }

        @NonNull
        public final ClientSettingsBuilder addScopes(@NonNull Collection<Scope> newScopes) {
            // The ArraySet is created on first use and drops duplicate scopes across calls.
            if (scopes == null) {
                scopes = new ArraySet<Scope>();
            }
            scopes.addAll(newScopes);
            return this;
        }

        @NonNull
        public final ClientSettingsBuilder setAccount(@Nullable Account account) {
            this.account = account;
            return this;
        }

        @NonNull
        public final ClientSettingsBuilder setRealClientPackage(@NonNull String realClientPackage) {
            this.realClientPackage = realClientPackage;
            return this;
        }

    }
}
