package unnamed;

import java.util.Comparator;

import me.alvanor.voicerecorder.db.RecordFile;

/**
 * Orders the recycle bin as the main list is ordered: pref "sort" 0 ascending, any other value
 * descending; "sort_type" 1 tape, 2 name, 3 duration, any other value the time it was added.
 */
public class RecordFileComparator implements Comparator<RecordFile> {
    @Override
    public int compare(RecordFile a, RecordFile b) {
        int order;
        switch (Preferences.getInt("sort_type", 0)) {
            case 1:
                order = Comparator.nullsFirst(Comparator.<Integer>naturalOrder()).compare(a.getTape(), b.getTape());
                break;
            case 2:
                order = a.getFileName().compareTo(b.getFileName());
                break;
            case 3:
                order = Long.compare(a.getDuration(), b.getDuration());
                break;
            default:
                order = Long.compare(a.getAddTime(), b.getAddTime());
                break;
        }
        return Preferences.getInt("sort", 1) == 0 ? order : -order;
    }
}
