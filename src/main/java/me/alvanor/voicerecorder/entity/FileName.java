package me.alvanor.voicerecorder.entity;

import java.util.List;

/** The segment names of an unfinished recording, stored as JSON. */
public class FileName {
    private List<String> fileNames;

    public List<String> getFileNames() {
        return fileNames;
    }

    public void setFileNames(List<String> fileNames) {
        this.fileNames = fileNames;
    }
}
