/*
 * Callback that receives any number of untyped arguments in one call.
 */
package app.socket;

public interface VarargsCallback {
    void call(Object... args);
}
