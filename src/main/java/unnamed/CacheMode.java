/*
 * Three constants naming how a request may treat the cache.
 */
package unnamed;

enum CacheMode {
    USE_CACHE,

    SKIP_CACHE_LOOKUP,

    IGNORE_CACHE_EXPIRATION
}
