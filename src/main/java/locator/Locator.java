package locator;

/**
 * Shortcut for {@link ServiceLocator#get(Class)} on the shared instance.
 */
public final class Locator {
  /**
   * Same caching rules as ServiceLocator.get; one instance per class.
   */
  public static <T> T get(Class<T> service) {
    return ServiceLocator.getInstance().get(service);
  }
}
