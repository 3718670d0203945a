package me.alvanor.voicerecorder.entity;

/** A file in a folder that is trimmed: its path and last-modified time. */
public class DeletedRecording {
    private String path;
    private long time;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
