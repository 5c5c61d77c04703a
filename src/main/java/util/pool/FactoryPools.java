package util.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps androidx pools so an empty pool falls back to a factory and released objects are reset
 * before they are stored.
 */
public final class FactoryPools {

    @NonNull
    public static <T> Pools.Pool<List<T>> createDefaultListPool() {
        // List pool that stores up to 20 released lists.
        return createListPool(20);
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> createListPool(int max) {
        return withFactoryAndResetter(new Pools.SynchronizedPool<List<T>>(max),
                new Factory<List<T>>() {
                    @NonNull
                    @Override
                    public List<T> create() {
                        return new ArrayList<T>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(@NonNull List<T> object) {
                        object.clear();
                    }
                });
    }

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createFactoryPool(int max, @NonNull Factory<T> factory) {
        Pools.Pool<T> pool = new Pools.SynchronizedPool<>(max);
        return withFactory(pool, factory);
    }

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> withFactory(@NonNull Pools.Pool<T> pool,
                                                                 @NonNull Factory<T> factory) {
        return withFactoryAndResetter(pool, factory, FactoryPools.<T>noOpResetter());
    }

    @NonNull
    public static <T> Pools.Pool<T> withFactoryAndResetter(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    /**
     * One shared resetter serves every type because it never touches its argument.
     */
    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
            // do nothing
        }

    };

    @NonNull
    @SuppressWarnings("unchecked")
    public static <T> Resetter<T> noOpResetter() {
        // The unchecked cast holds because the resetter ignores the object it gets.
        return (Resetter<T>) NO_OP_RESETTER;
    }

    /**
     * Pool decorator: acquire never returns an empty-pool null, and release resets first and marks
     * Poolable objects.
     */
    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Factory<T> factory;
        public final Resetter<T> resetter;
        public final Pools.Pool<T> pool;

        public FactoryPool(
                @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // An empty pool falls back to the factory, so acquire returns null only if the factory
            // does.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                // Creation is logged only when verbose logging is on for this tag.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // Marking the object live lets throwIfReleased pass while the caller holds it.
            if (result instanceof Poolable) {
                ((Poolable) result).getStateVerifier().setReleased(false /*isReleased*/);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            // Marking before reset means later use of a returned object can be detected.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateVerifier().setReleased(true /*isReleased*/);
            }
            // Reset runs even when the pool is full and release returns false, so a dropped object
            // is still reset.
            resetter.reset(instance);
            return pool.release(instance);
        }
    }

    /**
     * Interface for the object factory that can be added to an Pools.Pool to create the objects.
     *
     * @param <T> The type of object this factory can produce.
     */
    public interface Factory<T> {
        T create();
    }

    /**
     * Interface for use with withFactoryAndResetter to reset released objects.

     * @param <T> The type of objects that can be reset.
     */
    public interface Resetter<T> {
        /**
         * Reset the released instance to its initial state.
         *
         * @param object The instance to reset.
         */
        void reset(@NonNull T object);
    }

    /**
     * Interface that can be implemented by objects that can enabled to detect illegal recycle
     * states during development.
     *
     * @see StateVerifier#create()
     */
    public interface Poolable {
        @NonNull
        StateVerifier getStateVerifier();
    }
}
