package app.noop;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;

/**
 * Builds a Transition from the data source; an implementation may ignore both arguments.
 */
public interface LoaderFactory<R> {
    Transition<R> create(DataSource loadOptions, boolean forceReLoad);
}
