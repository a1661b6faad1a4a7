/*
 * An answer in two parts: an int code saying what happened, and a payload of type T.
 */
package app.sdk.callback;

public interface ResultCallback<T> {
    void onResult(int code, T result);
}
