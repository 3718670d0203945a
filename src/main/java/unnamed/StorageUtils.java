/*
 * Writes recorded PCM audio as 16-bit mono WAV files, either by converting one file or by
 * concatenating several, and deletes the sources after a successful write. Output goes to a plain
 * FileOutputStream unless its path lies on the volume getSdCardPath reports. In that case
 * getStorageRoot finds the volume root, getDocumentFile walks or creates the path under the tree
 * URI, and the content resolver opens the stream. The two static fields are set by mergeToWav and
 * convertToWav and read by openSdOutput, deleteSdFile and getDocumentFile, so one of those entry
 * points must run before the SD helpers are used. Each entry point posts a FileChangedEvent when
 * it finishes.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import me.alvanor.voicerecorder.App;
import org.greenrobot.eventbus.EventBus;

public class StorageUtils {
    /**
     * Tree URI string granted for the SD volume; it is parsed in getDocumentFile.
     */
    private static String documentTreeUrl;
    private static Context appContext;


    public static boolean mergeToWav(Context context, String documentTreeUrl,final List<String> files, final String outputFileName,int sampleRate){
        int dataSize = 0;//记录波形数据大小

        appContext = context;
        StorageUtils.documentTreeUrl= documentTreeUrl;

        OutputStream outStream = null;
        try{
            byte[] buffer=new byte[1024*1000];
            int len;

            // The first pass only counts bytes, so the header can carry the total data length
            // before any audio is written.
            for(int i=0;i<files.size();i++){
                FileInputStream inStream=new FileInputStream(new File(files.get(i)));
                len=inStream.read(buffer);
                while(len!=-1){
                    dataSize+=len;
                    len=inStream.read(buffer);
                }
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            //填入参数，比特率等等。这里用的是16位单声道
            WavHeader header = new WavHeader();
            //长度字段 = 内容的大小（dataSize) + 头部的大小(不包括前8字节)
            header.chunkSize = dataSize + 44 - 8;
            header.fmtChunkSize = 16;
            header.audioFormat = 1;
            header.numChannels = 1;
            header.sampleRate = sampleRate;
            header.bitsPerSample = 16;
            // For 16-bit mono at 44100 Hz this gives blockAlign 2 and byteRate 88200; with 1000
            // data bytes, chunkSize is 1036.
            header.blockAlign = (short)(1 * header.bitsPerSample / 8);
            header.byteRate = header.numChannels * sampleRate * header.bitsPerSample / 8;
            header.dataSize = dataSize;

            byte[] h = header.toBytes();

            //write header
            deleteFile(outputFileName);
            // The old output is deleted before opening because, on the document-tree path,
            // getDocumentFile reuses any document it finds by name instead of creating a new one.
            outStream=openSdOutput(new File(outputFileName));
            outStream.write(h, 0, h.length);
            //write data stream
            for(int m=0;m<files.size();m++){
                // The second pass copies each input right after the header, in list order.
                FileInputStream inStream = new FileInputStream(new File(files.get(m)));
                len =inStream.read(buffer);
                while(len != -1){
                    outStream.write(buffer, 0, len);
                    len = inStream.read(buffer);
                }
                try {
                    inStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch(Exception e){
            Log.e("kaku", e.toString());
            // On failure the inputs are kept, since deleteAll below is skipped.
            return false;
        }finally{
            if (outStream!= null){
                try {
                    outStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Posted on success and failure alike.
            EventBus.getDefault().post(new FileChangedEvent());
        }

        deleteAll(files);
        return true;
    }

    public static boolean isSdCardFile(String filePath){
        String sdCardPath = getSdCardPath();
        // Plain substring test; when no SD path is found, the empty string counts as no match.
        if (!TextUtils.isEmpty(sdCardPath) && filePath.contains(sdCardPath)){
            Logger.i("files is sd card files!");
            return true;
        }
        return false;
    }


    private static String[] getVolumePaths(){
        // Uses App's application context rather than appContext, so it works before any entry
        // point has run.
        StorageManager sm = (StorageManager) App.getAppContext().getSystemService(Context.STORAGE_SERVICE);
        String[] paths = null;
        try {
            // StorageManager.getVolumePaths is called by reflection; any failure is logged and
            // yields null.
            Method getVolumePathsMethod = StorageManager.class.getMethod("getVolumePaths");
            getVolumePathsMethod.setAccessible(true);
            Object invoke = getVolumePathsMethod.invoke(sm);
            paths = (String[])invoke;
        }catch(Exception e){
            Logger.e(e.toString());
        }
        return paths;
    }


    public static String getSdCardPath(){
        String path = "";
        String[] volumePaths = getVolumePaths();
        if (volumePaths != null){
            // With three volumes [a, b, c] this picks b; with two it picks the second; with fewer
            // the path stays empty.
            if (volumePaths.length > 2){
                path = volumePaths[volumePaths.length - 2];
            }else if (volumePaths.length == 2){
                path = volumePaths[1];
            }
        }
        Logger.d("sd path: " + path);
        return path;
    }


    private static OutputStream openSdOutput(File file) throws FileNotFoundException{
        if (!isSdCardFile(file.getAbsolutePath())){
            return new FileOutputStream(file);
        }
        // For SD paths below API 21, or when no document can be resolved, null is returned.
        if (Build.VERSION.SDK_INT >= 21){
            DocumentFile documentFile = getDocumentFile(file, false, appContext);
            if (documentFile != null){
                return appContext.getContentResolver().openOutputStream(documentFile.getUri());
            }
        }
        return null;
    }

    @TargetApi(21)
    public static String[] getExternalStorageDirs(Context context) {
        List<String> results = new ArrayList<>();
        for (File file : context.getExternalFilesDirs("external")) {
            // The primary external dir is skipped, so only secondary volumes remain; each root is
            // the part before /Android/data, so /storage/X/Android/data/pkg/files/external gives
            // /storage/X.
            if (file != null && !file.equals(context.getExternalFilesDir("external"))) {
                int index = file.getAbsolutePath().lastIndexOf("/Android/data");
                if (index < 0) {
                    Logger.log("Unexpected external file dir: " + file.getAbsolutePath());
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
        // When no secondary volume is found, a fixed default root is returned, so callers always
        // get one entry.
        if (results.isEmpty()) {
            results.add("/storage/sdcard1");
        }

        return results.toArray(new String[0]);
    }

    @TargetApi(21)
    public static String getStorageRoot(File path, Context context) {
        String[] roots = getExternalStorageDirs(context);
        try {
            for (String root : roots) {
                // The first root that prefixes the canonical path wins; a canonicalisation failure
                // gives null.
                if (path.getCanonicalPath().startsWith(root)) {
                    return root;
                }
            }
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Walks the tree URI held in documentTreeUrl from the storage root, one path segment at a time.
     * Missing intermediate segments are created as directories. A missing last segment becomes a
     * directory if isDirectory is set, otherwise a file. A path equal to the root returns the tree
     * root itself.
     */
    public static DocumentFile getDocumentFile(File file, boolean isDirectory, Context context) {
        String baseFolder = getStorageRoot(file, context);
        boolean originalDirectory = false;
        if (baseFolder == null) {
            return null;
        }

        String relativePath = null;
        try {
            String fullPath = file.getCanonicalPath();
            // relativePath drops the root and its separator; for example, root /storage/X and path
            // /storage/X/Rec/a.wav give Rec/a.wav.
            if (!baseFolder.equals(fullPath))
                relativePath = fullPath.substring(baseFolder.length() + 1);
            else
                originalDirectory = true;
        } catch (IOException e) {
            return null;
        } catch (Exception f) {
            // Any other exception is handled as if the path were the root, so the tree root is
            // returned.
            originalDirectory = true;
            //continue
        }
        // Reads the static tree URI, so mergeToWav or convertToWav must have set it.
        String treeUrl = documentTreeUrl;

        // start with root of SD card and then parse through document tree.
        try{
            DocumentFile document = DocumentFile.fromTreeUri(context, Uri.parse(treeUrl));
            if (originalDirectory) {
                return document;
            }
            String[] parts = relativePath.split("/");
            for (int i = 0; i < parts.length; i++) {
                DocumentFile nextDocument = document.findFile(parts[i]);

                if (nextDocument == null) {
                    // With parts [Rec, a.wav] and isDirectory false, a missing Rec becomes a
                    // directory and a missing a.wav becomes a WAV document; a failed directory
                    // creation returns null.
                    if ((i < parts.length - 1) || isDirectory) {
                        nextDocument = document.createDirectory(parts[i]);
                        if (nextDocument == null) {
                            return null;
                        }
                    } else {
                        nextDocument = document.createFile("audio/x-wav", parts[i]);
                    }
                }
                document = nextDocument;
            }

            return document;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }



    public static boolean deleteSdFile(String filePath){
        // Resolving a missing path creates its parent directories and an empty file before
        // deleting it, because getDocumentFile creates whatever it cannot find.
        DocumentFile documentFile = getDocumentFile(new File(filePath), false, appContext);
        boolean delete = false;
        if (documentFile != null){
            delete = documentFile.delete();
            Logger.log("delete sd file: " + filePath + " is successful: " + delete);
        }else{
            Logger.log("delete sd file: " + filePath + " is failed.");
        }
        return delete;
    }


    public static boolean deleteFile(String filePath){
        boolean isDeled = false;
        // SD paths go through the document tree, while others are deleted directly; a missing file
        // yields false.
        if (isSdCardFile(filePath)){
            isDeled = deleteSdFile(filePath);
        }else{
            File file = new File(filePath);
            if (file.exists()) {
                isDeled = file.delete();
            }
        }
        return isDeled;
    }


    public static void convertToWav(Context context, String documentTreeUrl, String pcmFileName, String wavFileName,int sampleRate){
        FileInputStream inStream = null;
        OutputStream outStream = null;

        appContext = context;
        StorageUtils.documentTreeUrl = documentTreeUrl;
        try {
            // As in mergeToWav, the input is read twice: once to size the header and once to copy
            // it.
            inStream = new FileInputStream(pcmFileName);
            outStream = openSdOutput(new File(wavFileName));

            byte[] data= new byte[1024*1000];
            //dataSize 只包括语音数据，没有头部的大小
            int dataSize=0;

            for(int len = inStream.read(data);len != -1;len = inStream.read(data)){
                dataSize += len;
            }
            inStream.close();

            WavHeader header = new WavHeader();
            //长度字段 = 内容的大小（dataSize) + 头部的大小(不包括前8字节)
            header.chunkSize = dataSize + 44 - 8;
            header.fmtChunkSize = 16;
            header.audioFormat = 1;
            header.numChannels = 1;
            header.sampleRate = sampleRate;
            header.bitsPerSample = 16;
            // blockAlign is the number of bytes per sample frame, which is 2 for 16-bit mono.
            header.blockAlign = (short)(header.numChannels * header.bitsPerSample / 8);
            header.byteRate = header.numChannels * sampleRate * header.bitsPerSample / 8;
            header.dataSize = dataSize;

            byte[] h = header.toBytes();

            //write header
            outStream.write(h, 0, h.length);

            //write data stream
            inStream = new FileInputStream(pcmFileName);
            for(int len = inStream.read(data);len != -1;len = inStream.read(data)){
                outStream.write(data, 0, len);
            }

            // The PCM source is deleted only after the copy finishes without an exception.
            deleteFile(pcmFileName);
        } catch (Exception e1) {
            Logger.e(e1.toString());
        }finally{
            try {
                if (inStream != null){
                    inStream.close();
                }
                if (outStream != null){
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Posted whether or not the conversion succeeded.
            EventBus.getDefault().post(new FileChangedEvent());
        }
    }

    private static void deleteAll(final List<String> filePaths){
        for(int i = 0;i < filePaths.size();i++){
            // Each path is deleted independently, so a failed delete does not stop the loop.
            deleteFile(filePaths.get(i));
        }
    }
}
