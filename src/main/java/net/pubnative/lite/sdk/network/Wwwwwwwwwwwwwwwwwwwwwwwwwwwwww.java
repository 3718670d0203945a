package net.pubnative.lite.sdk.network;

public final class Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww {
    /**
     * Default onFinally for PNHttpClient.Listener. It ignores message and responseCode.
     */
    public static void $default$onFinally(PNHttpClient.Listener $this$onFinally, String message, int responseCode) {
    }
}
