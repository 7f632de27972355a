/*
 * Static-only helper; the private constructor prevents any instances.
 */
package objects;

/**
 * Null checks on plain objects.
 */
public final class ObjectChecks {

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    private ObjectChecks() {
    }
}
