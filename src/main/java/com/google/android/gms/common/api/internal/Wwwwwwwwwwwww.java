/*
 * Relays a boolean callback to its host: each call posts a message with code 1 and the boxed value
 * through the object returned by the host's static accessor, instead of acting inline.
 */
package com.google.android.gms.common.api.internal;

final class Wwwwwwwwwwwww implements Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww {

    final Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;

    Wwwwwwwwwwwww(Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww host) {
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = host;
    }

    @Override
    public final void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(boolean value) {
        Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww host = this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
        // Code 1 lets the receiving side tell this case apart, and the flag travels boxed as the
        // message payload.
        Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwww(host).sendMessage(Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwww(host).obtainMessage(1, Boolean.valueOf(value)));
    }
}
