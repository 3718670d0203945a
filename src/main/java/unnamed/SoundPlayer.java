/*
 * One shared instance is created on first use and holds only the application context, so a passed
 * activity is not kept alive. Each play call reads the setting afresh and creates its own
 * MediaPlayer, so sounds can overlap.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

/** Plays the short button and tape sounds (raw resources), unless pref button_click_sounds is off. */
public final class SoundPlayer {

    private static SoundPlayer instance;

    private final Context context;

    private SoundPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPlayer(context);
        }
        return instance;
    }

    public void play(int rawResId) {
        if (!Preferences.getBoolean("button_click_sounds", true)) {
            return;
        }
        MediaPlayer player = MediaPlayer.create(context, rawResId);
        // create returns null when the sound can't be prepared, and that sound is skipped.
        if (player == null) {
            return;
        }
        // Each player releases itself when its sound ends.
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
