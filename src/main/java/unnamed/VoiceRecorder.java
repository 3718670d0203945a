/*
 * Records PCM audio from an AudioRecord into one or more raw segment files, then turns them into a
 * WAV or a saved final file. configure or start launches two workers: a RecordingTask reads
 * shorts, converts them to little-endian bytes and queues them in pendingChunks, and a
 * SegmentWriter thread drains that queue into the current segment's file. Clearing the volatile
 * recording flag stops the reader, which then clears writerRunning so the writer can finish the
 * queue and close its file. Pausing sets newSegment, so the next start writes a new numbered
 * segment, and mergeSegments or saveRecording later join the listed segments into one output.
 * Files on an SD card are written through a document tree whose URI is read from preferences.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioRecord;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.alvanor.voicerecorder.App;
import me.alvanor.voicerecorder.entity.DeletedRecording;

/**
 * Process-wide singleton, obtained through getInstance, whose fields are shared by the caller, the
 * reader task and the writer thread.
 */
public class VoiceRecorder {
    private AudioRecord audioRecord;
    private String outputDir;
    private String baseName;
    private String pcmPath;
    private String wavPath;
    private String fileName;
    private Context context;
    int bufferSize;
    private int readCount;
    /**
     * Read by the reader loop on each pass; clearing it ends the loop after the read in progress.
     */
    public volatile boolean recording = false;
    /**
     * Keeps the writer polling for chunks even while the queue is briefly empty; only the reader's
     * finally block clears it once a take is running.
     */
    private volatile boolean writerRunning = false;
    /**
     * Tells the next SegmentWriter to start a fresh numbered file instead of reusing fileName.
     */
    private boolean newSegment = false;
    private int sampleRate;
    /**
     * Volatile so that double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private volatile static VoiceRecorder instance;
    private String documentTreeUrl;
    /**
     * Segment base names in recording order, for example take, take1, take2; each maps to
     * outputDir + name + ".pcm".
     */
    private List<String> segments = new ArrayList<>();

    /**
     * Callback nhận danh sách segment.
     */
    public interface SegmentListener {
        void onSegmentsReady(List<String> segments);
    }

    /**
     * Receives the live segments list itself, so it sees later additions and clears.
     */
    private SegmentListener listener;
    /**
     * FIFO queue of byte chunks from the reader to the writer; every access to its contents is
     * made while holding its own monitor.
     */
    private ArrayList<byte[]> pendingChunks = new ArrayList<>();
    private Thread writerThread;

    /**
     * Private so instances come only from getInstance.
     */
    private VoiceRecorder() { }

