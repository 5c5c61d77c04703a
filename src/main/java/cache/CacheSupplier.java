package cache;

import com.facebook.cache.disk.f_2;

/**
 * Returns an f_2 on each call; whether it is shared is up to the implementation.
 */
public interface CacheSupplier {
    f_2 get();
}
