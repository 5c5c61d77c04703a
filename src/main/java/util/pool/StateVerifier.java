/*
 * Marks whether a pooled object is released. FactoryPool sets the flag false on acquire and true
 * on release, and throwIfReleased turns a use after release into an IllegalStateException.
 */
package util.pool;

import androidx.annotation.NonNull;

public abstract class StateVerifier {

    public static @NonNull
    StateVerifier create() {
        return new DefaultStateVerifier();
    }
    public static class DefaultStateVerifier extends StateVerifier {

        /**
         * Volatile, so a release on one thread is seen by a check on another.
         */
        public volatile boolean released;

        @Override
        public void setReleased(boolean isReleased) {
            released = isReleased;
        }

        @Override
        public void throwIfReleased() {
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }
    }
    /**
     * The private constructor restricts subclasses to nested ones.
     */
    private StateVerifier() {
    }
    public abstract void setReleased(boolean isReleased);

    public abstract void throwIfReleased();
}
