/*
 * Unchecked wrapper that keeps only the cause; its message comes from the cause's toString.
 */
package errors;

/**
 * Thrown when the service locator cannot create an instance; the cause is the reflection failure.
 */
public class LocatorException extends RuntimeException {
    public LocatorException(Throwable cause) {
        super(cause);
    }
}
