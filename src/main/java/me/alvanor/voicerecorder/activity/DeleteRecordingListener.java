/*
 * Deletes one recording when its confirmation popup closes. The database row goes first, then the
 * adapter row, then the file on disk. If the deleted record is the one loaded in the player,
 * playback stops and the player display is reset. Errors after the database call are logged and
 * swallowed, so later steps can still run even if an earlier one fails.
 */
package me.alvanor.voicerecorder.activity;

import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.lxj.xpopup.core.BasePopupView;

import java.io.File;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.db.AppDatabase;
import me.alvanor.voicerecorder.db.RecordFile;
import me.alvanor.voicerecorder.view.PopupDialogs;

import unnamed.DebugLog;
import unnamed.Preconditions;
import unnamed.TimeFormatter;

/**
 * One listener is bound to a single activity and record, and it acts on that record whichever row
 * is selected.
 */
final class DeleteRecordingListener implements PopupDialogs.DismissListener {
  final RecordFileActivity activity;
  final RecordFile file;

  DeleteRecordingListener(RecordFileActivity activity, RecordFile file) {
    this.activity = activity;
    this.file = file;
  }

  @Override
  public final void onDismiss(final BasePopupView popupDialog, int buttonId) {
    // This call sits outside any try, so an exception here propagates and skips the adapter, file
    // and player cleanup.
    AppDatabase.getInstance().delete(file);
    // Removes the deleted record's own row, which need not be the current one; failures are only
    // logged, so file cleanup still runs.
    int position = activity.getAdapter().getData().indexOf(file);
    // A negative index means the record is not in the adapter's list, so no row is removed.
    if (position >= 0) {
      try {
        activity.getAdapter().remove(position);
      } catch (Exception e) {
        DebugLog.error(e.toString());
      }
    }
    try {
      File f = new File(file.getPath());
      // A missing file is skipped, and the result of delete is ignored.
      if (f.exists()) {
        //noinspection ResultOfMethodCallIgnored
        f.delete();
      }
      // Player state is reset only when the deleted record is the current one.
      if (Preconditions.areEqual(RecordFileActivity.getCurrentFile(activity), file)) {
        if (RecordFileActivity.isPlaying(activity)) {
          // The playing flag is cleared before playback stops, and the update callback is then
          // removed so it no longer runs.
          RecordFileActivity.setPlaying(activity, false);
          RecordFileActivity.stopPlayback(activity);
          Handler handler = RecordFileActivity.getHandler(activity);
          if (handler != null) {
            handler.removeCallbacks(RecordFileActivity.getUpdateRunnable(activity));
          }
        }
        // Both time labels show the formatted value of 0, and the seek bar goes back to 0.
        TextView currentTimeTv = (TextView) activity.findCachedViewById(R.id.current_time_tv);
        Preconditions.checkNotNullExpressionValue(currentTimeTv, "current_time_tv");
        currentTimeTv.setText(TimeFormatter.format(0L));
        TextView duration1Tv = (TextView) activity.findCachedViewById(R.id.duration1_tv);
        Preconditions.checkNotNullExpressionValue(duration1Tv, "duration1_tv");
        duration1Tv.setText(TimeFormatter.format(0L));
        AppCompatSeekBar recordProcessSb = (AppCompatSeekBar) activity.findCachedViewById(R.id.record_process_sb);
        Preconditions.checkNotNullExpressionValue(recordProcessSb, "record_process_sb");
        recordProcessSb.setProgress(0);
        // If records remain, the first becomes current at position 0; with an empty list the
        // current file is left unchanged.
        if (activity.getAdapter().getData().size() > 0) {
          RecordFileActivity.setCurrentFile(activity, activity.getAdapter().getData().get(0));
          RecordFileActivity.setCurrentPosition(activity, 0);
        }
      }
    } catch (Exception e) {
      DebugLog.error(e.toString());
    }
  }
}
