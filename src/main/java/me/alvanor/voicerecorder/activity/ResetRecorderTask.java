/*
 * A Runnable that calls the activity's resetRecorder with true for both flags when it runs.
 */
package me.alvanor.voicerecorder.activity;

final class ResetRecorderTask implements Runnable {
    final VoiceRecorderActivity activity;

    ResetRecorderTask(VoiceRecorderActivity voiceRecorderActivity) {
        this.activity = voiceRecorderActivity;
    }

    @Override
    public final void run() {
        VoiceRecorderActivity.resetRecorder(this.activity, true, true);
    }
}
