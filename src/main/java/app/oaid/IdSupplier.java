package app.oaid;

/**
 * Identifier source that reports support and delivers results through IdCallback.
 */
public interface IdSupplier {
    boolean isSupported();

    void fetch(IdCallback callback);
}
