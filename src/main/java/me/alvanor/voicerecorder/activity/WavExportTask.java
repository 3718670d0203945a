/*
 * Converts the activity's current recording from its .pcm file to a .wav file, then resets the
 * recorder activity on the UI thread.
 */
package me.alvanor.voicerecorder.activity;

import unnamed.Storage;

final class WavExportTask implements Runnable {
    final VoiceRecorderActivity activity;

    WavExportTask(VoiceRecorderActivity voiceRecorderActivity) {
        this.activity = voiceRecorderActivity;
    }

    @Override
    public final void run() {
        // Converts the recorded PCM file into a WAV file
        com.cokus.wavelibrary.utils.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww converter = new com.cokus.wavelibrary.utils.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
        String storedDir = Storage.getDir(this.activity);
        // Both paths are the storage directory plus the record name and differ only in extension;
        // the activity's sample rate is passed as the third argument.
        converter.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(storedDir + VoiceRecorderActivity.getRecordName(this.activity) + ".pcm", storedDir + VoiceRecorderActivity.getRecordName(this.activity) + ".wav", VoiceRecorderActivity.getSampleRate(this.activity));
        // The reset is queued only after the conversion call returns.
        this.activity.runOnUiThread(new ResetStateTask(this));
    }
}
