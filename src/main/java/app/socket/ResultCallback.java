/*
 * Generic two-outcome callback, typed separately for the success and failure values.
 */
package app.socket;

public interface ResultCallback<S, F> {
    void onSuccess(S result);

    void onFail(F error);
}
