/*
 * Keyed storage contract that checks, opens and saves entries and reports readiness.
 */
package unnamed;

public interface FileStore {
  boolean exists(String key);

  FileStream open(String key);

  void save(String key, String target, long length, CacheEntryModel cacheEntryModel);

  boolean isReady();
}
