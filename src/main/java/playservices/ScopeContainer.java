/*
 * Public mutable holder for the scopes that ClientSettings merges into allScopes.
 */
package playservices;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class ScopeContainer {
    public Set<Scope> scopes;
}
