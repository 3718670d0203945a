/*
 * When its override runs, it clears the pending error through the callback's resolved path, then
 * dismisses the error-18 dialog made in ErrorResolutionRunnable if that dialog is still showing.
 */
package com.google.android.gms.common.api.internal;

import android.app.Dialog;

final class UpdateDialogDismisser extends Www {

    final ErrorResolutionRunnable resolutionRunnable;

    final Dialog dialog;

    UpdateDialogDismisser(ErrorResolutionRunnable resolutionRunnable, Dialog dialog) {
        this.resolutionRunnable = resolutionRunnable;
        this.dialog = dialog;
    }

    @Override
    public final void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        ErrorResolutionCallback.notifyResolved(this.resolutionRunnable.callback);
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
