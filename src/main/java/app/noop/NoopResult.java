package app.noop;

import app.load.LoadOptions;

public class NoopResult<R> implements Checker<R> {
    static final NoopResult<?> EMPTY = new NoopResult<>();
    private static final LoaderFactory<?> FACTORY = new NoopFactory<>();

    public static <R> LoaderFactory<R> factory() {
        // The unchecked cast is harmless because the factory never makes or holds an R, so one
        // instance serves every type.
        return (LoaderFactory<R>) FACTORY;
    }

    @Override
    public boolean matches(Object appComponent, Key key) {
        // Never matches, whatever the component or key.
        return false;
    }

    public static class NoopFactory<R> implements LoaderFactory<R> {
        @Override
        public Checker<R> create(LoadOptions loadOptions, boolean forceReLoad) {
            return (Checker<R>) EMPTY;
        }
    }
}
