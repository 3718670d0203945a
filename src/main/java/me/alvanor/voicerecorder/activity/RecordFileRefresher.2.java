package me.alvanor.voicerecorder.activity;

import android.os.Handler;

/**
 * Drives the playback progress display by rescheduling the activity's progress runnable while
 * playing.
 */
final class RecordFileRefresher implements Runnable {
  final RecordFileActivity activity;

  @Override
  public final void run() {
    // Reposts every 100 ms only while playing, so stopping playback ends the loop.
    if (activity.isPlaying()) {
      activity.updateProgress();
      Handler handler = activity.handler;
      if (handler != null) {
        handler.postDelayed(activity.progressRunnable, 100);
      }
    }
  }

  RecordFileRefresher(RecordFileActivity activity) {
    this.activity = activity;
  }
}
