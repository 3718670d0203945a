/*
 * A Runnable that, when run, shows a dialog saying the recorder did not complete. The dialog has
 * one button labelled from open_system_settings, and a click on it is handled by AppDetailsOpener.
 */
package me.alvanor.voicerecorder.activity;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.view.PopupDialogs;

final class ShowUncompletedRecorderTask implements Runnable {
    final VoiceRecorderActivity activity;

    ShowUncompletedRecorderTask(VoiceRecorderActivity voiceRecorderActivity) {
        this.activity = voiceRecorderActivity;
    }

    @Override
    public final void run() {
        // A new builder and dialog are made on each run, so running the task twice shows two
        // dialogs.
        PopupDialogs.Builder builder = new PopupDialogs.Builder(this.activity);
        builder.setTitle(this.activity.getString(R.string.recorder_uncompleted));
        builder.setMessage(this.activity.getString(R.string.recorder_uncompleted_msg));
        // AppDetailsOpener is built with this task, not with the activity itself.
        builder.addButton(this.activity.getString(R.string.open_system_settings), new AppDetailsOpener(this));
        builder.build().show();
    }
}
