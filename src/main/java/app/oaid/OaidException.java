package app.oaid;

/**
 * Unchecked exception carrying either a message or a wrapped cause.
 */
public final class OaidException extends RuntimeException {
    public OaidException(String msg) {
        super(msg);
    }

    public OaidException(Throwable e) {
        super(e);
    }
}
