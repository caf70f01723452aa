package cachekey;

import com.facebook.cache.common.SimpleCacheKey;

/**
 * A cache key made of one string; keys of equal strings are equal.
 */
public class StringKey extends SimpleCacheKey implements Key {
    public StringKey(String key) {
        super(key);
    }
}
