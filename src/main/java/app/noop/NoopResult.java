package app.noop;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide transition that does nothing: transition returns false, so the target sets the resource
 * itself. One shared instance and one shared factory serve every type R, since neither holds
 * anything of that type.
 */
public class NoopResult<R> implements Transition<R> {
    static final NoopResult<?> EMPTY = new NoopResult<>();
    private static final LoaderFactory<?> FACTORY = new NoopFactory<>();

    public static <R> LoaderFactory<R> factory() {
        return (LoaderFactory<R>) FACTORY;
    }

    @Override
    public boolean transition(Object appComponent, Transition.ViewAdapter key) {
        return false;
    }

    public static class NoopFactory<R> implements LoaderFactory<R> {
        @Override
        public Transition<R> create(DataSource loadOptions, boolean forceReLoad) {
            return (Transition<R>) EMPTY;
        }
    }
}
