/*
 * Static equality, hashing and toString helpers. bundlesEqual compares two Bundles key by key
 * through objectsEqual, hashObjects delegates to Arrays.hashCode, and ToStringHelper collects
 * name=value pairs and renders them after the object's simple class name.
 */
package playservices;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public final class ObjectUtils {

    public static boolean bundlesEqual(@NonNull Bundle bundle, @NonNull Bundle bundle2) {
        if (bundle == null || bundle2 == null) {
            return bundle == bundle2;
        } else if (bundle.size() != bundle2.size()) {
            return false;
        } else {
            Set<String> keySet = bundle.keySet();
            // Equal sizes plus the first key set containing the second mean the key sets are
            // identical, so one pass over the first set's keys covers both.
            if (!keySet.containsAll(bundle2.keySet())) {
                return false;
            }
            for (String next : keySet) {
                if (!objectsEqual(bundle.get(next), bundle2.get(next))) {
                    return false;
                }
            }
            return true;
        }
    }

    public static boolean objectsEqual(@Nullable Object obj, @Nullable Object obj2) {
        boolean equal = true;
        // True when both are the same reference, including both null; otherwise a null first
        // argument gives false and anything else defers to obj.equals(obj2).
        if (obj != obj2) {
            if (obj == null) {
                equal = false;
            } else if (!obj.equals(obj2)) {
                return false;
            }
        }
        return equal;
    }

    public static int hashObjects(@NonNull Object... objArr) {
        return Arrays.hashCode(objArr);
    }

    @NonNull
    public static ToStringHelper toStringHelper(@NonNull Object obj) {
        return new ToStringHelper(obj, null);
    }

    public static final class ToStringHelper {
        private final Object object;
        private final List<String> values;

        ToStringHelper(Object obj, ToStringHelperMarker marker) {
            Preconditions.checkNotNull(obj);
            this.object = obj;
            this.values = new ArrayList();
        }

        @NonNull
        public ToStringHelper add(@NonNull String str, @Nullable Object obj) {
            Preconditions.checkNotNull(str);
            // A null value appears as "null".
            this.values.add(str + "=" + obj);
            return this;
        }

        @NonNull
        public String toString() {
            // Example: an object of class Foo with add("a", 1) then add("b", null) renders as
            // Foo{a=1, b=null}, and with no pairs it renders as Foo{}.
            StringBuilder sb = new StringBuilder(100);
            sb.append(this.object.getClass().getSimpleName());
            sb.append('{');
            int size = this.values.size();
            for (int index = 0; index < size; index++) {
                sb.append(this.values.get(index));
                if (index < size - 1) {
                    sb.append(", ");
                }
            }
            sb.append('}');
            return sb.toString();
        }
    }
}
