/*
 * Default onFinally hook for a PNHttpClient listener; it ignores its arguments and does nothing.
 */
package net.pubnative.lite.sdk.network;

public final class PNHttpClientListenerDefaults {
    public static void onFinally(PNHttpClient.Listener listener, String message, int responseCode) {
    }
}
