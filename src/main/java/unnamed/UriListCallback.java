/*
 * Takes the Uri list from a ke2 operation and stores it on the owning UriSignalHandler. It then
 * forwards the list to the mc delegate. If pinging is enabled or showImages is set, it pings Uris
 * through the owner's pinger. On failure the delegate gets an "Internal error: " message. A
 * RemoteException on either path is logged through ij and not rethrown.
 */
package unnamed;

import android.net.Uri;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.ke2;
import com.google.android.gms.internal.ads.mc;

import java.util.Iterator;
import java.util.List;

import javax.annotation.Nonnull;

final class UriListCallback implements ke2 {
    final UriSignalHandler owner;
    final mc delegate;
    final boolean showImages;
    @Override
    public final void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(@Nonnull Object obj) {
        List list = (List)obj;
        try {
            // The list is stored before the delegate sees it, so the owner keeps it even if the
            // delegate call throws.
            UriSignalHandler.storeUris(owner, list);
            delegate.WWwwwwwwwwwwwwwwwwwwwwwwvvvv(list);
            if (UriSignalHandler.isPingEnabled(owner) || showImages) {
                Iterator iterator = list.iterator();

                while(iterator.hasNext()) {
                    Uri uri = (Uri)iterator.next();
                    // Uris the owner accepts get its parameter set to "1" before the ping. Other
                    // Uris are pinged unchanged only when the Llllllllllll.Wwwwwwwwwwwwwwwwwwwwmw
                    // setting is true; otherwise they are skipped.
                    if (owner.shouldAppendParameter(uri)) {
                        UriSignalHandler handler = owner;
                        uri = UriSignalHandler.appendQueryParameter(handler, uri, UriSignalHandler.getParameterName(owner), "1");
                        UriSignalHandler.getPinger(owner).Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(uri.toString(), (String)null);
                    } else if ((Boolean)com.google.android.gms.ads.internal.client.Wwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(com.google.android.gms.internal.ads.Llllllllllll.Wwwwwwwwwwwwwwwwwwwwmw)) {
                        UriSignalHandler.getPinger(owner).Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(uri.toString(), (String)null);
                    }
                }
            }
        } catch (RemoteException e) {
            com.google.android.gms.internal.ads.ij.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww("", e);
        }

    }

    @Override
    public final void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(Throwable throwable) {
        try {
            delegate.Wwwwwwwwwwwwwwwww("Internal error: " + throwable.getMessage());
        } catch (RemoteException e) {
            com.google.android.gms.internal.ads.ij.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww("", e);
        }

    }

    UriListCallback(UriSignalHandler owner, mc delegate, boolean showImages) {
        this.owner = owner;
        this.delegate = delegate;
        this.showImages = showImages;
    }
}
