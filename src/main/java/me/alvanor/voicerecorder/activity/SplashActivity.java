/*
 * Routes each app launch to either the recorder screen or the file list, after recording launch
 * statistics in Preferences. trackAppLaunch stores the first launch time and a capped use counter;
 * onCreate then starts the chosen activity and finishes itself.
 */
package me.alvanor.voicerecorder.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import me.alvanor.voicerecorder.App;

import unnamed.Preferences;

public final class SplashActivity extends AppCompatActivity {
    private final void trackAppLaunch() {
        long appStartTime = Preferences.getLong("app_start_time", 0L);
        // Zero means no first-launch time has been stored yet; the first launch also sets the
        // release-note suppression flag.
        if (0L == appStartTime) {
            Preferences.putLong("app_start_time", System.currentTimeMillis());
            Preferences.putBoolean("not_show_update_release", true);
        }
        int appUsedTimes = Preferences.getInt("app_used_times", 0);
        // The counter stops at 200.
        if (appUsedTimes >= 200) {
            return;
        }
        Preferences.putInt("app_used_times", appUsedTimes + 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackAppLaunch();
        App.usePartnerBanner = false;
        Intent intent;
        // Defaults to true, so the recorder screen opens unless the preference was set to false.
        if (!Preferences.getBoolean("launcher_in_recorder", true)) {
            intent = new Intent(this, RecordFileActivity.class);
        } else {
            intent = new Intent(this, VoiceRecorderActivity.class);
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish();
    }
}
