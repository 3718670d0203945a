/*
 * Passes Wwwwwwwwwwwwwwwwwm.zzb to the xx2 superclass constructor.
 */
package com.google.android.gms.internal.ads;

public final class Wwwwwwwwwwwwwwwwwwm extends xx2 implements hz2 {

    Wwwwwwwwwwwwwwwwwwm(Wwwwwwwwwwwwwwwwwwwm source) {
        super(Wwwwwwwwwwwwwwwwwm.zzb);
    }

}
