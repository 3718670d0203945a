/*
 * Wraps one Wwwwwwww so that a static call on it can be handed off and run later as a Runnable.
 */
package com.google.android.gms.common.api.internal;

final class Wwwwwwwwwwww implements Runnable {

    final Wwwwwwww Wwwwwwwwwwwwwwwwwwwwwww;

    Wwwwwwwwwwww(Wwwwwwww target) {
        this.Wwwwwwwwwwwwwwwwwwwwwww = target;
    }

    @Override
    public final void run() {
        Wwwwwwww.Wwwwwwwwwwww(this.Wwwwwwwwwwwwwwwwwwwwwww);
    }
}
