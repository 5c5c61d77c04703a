/*
 * Receives drag, pinch-scale, pointer-change and fling events as offsets, positions and
 * velocities.
 */
package gesture;

public interface GestureListener {
    void onMove(float dX, float dY);

    void onScale(float scaleFactor, float focusX, float focusY, float dX, float dY);

    void onPointerChange(float baseX, float baseY, float offset);

    void onFling(float startX, float startY, float velocityX, float velocityY);
}
