/*
 * When the media player finishes, marks the record-file activity as stopped and cancels its
 * pending progress updates. It then resets the elapsed-time label and the seek bar to zero.
 */
package me.alvanor.voicerecorder.activity;

import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import me.alvanor.voicerecorder.R;

import unnamed.DebugLog;
import unnamed.Preconditions;
import unnamed.TimeFormatter;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final RecordFileActivity activity;

    PlaybackCompletionListener(RecordFileActivity recordFileActivity) {
        this.activity = recordFileActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        DebugLog.print("OnCompletion", new Object[0]);
        RecordFileActivity.setStopped(this.activity, true);
        Handler handler = RecordFileActivity.getHandler(this.activity);
        // The handler may be null, and only an existing handler can hold posted progress callbacks
        // to remove.
        if (handler != null) {
            // Removing the progress runnable keeps it from moving the seek bar or time label again
            // after the reset below.
            handler.removeCallbacks(RecordFileActivity.getProgressRunnable(this.activity));
        }
        TextView textView = (TextView) this.activity.findCachedViewById(R.id.current_time_tv);
        Preconditions.checkNotNullExpressionValue(textView, "current_time_tv");
        // Zero milliseconds, shown in the same format as the running clock.
        textView.setText(TimeFormatter.format(0L));
        AppCompatSeekBar appCompatSeekBar = (AppCompatSeekBar) this.activity.findCachedViewById(R.id.record_process_sb);
        Preconditions.checkNotNullExpressionValue(appCompatSeekBar, "record_process_sb");
        appCompatSeekBar.setProgress(0);
    }
}
