/*
 * Immutable value types describe one cached request: its request spec, its credentials and its
 * cached response headers, grouped under CacheEntryModel. Each abstract class exposes only getters
 * and builds instances through a static factory that passes its arguments to a concrete
 * implementation class.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class CacheEntryModel {
    public abstract CacheHeaders getCacheHeaders();

    public abstract Credentials getCredentials();

    public abstract RequestSpec getRequestSpec();

    /**
     * The argument order differs from the getter order: the request spec comes first and the
     * headers come last.
     */
    public static CacheEntryModel create(RequestSpec requestSpec, Credentials credentials, CacheHeaders headers) {
        return new CacheEntryImpl(requestSpec, credentials, headers);
    }

    @AutoValue
    public abstract static class Credentials {
        public abstract String getKey();

        public abstract String getValue();

        public abstract boolean isEnabled();

        public static Credentials of(String key, String value, boolean enabled) {
            return new CredentialsImpl(key, value, enabled);
        }
    }

    @AutoValue
    public abstract static class RequestSpec {
        public abstract String getUrl();

        public abstract String getMethod();

        public abstract String getBody();

        public abstract CachePolicy getCachePolicy();

        public abstract int getTimeout();

        public abstract String getName();

        /**
         * The name comes before the timeout and the cache policy comes last, unlike the getter
         * order, so positional calls must follow this signature.
         */
        public static RequestSpec create(String url, String method, String body, String name, int timeout, CachePolicy cachePolicy) {
            return new RequestSpecImpl(url, method, body, name, timeout, cachePolicy);
        }
    }

    @AutoValue
    public abstract static class CacheHeaders {
        public abstract long getLastModified();

        public abstract int getStatusCode();

        public abstract String getEtag();

        public abstract String getVary();

        public abstract String getContentType();

        public abstract boolean isStale();

        public abstract long getMaxAge();

        public abstract int getVersion();

        public abstract int getFlags();

        /**
         * The parameter order does not match the getter order, and a call with the two long values
         * or the two trailing strings swapped still compiles.
         */
        public static CacheHeaders create(int statusCode, String etag, int version, long lastModified, long maxAge, boolean stale, int flags, String vary, String contentType) {
            return new CacheHeadersImpl(statusCode, etag, version, lastModified, maxAge, stale, flags, vary, contentType);
        }
    }
}
