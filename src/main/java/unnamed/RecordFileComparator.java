package unnamed;

import java.util.Comparator;

import me.alvanor.voicerecorder.db.RecordFile;

/** Newest first, by the time a recording was added. */
public class RecordFileComparator implements Comparator<RecordFile> {
    @Override
    public int compare(RecordFile a, RecordFile b) {
        return Long.compare(b.getAddTime(), a.getAddTime());
    }
}
