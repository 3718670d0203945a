/*
 * Turns seek-bar moves into player seeks for the record-file activity while it is playing. It also
 * flags the activity as seeking between touch start and touch stop.
 */
package me.alvanor.voicerecorder.activity;

import android.widget.SeekBar;

import me.alvanor.voicerecorder.db.RecordFile;

import unnamed.DebugLog;
import unnamed.Preconditions;

public final class PlaybackSeekListener implements SeekBar.OnSeekBarChangeListener {
    final RecordFileActivity activity;

    PlaybackSeekListener(RecordFileActivity recordFileActivity) {
        this.activity = recordFileActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Preconditions.checkNotNullParameter(seekBar, "seekBar");
        // Seeks only while playing with a loaded record; otherwise moving the bar leaves the
        // player untouched.
        if (this.activity.isPlaying() && RecordFileActivity.getRecordFile(this.activity) != null) {
            // Progress counts seconds and is turned into milliseconds, so progress 9 gives 9000.
            long j = (long) (progress * 1000);
            RecordFile file = RecordFileActivity.getRecordFile(this.activity);
            if (file == null) {
                Preconditions.throwNpe();
                throw null;
            }
            // Keep the seek position at least one second before the end
            if (j >= file.getDuration() - 1000) {
                j -= 1000;
            }
            DebugLog.log("", new Object[]{"position: " + j});
            RecordFileActivity.seekTo(this.activity, (int) j);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Preconditions.checkNotNullParameter(seekBar, "seekBar");
        DebugLog.trace();
        // Set while the user drags, and cleared again in onStopTrackingTouch.
        this.activity.setSeeking(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Preconditions.checkNotNullParameter(seekBar, "seekBar");
        DebugLog.trace();
        this.activity.setSeeking(false);
    }
}
