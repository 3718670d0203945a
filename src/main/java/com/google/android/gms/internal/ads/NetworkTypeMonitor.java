/*
 * Tracks the device's default network and reports its transport as a numeric code. On API 24 and
 * above, the constructor registers a default-network callback that receives this monitor.
 * setCapabilities stores capabilities, and getNetworkType reads them under the class-wide lock.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;

public final class NetworkTypeMonitor {
    private NetworkCapabilities capabilities;

    NetworkTypeMonitor(ConnectivityManager connectivityManager) {
        // Default-network callbacks need API 24, so older devices or a missing manager leave
        // capabilities null and getNetworkType returns -1.
        if (connectivityManager != null && Build.VERSION.SDK_INT >= 24) {
            try {
                connectivityManager.registerDefaultNetworkCallback(new Wwwwwwwwwwwwwwwwwwwmww(this));
            } catch (RuntimeException e) {
                // If registration throws, capabilities stay null, so the type reads -1.
                synchronized (NetworkTypeMonitor.class) {
                    this.capabilities = null;
                }
            }
        }
    }

    public static NetworkTypeMonitor create(Context context) {
        // Callers get null for a null context.
        if (context == null) {
            return null;
        }
        return new NetworkTypeMonitor((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    static void setCapabilities(NetworkTypeMonitor monitor, NetworkCapabilities networkCapabilities) {
        monitor.capabilities = networkCapabilities;
    }

    // 2 = VPN, 1 = Wi-Fi, 0 = cellular, -1 = unknown
    public final long getNetworkType() {
        synchronized (NetworkTypeMonitor.class) {
            NetworkCapabilities networkCapabilities = this.capabilities;
            if (networkCapabilities != null) {
                // Order matters: a VPN over Wi-Fi reports both transports and yields 2, not 1.
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    return 2;
                }
                if (this.capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return 1;
                }
                if (this.capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return 0;
                }
            }
            return -1;
        }
    }

    public final NetworkCapabilities getCapabilities() {
        return this.capabilities;
    }
}
