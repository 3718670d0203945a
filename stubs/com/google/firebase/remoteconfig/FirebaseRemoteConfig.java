package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

import me.alvanor.voicerecorder.App;

/**
 * Stand-in for Firebase Remote Config (not served here; no server is reached). Values come from
 * the defaults XML resource; a fetch finds no server and so activates nothing new.
 */
public final class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new Task<>(true, null);
    }

    /** Reads the {@code <entry><key/><value/></entry>} pairs of a defaults XML resource. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        try (XmlResourceParser parser = App.getAppContext().getResources().getXml(resourceId)) {
            String key = null;
            String element = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    element = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(element)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(element) && key != null) {
                    values.put(key, parser.getText().trim());
                }
            }
            return new Task<>(true, null);
        } catch (Exception e) {
            return new Task<>(false, null);
        }
    }

    /** No server to fetch from: the task succeeds and reports that no value changed. */
    public Task<Boolean> fetchAndActivate() {
        return new Task<>(true, false);
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(values.get(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
