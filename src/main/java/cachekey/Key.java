package cachekey;

import com.facebook.cache.common.CacheKey;

/**
 * A key under which Fresco caches postprocessed images.
 */
public interface Key extends CacheKey {
}
