package com.google.android.gms.common.api.internal;

import android.app.Dialog;

final class Wwwwwwwwwwwwwv extends Www {

    final Wwwwwwwwwwwwv Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;

    final Dialog Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;

    Wwwwwwwwwwwwwv(Wwwwwwwwwwwwv resolutionRunnable, Dialog dialog) {
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = resolutionRunnable;
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = dialog;
    }

    @Override
    public final void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        Wwwwwwwwwwwv.Wwwwwwwwwwwwwwwwwwwwwwwwwwww(this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwww);
        if (this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.isShowing()) {
            this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.dismiss();
        }
    }
}
