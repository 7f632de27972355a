/*
 * Keeps one lazily created instance per class in a process-wide ConcurrentHashMap keyed by the
 * class name. get validates the class and defers to getOrCreate, which returns the cached object
 * or builds one with newInstance and stores it. getInstance hands out the single locator.
 */
package locator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import checks.Arguments;
import errors.LocatorException;
import objects.ObjectChecks;

/**
 * Caches one instance per class, created through the class's no-argument constructor.
 */
public final class ServiceLocator {
    private final Map<String, Object> cache;
    private ThreadLocal<Map<String, Object>> scopeCache = new ThreadLocal<>();

    public static ServiceLocator getInstance() {
        return ServiceLocator.InstanceHolder.instance;
    }

    /**
     * A miss, as judged by ObjectChecks.isNull, builds the instance and stores it, so later calls
     * for the same class name return that object.
     */
    private <T> T getOrCreate(Class<T> service, Map<String, Object> map) {
        checkClass(service);
        String key = service.getName();
        Object value = map.get(key);
        if (ObjectChecks.isNull(value)) {
            value = newInstance(service);
            map.put(key, value);
        }
        return (T) value;
    }

    private void checkClass(Class clazz) {
        Arguments.requireNonNull(clazz, "class");
    }

    /**
     * Calls the no-argument constructor on every call without caching, and rethrows the two
     * reflective failures wrapped in LocatorException.
     */
    public <T> T newInstance(Class<T> service) {
        checkClass(service);
        try {
            return service.newInstance();
        } catch (InstantiationException e) {
            throw new LocatorException(e);
        } catch (IllegalAccessException e) {
            throw new LocatorException(e);
        }
    }

    public <T> T get(Class<T> service) {
        checkClass(service);
        return getOrCreate(service, cache);
    }

    private ServiceLocator() {
        cache = new ConcurrentHashMap<>();
    }

    /**
     * Holder class: the JVM initialises it, and so the locator, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final ServiceLocator instance = new ServiceLocator();
    }
}
