/*
 * Offers a static initialize method whose body performs no work.
 */
package app.ads;

public class EmptyAdInitializer {
    public static void initialize() {
    }
}
