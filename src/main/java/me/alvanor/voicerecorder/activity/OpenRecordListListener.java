/*
 * When a popup closes, any ongoing recording is stopped and released, the busy flag is cleared,
 * and the recordings list screen opens.
 */
package me.alvanor.voicerecorder.activity;

import android.content.Intent;

import com.lxj.xpopup.core.BasePopupView;

import me.alvanor.voicerecorder.view.PopupDialogs;

import unnamed.Preconditions;

final class OpenRecordListListener implements PopupDialogs.DismissListener {
  final VoiceRecorderActivity activity;

  OpenRecordListListener(VoiceRecorderActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onDismiss(BasePopupView popupDialog, int buttonId) {
    Preconditions.checkNotNullParameter(popupDialog, "<anonymous parameter 0>");
    // Release follows stop and happens only while recording is flagged, so an idle recorder is
    // untouched.
    if (VoiceRecorderActivity.isRecording(activity)) {
      VoiceRecorderActivity.stopRecording(activity);
      VoiceRecorderActivity.releaseRecorder(activity);
    }
    // The busy flag is cleared whether or not a recording was running.
    VoiceRecorderActivity.setBusy(activity, false);
    Intent intent = new Intent(activity, RecordFileActivity.class);
    activity.startActivity(intent);
  }
}
