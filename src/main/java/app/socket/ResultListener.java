/*
 * Two-outcome listener with separate success and failure value types.
 */
package app.socket;

public interface ResultListener<S, F> {
    void onSuccess(S result);

    void onFail(F error);
}
