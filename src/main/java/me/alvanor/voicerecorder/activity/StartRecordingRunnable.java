/*
 * Deferred task posted by PermissionResultHandler that starts recording on that handler's activity
 * once the 200 ms delay ends.
 */
package me.alvanor.voicerecorder.activity;

final class StartRecordingRunnable implements Runnable {
    final PermissionResultHandler handler;

    StartRecordingRunnable(PermissionResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        VoiceRecorderActivity.startRecording(this.handler.outer.activity);
    }
}
