/*
 * Static helpers only; the private constructor prevents instances.
 */
package checks;

/**
 * Argument checks for the service locator.
 */
public final class Arguments {

    /**
     * Throws NullPointerException naming the argument when it is null.
     */
    public static <T> T requireNonNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " is null");
        }
        // Returns the same value, so the check can be used inline in an assignment.
        return value;
    }

    private Arguments() {
    }
}
