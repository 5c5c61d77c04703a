package callback;

/**
 * Single result handed back when an asynchronous load completes.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
