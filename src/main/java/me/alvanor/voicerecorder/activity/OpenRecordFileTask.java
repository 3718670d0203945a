/*
 * Runnable that opens RecordFileActivity from the held VoiceRecorderActivity, then schedules an
 * ActivityStarter built from itself to run 300 ms later.
 */
package me.alvanor.voicerecorder.activity;

import android.content.Intent;
import android.os.Handler;

 final class OpenRecordFileTask implements Runnable {
        final VoiceRecorderActivity activity;

        @Override
        public final void run() {
          Intent intent = new Intent(activity, RecordFileActivity.class);
          activity.startActivity(intent);
		  new Handler().postDelayed(new ActivityStarter(this),300);
        }

        OpenRecordFileTask(VoiceRecorderActivity activity) {
          this.activity = activity;
        }
      }
