package unnamed;

import android.os.StatFs;

import me.alvanor.voicerecorder.App;

/** Free space on the volume that the recordings go to. */
public final class StorageStats {

    private StorageStats() {
    }

    public static long getFreeSpace() {
        return new StatFs(RecordingPaths.getTempDir(App.getAppContext())).getAvailableBytes();
    }
}
