/*
 * With its constructor private, no instance can exist, so the type only selects a constructor.
 */
package playservices;

/**
 * Marker type of the {@link ApiOptions} constructor; it carries no value and is always passed as null.
 */
final class ApiOptionsMarker {
    private ApiOptionsMarker() {
    }
}
