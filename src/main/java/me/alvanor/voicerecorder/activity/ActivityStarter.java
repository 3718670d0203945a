/*
 * Runnable that, when run, calls VoiceRecorderActivity.openRecordFile on the activity held by its
 * OpenRecordFileTask.
 */
package me.alvanor.voicerecorder.activity;

final class ActivityStarter implements Runnable {
    final OpenRecordFileTask task;

    ActivityStarter(OpenRecordFileTask openRecordFileTask) {
        this.task = openRecordFileTask;
    }

    @Override
    public final void run() {
        VoiceRecorderActivity.openRecordFile(this.task.activity);
    }
}
