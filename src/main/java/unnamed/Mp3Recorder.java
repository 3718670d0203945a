/*
 * Encodes queued PCM chunks to MP3 through LameUtil and writes the bytes to one output stream,
 * opened either as a plain file or, for SD-card targets when a document tree URI is given, through
 * a DocumentFile. Callers queue audio with addChunk or addStereoChunk, and each periodic
 * AudioRecord notification encodes one queued chunk. Started as a thread, run sets up a Looper and
 * the handler, and getHandler waits for that. A message with what == 1 on that handler encodes
 * what is still queued, flushes the encoder, closes the stream and the encoder, and ends the
 * looper so the thread finishes.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioRecord;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import com.czt.mp3recorder.util.LameUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class Mp3Recorder extends Thread implements AudioRecord.OnRecordPositionUpdateListener {
  /**
   * Runs on the recorder's own looper and holds the recorder only through a weak reference.
   */
  static class MessageHandler extends Handler {
    WeakReference<Mp3Recorder> recorderRef;

    public MessageHandler(Mp3Recorder recorder) {
      recorderRef = new WeakReference<>(recorder);
    }

    @Override
    public void handleMessage(Message msg) {
      // Message 1 is the stop signal; the drain loop ends on an empty queue, or at a chunk whose
      // readSize is 0. After the flush the stream is null, so no later encode may run.
      if (msg.what == 1) {
        Mp3Recorder recorder = recorderRef.get();
        // Drain all queued chunks before flushing
        while (recorder.encodeChunk() > 0) {
        }
        removeCallbacksAndMessages(null);
        recorder.flushEncoder();
        getLooper().quit();
      }
      super.handleMessage(msg);
    }
  }

  /**
   * Chunks are appended at the tail and encodeChunk removes from the head, so they are encoded in
   * arrival order.
   */
  private List<PcmChunk> chunks = Collections.synchronizedList(new ArrayList<PcmChunk>());

  private OutputStream outputStream;

  private Context context;

  /**
   * One scratch buffer shared by encodeChunk and flushEncoder for LAME output.
   */
  private byte[] mp3Buffer;

  private MessageHandler handler;

  private String documentTreeUrl;

  /**
   * Counted down once in run, after the handler exists; getHandler waits on it.
   */
  private CountDownLatch startLatch;

  public Mp3Recorder(File targetFile, int bufferSize, Context context, String documentTreeUrl)
      throws FileNotFoundException {
    startLatch = new CountDownLatch(1);
    this.context = context;
    this.documentTreeUrl = documentTreeUrl;
    // An empty documentTreeUrl writes straight to the file. Otherwise openOutput may go through a
    // document tree for targets on the SD card.
    if (TextUtils.isEmpty(documentTreeUrl)) {
      this.outputStream = new FileOutputStream(targetFile);
    } else {
      this.outputStream = openOutput(targetFile);
    }

    // openOutput gives null for an SD-card target below API 21 or when no document could be found
    // or created, so construction fails.
    if (this.outputStream == null) {
      throw new FileNotFoundException("");
    }
    // For example, bufferSize 4096 gives 4096 * 2 * 1.25 + 7200 = 17440 bytes.
    mp3Buffer = new byte[(int) (bufferSize * 2 * 1.25 + 7200.0)];
  }

  /**
   * Encodes at most one chunk and returns its readSize, or 0 when the queue is empty, which is
   * what ends the drain loop in the handler.
   */
  private int encodeChunk() {

    if (chunks.size() > 0) {
      PcmChunk pcmChunk = chunks.remove(0);
      short[] left = pcmChunk.getLeft();
      short[] right;
      int bytesRead = pcmChunk.getReadSize();

      // A mono chunk has no right array, so the left samples feed both channels.
      if (pcmChunk.getRight() != null && pcmChunk.getRight().length > 0) {
        right = pcmChunk.getRight();
      } else {
        right = pcmChunk.getLeft();
      }
      int encodedSize = LameUtil.encode(left, right, bytesRead, mp3Buffer);
      // Nothing is written when LAME returns 0 or a negative code; write errors are only printed,
      // and the chunk still counts as consumed.
      if (encodedSize > 0) {
        try {
          outputStream.write(mp3Buffer, 0, encodedSize);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      return bytesRead;
    } else {
      return 0;
    }
  }

  /**
   * Calls StorageManager's getVolumePaths by reflection; any failure is logged and yields null.
   */
  private String[] getVolumePaths() {
    StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
    try {
      Method getVolumePathsMethod = StorageManager.class.getMethod("getVolumePaths");
      getVolumePathsMethod.setAccessible(true);
      return (String[]) getVolumePathsMethod.invoke(sm);
    } catch (Exception e) {
      Logger.log("kaku", e.toString());
    }
    return null;
  }

  private String getSdCardPath() {
    String sdCardPathName = "";
    String[] volumePaths = getVolumePaths();
    if (volumePaths != null) {
      // Takes the second-to-last volume when there are more than two, for example B from [A, B,
      // C], and the second when there are exactly two; with fewer, the empty result makes
      // isOnSdCard false.
      if (volumePaths.length > 2) {
        sdCardPathName = volumePaths[volumePaths.length - 2];
      } else if (volumePaths.length == 2) {
        sdCardPathName = volumePaths[1];
      }
    }
    Logger.log("kaku", "sd path: " + sdCardPathName);
    return sdCardPathName;
  }

  private OutputStream openOutput(File target) throws FileNotFoundException {
    OutputStream outputStream = null;
    if (isOnSdCard(target.getAbsolutePath())) {
      if (Build.VERSION.SDK_INT >= 21) {
        DocumentFile file = getDocumentFile(target, false, context);
        if (file != null) {
          outputStream = context.getContentResolver().openOutputStream(file.getUri());
        }
      }
    } else {
      outputStream = new FileOutputStream(target);
    }
    return outputStream;
  }

  @TargetApi(21)
  public static String[] getStoragePaths(Context ctx) {
    List<String> results = new ArrayList<>();
    File[] externalDirs = ctx.getExternalFilesDirs("external");
    for (File file : externalDirs) {
      // We get the dir of the external storage, not app dir, so remove the app part from the path.
      if (file != null && !file.equals(ctx.getExternalFilesDir("external"))) {
        int index = file.getAbsolutePath().lastIndexOf("/Android/data");
        if (index < 0) {
          Logger.log("kaku", "Unexpected external file dir: " + file.getAbsolutePath());
        } else {
          String path = file.getAbsolutePath().substring(0, index);
          try {
            path = new File(path).getCanonicalPath();
          } catch (IOException e) {
            // Keep non-canonical path.
          }
          results.add(path);
        }
      }
    }
    if (results.isEmpty()) {
      results.add("/storage/sdcard1");
    }
    return results.toArray(new String[0]);
  }

  @TargetApi(21)
  public static String findSdCardRoot(File target, Context ctx) {
    String[] storagePaths = getStoragePaths(ctx);
    try {
      for (String storagePath : storagePaths) {
        if (target.getCanonicalPath().startsWith(storagePath)) {
          return storagePath;
        }
      }
    } catch (IOException e) {
      return null;
    }
    return null;
  }

  /**
   * The encoder is closed here, so encodeChunk must not run again after this.
   */
  private void flushEncoder() {
    // The stream and encoder are closed whether or not flush returned output.
    int flushResult = LameUtil.flush(mp3Buffer);
    try {
      if (flushResult > 0) {
        outputStream.write(mp3Buffer, 0, flushResult);
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (outputStream != null) {
        try {
          outputStream.close();
          outputStream = null;
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      LameUtil.close();
    }
  }

  /**
   * A plain substring test of the path against the detected card path.
   */
  public boolean isOnSdCard(String path) {
    String cardPath = getSdCardPath();
    if (!TextUtils.isEmpty(cardPath) && path.contains(cardPath)) {
      Logger.log("kaku", "files is sd card files!");
      return true;
    }
    return false;
  }

  /**
   * Blocks until run has created the handler; if the wait is interrupted first, the result may
   * still be null.
   */
  public Handler getHandler() {
    try {
      startLatch.await();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    return handler;
  }

  /**
   * Maps the file onto the tree from documentTreeUrl: root "/storage/X" and file
   * "/storage/X/Music/a.mp3" give the relative path "Music/a.mp3", walked as [Music, a.mp3].
   */
  public DocumentFile getDocumentFile(final File file, final boolean isDirectory, Context context) {
    String baseFolder = findSdCardRoot(file, context);
    if (baseFolder == null) {
      return null;
    }

    String relativePath = null;
    boolean originalDirectory = false;
    try {
      String fullPath = file.getCanonicalPath();
      if (!baseFolder.equals(fullPath)) {
        relativePath = fullPath.substring(baseFolder.length() + 1);
      } else {
        originalDirectory = true;
      }

    } catch (IOException e) {
      return null;
    } catch (Exception f) {
      // Any other failure while cutting the path returns the tree root itself.
      originalDirectory = true;
    }
    try {
      DocumentFile rootDocument = DocumentFile.fromTreeUri(context, Uri.parse(documentTreeUrl));
      if (originalDirectory) {
        return rootDocument;
      }
      String[] parts = relativePath.split("/");
      DocumentFile nextDocument = rootDocument;

      // Walk the relative path, creating missing directories and the final file
      for (int i = 0; i < parts.length; i++) {
        DocumentFile currentDocument = nextDocument.findFile(parts[i]);

        if (currentDocument == null) {
          // Parts before the last, or all parts when isDirectory is set, become directories; the
          // last part becomes an audio/mpeg file, and a null from createFile is returned as is.
          if ((i < parts.length - 1) || isDirectory) {
            currentDocument = nextDocument.createDirectory(parts[i]);
            if (currentDocument == null) {
              return null;
            }
          } else {
            currentDocument = nextDocument.createFile("audio/mpeg", parts[i]);
          }
        }
        nextDocument = currentDocument;
      }

      return nextDocument;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public void addStereoChunk(short[] left, short[] right, int readSize) {
    // PcmChunk clones the arrays, so the caller may reuse its buffers right after this returns.
    this.chunks.add(new PcmChunk(left, right, readSize));
  }

  public void addChunk(short[] left, int readSize) {
    this.chunks.add(new PcmChunk(left, readSize));
  }

  @Override
  public void onMarkerReached(AudioRecord recorder) {
  }

  @Override
  public void onPeriodicNotification(AudioRecord recorder) {
    // Encodes one chunk per notification, on whichever thread AudioRecord delivers the callback.
    encodeChunk();
  }

  @Override
  public void run() {
    // The looper must exist before the handler is built, and the latch is released only once the
    // handler is set.
    Looper.prepare();
    handler = new MessageHandler(this);
    startLatch.countDown();
    Looper.loop();
  }

  /**
   * Holds copies of one read's samples; right stays null for mono chunks.
   */
  private class PcmChunk {
    private short[] left;
    private short[] right;
    private int readSize;


    public PcmChunk(short[] pcm, int readSize) {
      this.left = pcm.clone();
      this.readSize = readSize;
    }


    public PcmChunk(short[] left, short[] right, int readSize) {
      this.left = left.clone();
      this.right = right.clone();
      this.readSize = readSize;
    }

    public short[] getRight() {
      return right;
    }

    public int getReadSize() {
      return readSize;
    }

    public short[] getLeft() {
      return left;
    }
  }

}
