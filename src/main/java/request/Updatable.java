/*
 * Declares one callback, update, that takes no arguments and returns nothing.
 */
package request;

/**
 * 可更新
 */
public interface Updatable {
    void update();
}
