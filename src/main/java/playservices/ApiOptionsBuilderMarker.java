/*
 * Its private constructor means no instance can ever exist, so the type only serves to select a
 * constructor.
 */
package playservices;

/**
 * Marker type of the {@link ApiOptions.ApiOptionsBuilder} constructor; it carries no value and is always passed as null.
 */
final class ApiOptionsBuilderMarker {
    private ApiOptionsBuilderMarker() {
    }
}
