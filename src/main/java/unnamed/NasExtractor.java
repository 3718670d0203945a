/*
 * Singleton y62 function that maps a JSONObject to its "nas" string.
 */
package unnamed;

import com.google.android.gms.internal.ads.y62;

import org.json.JSONObject;

public final class NasExtractor implements y62 {
    public static final NasExtractor INSTANCE = new NasExtractor();

    @Override
    public final Object apply(Object obj) {
        // If the key is missing, optString returns its default instead of throwing.
        return ((JSONObject) obj).optString("nas");
    }

    private NasExtractor() {
    }
}
