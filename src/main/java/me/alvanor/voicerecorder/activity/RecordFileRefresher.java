/*
 * Serves the recordings screen in two roles. As a click listener it turns a tapped list position
 * into a RecordFile and compares that file's path with the current selection. As a Runnable it
 * keeps a 100 ms progress loop going. Selection, the playing flag, the player and positions all
 * live on the activity, and this class reads and writes them through static accessors.
 */
package me.alvanor.voicerecorder.activity;

import android.os.Handler;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mopub.nativeads.MoPubRecyclerAdapter;

import me.alvanor.voicerecorder.db.RecordFile;

import unnamed.ClickUtils;
import unnamed.DebugLog;
import unnamed.PlaybackController;
import unnamed.Preconditions;

/**
 * Drives the playback progress display by rescheduling the activity's progress runnable while
 * playing.
 *
 * Handles taps on the recordings list. A tap on the selected file stops it if it is playing; a tap
 * on another file stops the player, selects that file and marks it playing.
 */
final class RecordFileRefresher implements BaseQuickAdapter.OnItemClickListener, Runnable {
    final RecordFileActivity activity;

    @Override
    public final void onItemClick(BaseQuickAdapter<Object, BaseViewHolder> adapter, View view, int position) {
        Preconditions.checkParameterIsNotNull(adapter, "<anonymous parameter 0>");
        Preconditions.checkParameterIsNotNull(view, "<anonymous parameter 1>");
        // Repeated taps inside the window reported by ClickUtils are dropped before any state
        // changes.
        if (ClickUtils.isFastClick()) {
            return;
        }
        activity.getRecordAdapter().filter("");
        // The previous clicked position is kept in position before the new tap overwrites it.
        RecordFileActivity.setPosition(activity, RecordFileActivity.getClickedPosition(activity));
        RecordFileActivity.setClickedPosition(activity, position);
        if (RecordFileActivity.getMoPubAdapter(activity) != null) {
            // Translate the list position past the interleaved native ads
            MoPubRecyclerAdapter moPubAdapter = RecordFileActivity.getMoPubAdapter(activity);
            Integer originalPosition;
            if (moPubAdapter != null) {
                originalPosition = moPubAdapter.getOriginalPosition(position);
            } else {
                originalPosition = null;
            }
            if (originalPosition == null) {
                Preconditions.throwNpe();
                throw null;
            }
            RecordFileActivity.setClickedPosition(activity, originalPosition.intValue());
        }
        // If the adapter returns no item for the position, the tap ends with selection and
        // playback unchanged.
        RecordFile newSelectedFile = activity.getRecordAdapter().getItem(RecordFileActivity.getClickedPosition(activity));
        if (newSelectedFile == null) {
            return;
        }
        DebugLog.log("", new Object[]{"position: " + RecordFileActivity.getClickedPosition(activity) + " , item：" + newSelectedFile + "?.toString()"});
        String filePath = newSelectedFile.getFilePath();
        RecordFile selectedFile = RecordFileActivity.getSelectedFile(activity);
        // A selected file must already exist; with none, the tap throws a NullPointerException
        // instead of selecting anything.
        if (selectedFile == null) {
            Preconditions.throwNpe();
            throw null;
        }
        // Files are matched by path, not by object identity. A fresh RecordFile with the same path
        // therefore counts as the same file and replaces the stored one.
        if (Preconditions.areEqual(filePath, selectedFile.getFilePath())) {
            RecordFileActivity.setSelectedFile(activity, newSelectedFile);
            if (RecordFileActivity.isPlaying(activity)) {
                RecordFileActivity.stopPlayback(activity);
            } else {
                RecordFileActivity.setPlaying(activity, false);
            }
        } else {
            PlaybackController player = RecordFileActivity.getPlayer(activity);
            if (player != null) {
                player.stop();
            }
            RecordFileActivity.setSelectedFile(activity, newSelectedFile);
            // Switching files stops the old player first and then marks the new file as playing;
            // this method does not start playback itself.
            RecordFileActivity.setPlaying(activity, true);
        }
    }

    RecordFileRefresher(RecordFileActivity recordFileActivity) {
        this.activity = recordFileActivity;
    }

  @Override
  public final void run() {
    // The loop ends on its own: once isPlaying turns false nothing is re-posted, and without a
    // handler it also stops after one update.
    if (activity.isPlaying()) {
      activity.updateProgress();
      Handler handler = activity.handler;
      if (handler != null) {
        handler.postDelayed(activity.progressRunnable, 100);
      }
    }
  }

}
