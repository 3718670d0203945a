/*
 * File operations (rename, delete, existence checks, copy, move) that use plain java.io.File
 * calls, or Storage Access Framework DocumentFile calls when the path contains the SD card base
 * path from StorageUtils and the API level is at least Lollipop. SD card paths are resolved by
 * getDocumentFile: getSdCardRoots derives removable volume roots from getExternalFilesDirs,
 * getSdCardRoot picks the root that prefixes the file, and the rest of the path is walked segment
 * by segment from a tree URI stored in Preferences. Within this class only openOutputStream asks
 * for missing parts to be created; every other lookup returns null for them. copyFile and
 * moveFileInternal delete the source through deleteFile, and only after the copy succeeded.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import me.alvanor.voicerecorder.App;

/**
 * Holds no state; the methods are static and reach the app context through App.getAppContext()
 * where a document lookup needs one.
 */
public class SdCardFiles {

    /**
     * Returns true only when the read loop reaches end of stream; the finally block closes the
     * input it was handed as well as the output, so the caller gives up that stream either way.
     */
    private static boolean writeStreamToFile(File file, InputStream input) {
        // No source stream (no document for an SD card source): nothing is written.
        if (input == null) {
            return false;
        }
        OutputStream output = null;
        try {
            output = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buffer = new byte[8192];
            int size = -1;
            while ((size = input.read(buffer, 0, buffer.length)) != -1) {
                output.write(buffer, 0, size);
            }
            // The finally block still runs before this return, and closing the buffered stream is
            // what flushes its last partial buffer to the file.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean renameDocumentFile(String path, String newFileName) {
        Logger.d("newFileName: " + newFileName);
        File file = new File(path);
        // Only looked up, so a missing source is not created just to be renamed.
        DocumentFile documentFile = getDocumentFile(file, false, App.getAppContext(), false);
        if (null != documentFile) {
            boolean result = documentFile.renameTo(newFileName);
            Logger.d("rename sd file " + newFileName + " is successful: " + result);
            return result;
        }
        Logger.e("rename sd file: " + newFileName + " is failed.");
        return false;
    }

    /**
     * 重命名
     *
     * @param path    源文件路径
     * @param newPath 目标文件路径
     */
    public static boolean renameFile(String path, String newPath) {
        if (isSdCardFile(path) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only the text after the last slash is used, e.g. newPath "/storage/sd/Rec/b.m4a"
            // gives "b.m4a", so this branch renames in place and ignores any other directory in
            // newPath; with no slash, lastIndexOf gives -1 and the whole string is used.
            return renameDocumentFile(path, newPath.substring(newPath.lastIndexOf("/") + 1));
        } else {
            File file = new File(path);
            // A missing source gives false without trying; otherwise File.renameTo decides, and it
            // can also move the file to another directory.
            if (file.exists()) {
                return file.renameTo(new File(newPath));
            } else {
                return false;
            }
        }
    }

    public static boolean moveFile(final File inputFile, final File outputFile) {
        // A move is a copy followed by deletion of the source.
        return moveFileInternal(inputFile, outputFile, true);
    }

    /**
     * 是否是外置存储上的文件
     *
     * @param path 文件路径
     */
    public static boolean isSdCardFile(String path) {
        String basePath = StorageUtils.getSdCardPath();
        // The check is contains, not startsWith, so the base path may appear anywhere in path; a
        // null or empty base path makes no path count as an SD card file.
        if (!TextUtils.isEmpty(basePath) && path.contains(basePath)) {
            Logger.e("files is sd card files!");
            return true;
        } else {
            return false;
        }
    }

    public static boolean existsFile(String path) {
        try {
            // Any exception in either branch collapses to false.
            if (isSdCardFile(path) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                File file = new File(path);
                DocumentFile documentFile = getDocumentFile(file, false, App.getAppContext(), false);
				if (null == documentFile) {
                    return false;
                }
                if (documentFile.exists()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                File file = new File(path);
                return file.exists();
            }
        } catch (Exception e) {
            Logger.w(e.toString());
            return false;
        }
    }

    public static boolean hasWritePermission(String path) {
        File file = new File(path);
        // Write access is assumed whenever a document resolves under the stored tree URI. The path
        // is only looked up, so the check creates nothing.
        boolean result = getDocumentFile(file, false, App.getAppContext(), false) != null;
        // A path under none of the roots from getSdCardRoots also yields false, because
        // getDocumentFile returns null before reading the tree URI.
        if (!result) {
            Logger.e("no write sd card permission!");
        } else {
            Logger.i("have write sd card permission!");
        }
        return result;
    }

    /**
     * 获取文件的输出流
     */
    private static OutputStream openOutputStream(File file) throws FileNotFoundException {
        // 不是外置存储上的文件时，直接创建普通输出流
        if (!isSdCardFile(file.getAbsolutePath())) {
            return new FileOutputStream(file);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // create is true here, so missing directories are created along the way and a missing
            // final file is created with MIME type "image".
            DocumentFile documentFile = getDocumentFile(file, false, App.getAppContext(), true);
			if (null != documentFile) {
                return App.getAppContext().getContentResolver().openOutputStream(documentFile.getUri());
            }
        }
		// Reached for SD card files below Lollipop or when no document resolves; copyFile then
		// fails on the null stream inside its try, and its catch turns that into a false result.
		return null;
    }

    /**
     * 获取文件的输入流
     */
    private static InputStream openInputStream(File file) throws FileNotFoundException {
        // 不是外置存储上的文件时，直接创建普通输入流
        if (!isSdCardFile(file.getAbsolutePath())) {
            return new FileInputStream(file);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DocumentFile documentFile = getDocumentFile(file, false, App.getAppContext(), false);
			if (null != documentFile) {
                return App.getAppContext().getContentResolver().openInputStream(documentFile.getUri());
            }
        }
		// A null here reaches writeStreamToFile, which returns false for it, so a move fails
		// without writing anything.
		return null;
    }

    /**
     * 保证目录路径是存在的，如果不存在的话，进行创建
     */
    private static File ensureParentDirectory(String file) {
        File target = new File(file);
        // A failed mkdirs is only logged and the File is returned anyway, so the failure surfaces
        // later when the target is opened.
        if (!target.getParentFile().exists() && !target.getParentFile().mkdirs()) {
            Logger.w("mkdirs failed");
        }
        return target;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String[] getSdCardRoots(Context context) {
        List<String> foundExternalRoots = new ArrayList<>();
        // getExternalFilesDirs returns one directory per volume and can hold null for a volume
        // that is unavailable; the primary volume is skipped by comparing each entry with
        // getExternalFilesDir.
        for (File file : context.getExternalFilesDirs("external")) {
            if (file != null && !file.equals(context.getExternalFilesDir("external"))) {
                int index = file.getAbsolutePath().lastIndexOf("/Android/data");
                if (index < 0) {
                    Logger.e("Unexpected external file dir: " + file.getAbsolutePath());
                } else {
                    // Cutting at "/Android/data" gives the volume root, e.g.
                    // "/storage/sd/Android/data/pkg/files/external" becomes "/storage/sd".
                    String path = file.getAbsolutePath().substring(0, index);

                    try {
                        // Resolves symbolic links so that later prefix checks compare canonical
                        // paths; if this fails, the unresolved path is kept.
                        path = new File(path).getCanonicalPath();
                    } catch (IOException e) {
                        // ignore
                    }
                    foundExternalRoots.add(path);
                }
            }
        }
        if (foundExternalRoots.isEmpty()) {
            // Falls back to a fixed path when no secondary volume is found, so the returned array
            // is never empty.
            foundExternalRoots.add("/storage/sdcard1");
        }
        return foundExternalRoots.toArray(new String[0]);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getSdCardRoot(File forFile, Context context) {
        String[] externalRoots = getSdCardRoots(context);

        try {
            for (String root : externalRoots) {
                // The test is a plain string prefix, so root "/storage/sd" would also match
                // "/storage/sdx/a"; the first matching root wins.
                if (forFile.getCanonicalPath().startsWith(root)) {
                    return root;
                }
            }
        } catch (IOException e) {
            // ignore
        }

        // Null when no root matches or the canonical path cannot be read, which callers take as
        // "not on the SD card".
        return null;
    }

    /**
     * 获得一个file的文档对象，路径中不存在的部分会被创建
     *
     * @param file  目标文件或文件夹
     * @param isDir 最后一级不存在时是否创建为文件夹
     * @param create false only looks the path up: a missing part gives null and nothing is created
     */
    public static DocumentFile getDocumentFile(File file, boolean isDir, Context context, boolean create) {
        String baseFolder = getSdCardRoot(file, context);

        if (baseFolder == null) {
            return null;
        }

        String relativePath = null;
        boolean originalDirectory = false;
        try {
            String fullPath = file.getCanonicalPath();
            if (!baseFolder.equals(fullPath)) {
                // The +1 skips the separator, e.g. root "/storage/sd" and file
                // "/storage/sd/Rec/a.m4a" give "Rec/a.m4a"; a file equal to the root is answered
                // with the tree's root document.
                relativePath = fullPath.substring(baseFolder.length() + 1);
            } else {
                originalDirectory = true;
            }
        } catch (IOException e) {
            return null;
        } catch (Exception f) {
            // Any other exception also falls back to the tree's root document.
            originalDirectory = true;
        }
        try {
            // The relative path is resolved from this tree's root, so the walk lands on the right
            // document only if the stored tree corresponds to baseFolder.
            String treeUriString = Preferences.getString("action_open_document_tree_url", "");
            Uri treeUri = Uri.parse(treeUriString);
            DocumentFile tempDocumentFile = DocumentFile.fromTreeUri(context, treeUri);
            if (originalDirectory) {
                return tempDocumentFile;
            }
            String[] parts = relativePath.split("/");
            for (int i = 0; i < parts.length; i++) {
                // Each segment is looked up by name in the current document, e.g. "Rec" then
                // "a.m4a".
                DocumentFile nextDocument = tempDocumentFile.findFile(parts[i]);
                if (nextDocument == null) {
                    // In lookup mode the first missing segment ends the walk with null.
                    if (!create) {
                        return null;
                    }
                    //创建文件或者文件夹
                    if (i < parts.length - 1 || isDir) {
                        nextDocument = tempDocumentFile.createDirectory(parts[i]);
                        if (nextDocument == null) {
                            return null;
                        }
                    } else {
                        // A null result here is not checked, because it comes only at the last
                        // segment and is then returned as the result.
                        nextDocument = tempDocumentFile.createFile("image", parts[i]);
                    }
                }

                tempDocumentFile = nextDocument;
            }

            return tempDocumentFile;
        } catch (Exception e) {
            // Any exception during the walk, including a null document from fromTreeUri, ends with
            // null.
            e.printStackTrace();
            return null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean deleteDocumentFile(String filePath) {
        // Looks the document up without creating it, so a missing file gives false and is logged
        // as a failure.
        DocumentFile documentFile = getDocumentFile(new File(filePath), false, App.getAppContext(), false);
        if (null != documentFile) {
            boolean result = documentFile.delete();
            Logger.d("delete sd file: " + filePath + " is successful: " + result);
            return result;
        }
        Logger.e("delete sd file: " + filePath + " is failed.");
        return false;
    }

    public static boolean deleteFile(String path) {
        if (isSdCardFile(path) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return deleteDocumentFile(path);
        } else {
            File file = new File(path);
            // Plain delete for paths off the SD card or below Lollipop.
            return file.delete();
        }
    }

    public static boolean ensureDirectory(File directory) {
        if (directory == null) {
            return false;
        }
        // An existing entry counts only if it is a directory; a regular file at that path gives
        // false.
        if (directory.exists()) {
            return directory.isDirectory();
        }
        return directory.mkdirs();
    }

    private static boolean moveFileInternal(File inputFile, File outputFile, boolean removeSource) {
        // Rejects null files, moving a file onto itself, and sources that are missing or not
        // regular files.
        if (inputFile == null || outputFile == null || inputFile.equals(outputFile) || !inputFile.exists() || !inputFile.isFile()) {
            return false;
        }

        // An existing target is removed with a plain File.delete first, and the move stops if that
        // fails.
        if (outputFile.exists() && !outputFile.delete()) {
            // File exists and cannot be removed.
            return false;
        }

        if (!ensureDirectory(outputFile.getParentFile())) {
            // Cannot create outputFile's parent directory.
            return false;
        }
        try {
            // The source goes through openInputStream (a document stream for SD card sources)
            // while the target is written with a plain FileOutputStream; the source is deleted
            // only after the write returned true.
            if (writeStreamToFile(outputFile, openInputStream(inputFile))) {
                // A failed delete turns the whole move into false even though the target was
                // already written.
                if (removeSource && !deleteFile(inputFile.getAbsolutePath())) {
                    return false;
                }
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 复制文件
     *
     * @param srcPathStr     源文件路径
     * @param tarPathStr     目标文件路径
     * @param deleteSrcPath 是否删除源文件,true为剪切，false为复制
     */
    public static boolean copyFile(String srcPathStr, String tarPathStr, boolean deleteSrcPath) {
        // Existence is checked with File.exists and the source is read with a plain
        // FileInputStream whatever its location; only the target goes through openOutputStream.
        File srcFile = new File(srcPathStr);
        if (!srcFile.exists()) {
            Logger.w("source file not found!");
            return false;
        }

        File tarFile = ensureParentDirectory(tarPathStr);

        FileInputStream fis = null;
        OutputStream fos = null;
        // 只有复制成功后才删除源文件
        boolean copied = false;
        try {
            fis = new FileInputStream(srcFile);
            fos = openOutputStream(tarFile);
            byte[] buf = new byte[1024];
            int i = 0;
            // For a file, read returns -1 at the end, which stops the loop.
            while ((i = fis.read(buf)) > 0) {
                fos.write(buf, 0, i);
            }
            // Set before the return so that the finally block, which runs afterwards, knows the
            // copy completed.
            copied = true;
            return true;
        } catch (Exception e) {
            Logger.w(e.toString());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs after both streams are closed, through deleteFile so an SD card source is
            // removed via its document; a failed delete is logged but the copy still reports
            // success.
            if (deleteSrcPath && copied && !deleteFile(srcPathStr)) {
                Logger.w("delete source file failed");
            }
        }
        // Reached only after an exception was caught and logged.
        return false;
    }

}
