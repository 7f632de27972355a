/*
 * Provides a static initialize entry point with an empty body.
 */
package app.ads;

public class StubAdInitializer {
    public static void initialize() {
    }
}
