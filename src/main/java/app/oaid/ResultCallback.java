package app.oaid;

/**
 * One callback that receives both the identifier and any error.
 */
public interface ResultCallback {
    void onResult(String oaid, Exception e);
}
