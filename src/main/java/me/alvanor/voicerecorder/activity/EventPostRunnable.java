/*
 * Shared stateless Runnable that posts a new RecordEvent on the default EventBus each time it
 * runs.
 */
package me.alvanor.voicerecorder.activity;

import org.greenrobot.eventbus.EventBus;

import unnamed.RecordEvent;

final class EventPostRunnable implements Runnable {
    public static final EventPostRunnable INSTANCE = new EventPostRunnable();

    @Override
    public final void run() {
        EventBus.getDefault().post(new RecordEvent());
    }
}
