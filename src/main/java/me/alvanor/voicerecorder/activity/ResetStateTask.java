/*
 * Runnable that calls VoiceRecorderActivity.resetState with true on the activity held by the given
 * WAV export task.
 */
package me.alvanor.voicerecorder.activity;

final class ResetStateTask implements Runnable {
    final WavExportTask exportTask;

    ResetStateTask(WavExportTask wavExportTask) {
        this.exportTask = wavExportTask;
    }

    @Override
    public final void run() {
        VoiceRecorderActivity.resetState(this.exportTask.activity, true);
    }
}
