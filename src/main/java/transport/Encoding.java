/*
 * Value type wrapping a non-null name; equality, hash and toString are all derived from that name
 * alone.
 */
package transport;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An encoding type to encode an object.
 * Encoding is a simple POJO that has a name only.
 *
 */
public final class Encoding {
    private final String name;

    /**
     * A null name throws NullPointerException with the message "name is null", so every instance
     * has a name.
     */
    private Encoding(@NonNull String str) {
        if (str != null) {
            this.name = str;
            return;
        }
        throw new NullPointerException("name is null");
    }

    public static Encoding of(@NonNull String str) {
        return new Encoding(str);
    }

    public String getName() {
        return this.name;
    }

    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Encoding)) {
            return false;
        }
        return this.name.equals(((Encoding) obj).name);
    }

    public int hashCode() {
        // Example: the name "a" hashes to 97, and 97 ^ 1000003 gives 999970.
        return this.name.hashCode() ^ 1000003;
    }

    @NonNull
    public String toString() {
        return "Encoding{name=\"" + this.name + "\"}";
    }
}
