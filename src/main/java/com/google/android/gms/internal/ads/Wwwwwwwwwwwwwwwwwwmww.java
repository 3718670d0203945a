package com.google.android.gms.internal.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;

public final class Wwwwwwwwwwwwwwwwwwmww {
    private NetworkCapabilities Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;

    Wwwwwwwwwwwwwwwwwwmww(ConnectivityManager connectivityManager) {
        // The default-network callback exists only from API 24, so older devices or a null manager
        // never get capabilities, and the type stays -1.
        if (connectivityManager != null && Build.VERSION.SDK_INT >= 24) {
            try {
                connectivityManager.registerDefaultNetworkCallback(new Wwwwwwwwwwwwwwwwwwwmww(this));
            } catch (RuntimeException e) {
                // If registration throws, capabilities stay null, so the type reports -1 instead
                // of failing construction.
                synchronized (Wwwwwwwwwwwwwwwwwwmww.class) {
                    this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = null;
                }
            }
        }
    }

    public static Wwwwwwwwwwwwwwwwwwmww Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(Context context) {
        // A null context gives a null monitor, not one that reports -1.
        if (context == null) {
            return null;
        }
        return new Wwwwwwwwwwwwwwwwwwmww((ConnectivityManager) context.getSystemService("connectivity"));
    }

    static void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(Wwwwwwwwwwwwwwwwwwmww monitor, NetworkCapabilities networkCapabilities) {
        monitor.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = networkCapabilities;
    }

    // 2 = VPN, 1 = Wi-Fi, 0 = cellular, -1 = unknown
    public final long Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        synchronized (Wwwwwwwwwwwwwwwwwwmww.class) {
            NetworkCapabilities networkCapabilities = this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
            if (networkCapabilities != null) {
                // VPN is checked first, so a network with several transports reports 2.
                if (networkCapabilities.hasTransport(4)) {
                    return 2;
                }
                if (this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.hasTransport(1)) {
                    return 1;
                }
                if (this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.hasTransport(0)) {
                    return 0;
                }
            }
            return -1;
        }
    }

    /**
     * This read takes no lock and returns null until capabilities are set.
     */
    public final NetworkCapabilities Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        return this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
    }
}
