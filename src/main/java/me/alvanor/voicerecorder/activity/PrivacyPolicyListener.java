/*
 * Whenever the bound view is clicked, opens the privacy policy web page through Navigator, using
 * the settings activity as the launch context.
 */
package me.alvanor.voicerecorder.activity;

import android.view.View;

import unnamed.Navigator;

final class PrivacyPolicyListener implements View.OnClickListener {
    final SettingsActivity activity;

    PrivacyPolicyListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        Navigator.launch(this.activity, "http://privacy.example/privacy-policy.html");
    }
}
