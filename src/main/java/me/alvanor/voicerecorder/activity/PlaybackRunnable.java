/*
 * Plays the latest recording once the delay set by RecordClickListener has passed. It builds the
 * path from the save directory, the activity's current file name and a .wav extension, and plays
 * it only if the name is non-empty and the file exists; otherwise it does nothing.
 */
package me.alvanor.voicerecorder.activity;

import android.text.TextUtils;

import java.io.File;

import unnamed.Preconditions;
import unnamed.AudioPlayer;
import unnamed.RecordingPaths;

final class PlaybackRunnable implements Runnable {

    final RecordClickListener owner;

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(VoiceRecorderActivity.getFileName(owner.activity))) {
            String filePath = RecordingPaths.getSaveDir(owner.activity) + VoiceRecorderActivity.getFileName(owner.activity) + ".wav";
            if (new File(filePath).exists()) {
                AudioPlayer player = VoiceRecorderActivity.getPlayer(owner.activity);
                if (player == null) {
                    // A missing player is a hard failure, not a skipped step.
                    Preconditions.throwNullPointer();
                }
                player.play(filePath, 0, false);
            }
        }
    }

    PlaybackRunnable(RecordClickListener owner) {
        this.owner = owner;
    }
}