    /**
     * Acts only when the recycle bin holds more than 20 entries. It keeps the first 20 in
     * ModifiedTimeComparator order and deletes the rest. dir.list() is null when the bin is not a
     * readable directory.
     */
    public static void trimOldRecordings() {
        File dir;
        try {
            dir = new File(RecordingPaths.getRecordingDir());
            int maxTrim = 20;
            // list() returns null when the directory is missing or unreadable, which ends the
            // method with nothing deleted.
            if (dir.list() == null) {
                return;
            } else {
                File[] list = dir.listFiles();
                if (list.length > maxTrim) {
                    List<DeletedRecording> fileList = new ArrayList<>();
                    for (File file : list) {
                        DeletedRecording recording = new DeletedRecording();
                        recording.setPath(file.getAbsolutePath());
                        recording.setTime(file.lastModified());
                        fileList.add(recording);
                        Logger.logTime(recording.getTime());
                    }
                    Collections.sort(fileList, new ModifiedTimeComparator());
                    // With 23 entries, indices 20, 21 and 22 are deleted, leaving 20.
                    for (int i = maxTrim; i < fileList.size(); i++) {
                        new File(fileList.get(i).getPath()).delete();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, for example from a file that cannot be read, is only logged and ends
            // the trim early.
            Logger.logError(e.toString());
        }
    }

    private String[] getStorageVolumePaths() {
        StorageManager storageManager = (StorageManager) App.getAppContext().getSystemService(Context.STORAGE_SERVICE);
        try {
            // Calls the StorageManager method getVolumePaths by reflection; any failure is logged
            // and yields null.
            Method method = StorageManager.class.getMethod("getVolumePaths");
            method.setAccessible(true);
            return (String[]) method.invoke(storageManager);
        } catch (Exception e) {
            Logger.logError(e.toString());
        }
        return null;
    }

    private String getSdCardPath() {
        String sdPath = "";
        String[] paths = getStorageVolumePaths();
        if (paths != null) {
            // With three or more volumes the second-to-last is taken, so for [a, b, c] the result
            // is b; with exactly two the second is used; otherwise the path stays empty.
            if (paths.length > 2) {
                sdPath = paths[paths.length - 2];
            } else if (paths.length == 2) {
                sdPath = paths[1];
            }
        }
        Logger.logDebug("sd path: " + sdPath);
        return sdPath;
    }

    /**
     * Returns null for an SD card file below Lollipop or when no document can be found or created;
     * callers must be ready for a null stream.
     */
    private OutputStream openRecordingStream(File file) throws FileNotFoundException {
        OutputStream os;
        // Files off the SD card are opened with a plain FileOutputStream, which replaces any
        // existing content.
        if (!isOnSdCard(file.getAbsolutePath())) {
            os = new FileOutputStream(file);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                DocumentFile document = findDocument(file, false, App.getAppContext());
                if (document != null)
                    os = App.getAppContext().getContentResolver().openOutputStream(document.getUri());
                else os = null;
            } else os = null;
        }
        return os;
    }

    public static VoiceRecorder getInstance() {
        // Double-checked locking: the unsynchronized check keeps later calls lock-free, and the
        // second check inside the lock stops two threads from both creating an instance.
        if (instance == null) {
            synchronized (VoiceRecorder.class) {
                if (instance == null) {
                    instance = new VoiceRecorder();
                }
            }
        }
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String[] getExternalRoots(Context context){
        List<String> paths = new ArrayList<>();
        // Each entry is an app-specific directory on one external volume; the primary one is
        // skipped so only secondary volumes remain.
        for(File f : context.getExternalFilesDirs("external")) {
            String path;
            if(f != null && !f.equals(context.getExternalFilesDir("external"))) {
                // Cuts the path at /Android/data, so /storage/card/Android/data/app/files/external
                // gives the volume root /storage/card.
                int index = f.getAbsolutePath().lastIndexOf("/Android/data");
                if(index >= 0) {
                    path = f.getAbsolutePath().substring(0, index);
                    try {
                        path = new File(path).getCanonicalPath();
                    }
                    catch (IOException ignored) {}
                    paths.add(path);
                } else
                    Logger.logInfo("Unexpected external file dir: " + f.getAbsolutePath());
            }
        }
        // When no secondary volume is found, a fixed fallback root is returned so the array is
        // never empty.
        if(paths.isEmpty()) paths.add("/storage/sdcard1");
        return paths.toArray(new String[]{});
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getExternalRootFor(File file, Context context) {
        String[] roots = getExternalRoots(context);
        try {
            // Prefix match on the canonical path; the first matching root in array order wins, and
            // null means the file is on none of them.
            for (String path : roots)
                if (file.getCanonicalPath().startsWith(path)) {
                    return path;
                }
        }
        catch (IOException ignored) {}

        return null;
    }

    private void makeUniqueFileName() {
        // The extension follows the mp3_format preference, which defaults to true, so it matches
        // the name saveRecording will write.
        File file = new File(RecordingPaths.getRootDir() + baseName +
                (Preferences.getBoolean("mp3_format", true) ? ".mp3" : ".wav"));
        if (file.exists()) {
            // Appends -1 until no file exists: if rec.mp3 and rec-1.mp3 exist, baseName becomes
            // rec-1-1.
            baseName = baseName + "-1";
            makeUniqueFileName();
        }
    }

    /**
     * Ghép các segment PCM lại thành WAV.
     */
    public void mergeSegments() {
        // Runs on its own thread so the caller is not blocked while the writer finishes and the
        // WAV is built.
        new Thread(() -> {
            // The last segment is joined only once its writer has written all of it.
            try {
                writerThread.join();
            } catch (InterruptedException e) {
                Logger.logError(e.toString());
            }
            // One segment means no pause happened, so pcmPath (the first segment, named fileName)
            // is converted directly; segments is cleared before conversion in both branches.
            if (segments.size() <= 1) {
                segments.clear();
                StorageUtils.convertToWav(context, documentTreeUrl, pcmPath, wavPath, sampleRate);
            } else {
                List<String> segmentPaths = new ArrayList<>();
                for (String segment: segments) {
                    segmentPaths.add(outputDir + segment + ".pcm");
                }
                segments.clear();
                StorageUtils.mergeToWav(context, documentTreeUrl, segmentPaths, wavPath, sampleRate);
            }
        }).start();
    }


    /**
     * Lưu bản ghi cuối cùng vào {@link RecordingPaths#getRootDir()}, rồi dọn thùng rác.
     */
    public void saveRecording(String fileName, String baseName) {
        // Works on a new thread; the target name comes from the fileName argument made unique,
        // while the baseName argument names the MP3 source in the temp directory.
        new Thread(() -> {
            this.baseName = fileName;
            makeUniqueFileName();
            String outPath = RecordingPaths.getRootDir() + this.baseName +
                    (Preferences.getBoolean("mp3_format", true) ? ".mp3" : ".wav");
            if (Preferences.getBoolean("mp3_format", true)) {
                SdCardFiles.copyFile(RecordingPaths.getTempDir(App.getAppContext()) + baseName + ".mp3", outPath, true);
            } else {
                if (segments.size() <= 1) {
                    segments.clear();
                    StorageUtils.convertToWav(context, documentTreeUrl, pcmPath, outPath, sampleRate);
                } else {
                    List<String> segmentPaths = new ArrayList<>();
                    for (String segment: segments) {
                        segmentPaths.add(outputDir + segment + ".pcm");
                    }
                    segments.clear();
                    StorageUtils.mergeToWav(context, documentTreeUrl, segmentPaths, outPath, sampleRate);
                }
            }
            // Runs after the copy or conversion on the same thread.
            trimOldRecordings();
        }).start();
    }

    /**
     * Khởi động AudioRecord và task đọc dữ liệu.
     *
     * @param callback            callback nhận thông báo cập nhật và lỗi
     * @param segmentListener     listener nhận danh sách segments để cập nhật UI
     */
    public void start(Handler.Callback callback, SegmentListener segmentListener) {
        // Both flags are set before the threads start, so neither worker exits at once on values
        // left from the previous take.
        recording = true;
        writerRunning = true;
        listener = segmentListener;
        // Reuses the AudioRecord and paths from configure; after pauseRecording, newSegment is
        // true, so this writer opens a new numbered segment.
        writerThread = new Thread(new SegmentWriter());
        writerThread.start();

        RecordingTask task = new RecordingTask(audioRecord, bufferSize, callback);
        task.execute();
    }

    public void pauseRecording() {
        // Stops the reader, whose finally block then lets the writer drain and close the current
        // segment; newSegment only affects the next writer started.
        stopRecording();
        newSegment = true;
    }

    public boolean isOnSdCard(String file) {
        boolean isOnSdcard = false;
        String appendPath = getSdCardPath();
        // Plain substring test against the SD volume path; an empty SD path always gives false.
        if (!TextUtils.isEmpty(appendPath) && file.contains(appendPath)) {
            isOnSdcard = true;
            Logger.logInfo("files is sd card files!");
        }
        return isOnSdcard;
    }

    public boolean isNewSegment() {
        return newSegment;
    }

    public List<String> getSegments() {
        return segments;
    }

    public DocumentFile findDocument(File file, boolean directory, Context context) {
        // The path relative to the volume root is walked inside the document tree saved in
        // documentTreeUrl.
        String root = getExternalRootFor(file, context);
        if(root == null) return null;
        boolean isRoot;
        String path;
        try{
            path = file.getCanonicalPath();
            isRoot = root.equals(path);
            if(isRoot) path = null;
            else path = path.substring(root.length() + 1);
        }
        catch(IOException e) { return null; }
        catch(Exception f) {
            // Any non-IO failure is treated as the root itself, so the tree document is returned.
            path = null;
            isRoot = true;
        }
        try {
            DocumentFile document = DocumentFile.fromTreeUri(context, Uri.parse(documentTreeUrl));
            if(isRoot) return document;

            // Walks one name at a time, for Rec/a.pcm first finding or creating Rec, then a.pcm
            // inside it.
            String[] parts = path.split("/");
            for(int i = 0; i < parts.length; i++) {
                DocumentFile nextDocument = document.findFile(parts[i]);

                if(nextDocument == null) {
                    // Missing intermediate parts are created as directories; the last one is
                    // created as a raw PCM file unless a directory was requested.
                    if(i < parts.length - 1 || directory) {
                        nextDocument = document.createDirectory(parts[i]);
                        // A directory that cannot be created ends the lookup with null.
                        if(nextDocument == null) return null;
                    }
                    else {
                        nextDocument = document.createFile("application/octet-stream", parts[i]);
                    }
                }
                document = nextDocument;
            }

            return document;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void stopRecording() {
        recording = false;
        try {
            // stop may throw if the AudioRecord was never started or is already released; the
            // error is only logged.
            audioRecord.stop();
        } catch (Exception e) {
            Logger.logError(e.toString());
        }
    }

    public void setWavPath(String wavPath) {
        this.wavPath = wavPath;
    }

    /**
     * Cấu hình recorder mới, lưu đường dẫn file mới và bắt đầu ghi.
     */
    public void configure(Context context, int sampleRate, AudioRecord audioRecord, int bufferSize, String fileName, String outputDir, Handler.Callback callback, SegmentListener segmentListener) {
        this.context = context;
        // An empty value means no document tree is set, which only matters for files on the SD
        // card.
        documentTreeUrl = Preferences.getString("action_open_document_tree_url", "");
        this.sampleRate = sampleRate;
        this.audioRecord = audioRecord;
        recording = true;
        writerRunning = true;
        this.bufferSize = bufferSize;
        this.outputDir = outputDir;
        this.fileName = fileName;
        // These paths name the first segment; mergeSegments uses them when there is just one
        // segment.
        this.pcmPath = outputDir + fileName + ".pcm";
        this.wavPath = outputDir + fileName + ".wav";
        this.listener = segmentListener;
        // A new take starts clean: its first segment is named fileName and no earlier take's
        // segments are joined into it.
        segments.clear();
        newSegment = false;

        // Writer is started before the reader, so it is already draining when the first chunk
        // arrives.
        writerThread = new Thread(new SegmentWriter());
        writerThread.start();

        RecordingTask task = new RecordingTask(audioRecord, bufferSize, callback);
        task.execute();
    }

    public void setNewSegment(boolean newSegment) {
        this.newSegment = newSegment;
    }

    /**
     * Monitoring is stored as the newSegment flag, so true makes the next writer open a new
     * numbered segment.
     */
    public void setMonitoring(boolean b) {
        setNewSegment(b);
    }

    /**
     * Tác vụ nền đọc từ AudioRecord theo block và gửi thông báo cập nhật.
     */
    class RecordingTask extends AsyncTask<Object, Object, Object> {
        /**
         * Number of shorts read per call, taken from bufferSize.
         */
        private int frameCount;
        private AudioRecord recorder;
        private Handler.Callback callback;

        public RecordingTask(AudioRecord recorder, int frameCount, Handler.Callback callback) {
            this.recorder = recorder;
            this.frameCount = frameCount;
            this.callback = callback;
        }

        /**
         * Little-endian split, low byte first: 0x1234 becomes {0x34, 0x12}, and -1 becomes {0xFF,
         * 0xFF}.
         */
        public byte[] shortToBytes(short x) {
            byte[] bytes = new byte[2];
            for (int i = 0; i < 2; i++) {
                bytes[i] = (byte) (x & 0xFF);
                x >>= 8;
            }
            return bytes;
        }

        @Override
        protected Object doInBackground(Object... params) {
            try {
                short[] mAudioBuffer = new short[frameCount];
                // Recording starts on this background thread, so a start failure lands in the
                // catch below and is reported through the callback.
                recorder.startRecording();
                while (recording) {
                    // Stored in a shared field; a count of zero or less queues nothing but still
                    // sends an update.
                    readCount = recorder.read(mAudioBuffer, 0, frameCount);
                    if (readCount > 0) {
                        // Two bytes per sample: 1024 samples read give a 2048-byte chunk.
                        byte[] buffer = new byte[readCount * 2];
                        synchronized (pendingChunks) {
                            for (int i = 0; i < readCount; i++) {
                                byte[] bytes = shortToBytes(mAudioBuffer[i]);
                                buffer[i * 2] = bytes[0];
                                buffer[i * 2 + 1] = bytes[1];
                            }
                            // Each read becomes one separate chunk, so the writer keeps the read
                            // order.
                            pendingChunks.add(buffer);
                        }
                    }
                    // Sent on the background thread once per loop pass, so the callback must post
                    // to the UI thread itself if it touches views.
                    Message message = new Message();
                    message.obj = "update";
                    callback.handleMessage(message);
                }
            } catch (Throwable e) {
                Message message = new Message();
                // arg1 = -2 marks an error message, with the exception text in obj, as opposed to
                // the obj "update" messages.
                message.arg1 = -2;
                message.obj = e.getMessage();
                callback.handleMessage(message);
            } finally {
                // Cleared only after the read loop ends, or fails, so the writer keeps draining
                // until every queued chunk is written and then closes its file.
                writerRunning = false;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            // Only delegates; no progress is published by this task.
            super.onProgressUpdate(values);
        }
    }

    /**
     * Thread ghi các chunk PCM liên tiếp theo thứ tự mà không chặn tác vụ đọc.
     */
    class SegmentWriter implements Runnable {
        @Override
        public void run() {
            // Kept outside the try so the finally block can close whatever was opened.
            OutputStream pcmStream = null;
            try {
                String segmentName = fileName;
                // Name is fixed once per writer: the first take uses fileName, and later ones
                // append the count so far, so after two segments the next is fileName2.
                if (newSegment) {
                    segmentName = segmentName + segments.size();
                    newSegment = false;
                }
                segments.add(segmentName);
                if (listener != null) {
                    // The listener gets the shared list after the new name is added, so the UI can
                    // show it at once.
                    listener.onSegmentsReady(segments);
                }

                String pcmPathSegment = outputDir + segmentName + ".pcm";
                File pcmFile = new File(pcmPathSegment);
                if (pcmFile.exists())
                    pcmFile.delete();
                pcmStream = openRecordingStream(pcmFile);

                // Keeps going after the reader stops until the queue is empty, so no read chunk is
                // lost.
                while (writerRunning || pendingChunks.size() > 0) {
                    byte[] chunk = null;
                    synchronized (pendingChunks) {
                        if (pendingChunks.size() > 0) {
                            // Removes from the head, so chunks are written in the order they were
                            // queued.
                            chunk = pendingChunks.get(0);
                            pendingChunks.remove(0);
                        }
                    }
                    if (chunk != null) {
                        try {
                            pcmStream.write(chunk);
                            // Flushing after every chunk keeps data on disk if the process ends
                            // mid-take.
                            pcmStream.flush();
                        } catch (IOException e) {
                            // A failed write drops only that chunk; the loop keeps draining the
                            // rest.
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // With no file to write to (no stream, e.g. no SD card document), reading stops
                // too, so the chunks do not pile up in memory.
                recording = false;
            } finally {
                if (pcmStream != null) {
                    try {
                        pcmStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
