/*
 * Handler callback that claims every message by returning true, so the owning Handler's own
 * handleMessage never runs.
 */
package me.alvanor.voicerecorder.activity;

import android.os.Handler;
import android.os.Message;

final class NoopHandlerCallback implements Handler.Callback {
    public static final NoopHandlerCallback INSTANCE = new NoopHandlerCallback();

    @Override
    public final boolean handleMessage(Message msg) {
        return true;
    }
}
