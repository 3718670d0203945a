package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import me.alvanor.voicerecorder.App;

/**
 * The app's folders. Each path ends in "/", because callers append the file name.
 */
public final class RecordingPaths {

    private RecordingPaths() {
    }

    private static String ensure(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /** The recordings folder: pref {@code save_path}, else "VoiceRecorder" in the app's external files. */
    public static String getRootDir() {
        String savePath = Preferences.getString("save_path", "");
        if (TextUtils.isEmpty(savePath)) {
            return ensure(new File(App.getAppContext().getExternalFilesDir(null), "VoiceRecorder"));
        }
        return ensure(new File(savePath));
    }

    /** The working folder: the PCM segments and the MP3 of the take being recorded. */
    public static String getTempDir(Context context) {
        return ensure(new File(context.getExternalFilesDir(null), "temp"));
    }

    /** The recycle bin. */
    public static String getRecordingDir() {
        return ensure(new File(App.getAppContext().getExternalFilesDir(null), "recycle_bin"));
    }
}
