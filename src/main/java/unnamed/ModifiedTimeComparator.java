package unnamed;

import java.util.Comparator;

import me.alvanor.voicerecorder.entity.DeletedRecording;

/** Newest first, by the time a file was last modified. */
class ModifiedTimeComparator implements Comparator<DeletedRecording> {
    @Override
    public int compare(DeletedRecording a, DeletedRecording b) {
        return Long.compare(b.getTime(), a.getTime());
    }
}
