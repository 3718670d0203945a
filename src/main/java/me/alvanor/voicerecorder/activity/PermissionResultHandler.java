/*
 * Starts a recording once a permission request comes back granted and there is enough free
 * storage. accept checks free space, validates the recorder setup through the activity, plays a
 * start sound and posts a StartRecordingRunnable that begins recording 200 ms later. The recording
 * flag and UI are updated right away, before that delayed start runs. A false result does nothing,
 * and a null result would throw when unboxed.
 */
package me.alvanor.voicerecorder.activity;

import android.os.Handler;

import me.alvanor.voicerecorder.R;

import unnamed.Consumer;
import unnamed.DebugLog;
import unnamed.SoundPlayer;
import unnamed.SystemInfo;
import unnamed.Toasts;

final class PermissionResultHandler<T> implements Consumer<Boolean> {
    /**
     * Gives access to the activity; StartRecordingRunnable reaches the activity through this field
     * too.
     */
    final SaveRecordingClickListener outer;

    PermissionResultHandler(SaveRecordingClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void accept(Boolean granted) {
        if (granted.booleanValue()) {
            // 10 MB or less: refuse to record
            if (SystemInfo.getAvailableStorage() <= 10485760) {
                Toasts.showToast(this.outer.activity.getString(R.string.device_available_storage_not_enough));
            } else {
                // under 100 MB: warn but keep going
                if (SystemInfo.getAvailableStorage() < 104857600) {
                    Toasts.showToast(R.string.low_memory);
                }

                // If this check throws, the method returns before any preparation, sound,
                // countdown or state change.
                try {
                    outer.activity.startRecordingCheck();
                } catch (IllegalArgumentException e) {
                    DebugLog.logError(e.toString(), new Object[0]);
                    Toasts.showToast(outer.activity.getString(R.string.unsupported_sample_rate, VoiceRecorderActivity.getSampleRate(outer.activity)));
                    return;
                }
                VoiceRecorderActivity.prepareRecording(outer.activity);
                SoundPlayer.getInstance(outer.activity).play(R.raw.tape_start_short);
                (new Handler()).postDelayed(new StartRecordingRunnable(this), 200L);
                if (VoiceRecorderActivity.isCountdownActive(outer.activity)) {
                    VoiceRecorderActivity.setCountdownActive(outer.activity, false);
                    VoiceRecorderActivity.dismissCountdown(outer.activity);
                }

                VoiceRecorderActivity.setRecordingState(outer.activity, true);
                VoiceRecorderActivity.updateRecordingUi(outer.activity);
            }
        }
    }
}
