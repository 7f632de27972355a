/*
 * Reports an identifier lookup: the value on success, otherwise the exception.
 */
package app.oaid;

public interface IdCallback {
    void onSuccess(String oaid);

    void onError(Exception e);
}
