package app.noop;

import app.load.LoadOptions;

/**
 * Builds a Checker from load options; an implementation may ignore both arguments.
 */
public interface LoaderFactory<R> {
    Checker<R> create(LoadOptions loadOptions, boolean forceReLoad);
}
