/*
 * Callback that receives a single int value from recorder code.
 */
package recorder;

public interface IntValueListener {
    void onIntValue(int value);
}
