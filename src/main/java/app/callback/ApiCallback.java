/*
 * Result callback for asynchronous requests: data on success, message on failure.
 */
package app.callback;

public interface ApiCallback<T> {
    void onSuccess(T data);

    void onError(String message);
}
