/*
 * Connection lifecycle callbacks: open and close are required, while errors are ignored unless
 * overridden.
 */
package app.socket;

public abstract class ConnectionListener {
    public abstract void onOpen();

    public abstract void onClose();

    public void onError(int code, String message) {
    }
}
