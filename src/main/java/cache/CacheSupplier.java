package cache;

import com.facebook.cache.disk.EntryEvictionComparator;

/**
 * Returns an EntryEvictionComparator on each call; whether it is shared is up to the implementation.
 */
public interface CacheSupplier {
    EntryEvictionComparator get();
}
