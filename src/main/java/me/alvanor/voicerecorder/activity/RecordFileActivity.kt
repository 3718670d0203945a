package me.alvanor.voicerecorder.activity

import android.media.MediaPlayer
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import java.io.File
import java.util.Collections
import me.alvanor.voicerecorder.R
import me.alvanor.voicerecorder.db.RecordFile
import me.alvanor.voicerecorder.db.RecordFileManager
import unnamed.Emitter
import unnamed.Logger
import unnamed.OnSubscribe
import unnamed.RecordFileComparator
import unnamed.RecordingPaths
import unnamed.SdCardFiles
import unnamed.ToastHelper

object RecordFileListLoader : OnSubscribe<List<RecordFile>> {
    override fun subscribe(emitter: Emitter<List<RecordFile>>) {
        val recordFiles = ArrayList<RecordFile>()
        val file = File(RecordingPaths.getRecordingDirectory())
        // If the directory is missing or unreadable, nothing is listed, but an empty list is still
        // sorted and emitted.
        if (file.list() != null) {
            for (listFile in file.listFiles()) {
                val recordFile = RecordFile()
                try {
                    if (listFile.name.contains(".")) {
                        val split = listFile.name.split(".")
                        recordFile.fileName = split[0]
                        // Only the text before the first dot becomes the name, and the next
                        // segment becomes the type: "take.mp3" gives "take" and ".mp3".
                        recordFile.fileType = "." + split[1]
                    } else {
                        recordFile.fileName = listFile.name
                    }
                } catch (e: Exception) {
                    Logger.log(e.toString())
                    recordFile.fileName = listFile.name
                }
                recordFile.filePath = listFile.absolutePath
                // If the file cannot be prepared, its duration keeps its default value and the
                // file is still listed.
                try {
                    val mediaPlayer = MediaPlayer()
                    mediaPlayer.setDataSource(listFile.absolutePath)
                    mediaPlayer.prepare()
                    recordFile.duration = mediaPlayer.duration.toLong()
                } catch (e: Exception) {
                    Logger.log(e.toString())
                }
                recordFile.addTime = listFile.lastModified()
                Logger.logObject(recordFile)
                recordFiles.add(recordFile)
            }
        }
        // Sorting happens before emitting, so subscribers always receive the list already ordered.
        Collections.sort(recordFiles, RecordFileComparator())
        emitter.onNext(recordFiles)
        emitter.onComplete()
    }
}

private object AdRevenueLogger : MaxAdRevenueListener {
    override fun onAdRevenuePaid(maxAd: MaxAd) {
        Logger.logAdRevenue()
    }
}

object RecordFileCountLoader : OnSubscribe<List<RecordFile>> {
    override fun subscribe(emitter: Emitter<List<RecordFile>>) {
        val recordFiles: MutableList<RecordFile> = RecordFileManager.getInstance().getAllRecordFiles()
        for (recordFile in recordFiles) {
            // Only files without a known duration are probed, and only a positive result is saved,
            // so a file that keeps failing is probed again on every load.
            if (recordFile.duration <= 0) {
                try {
                    val mediaPlayer = MediaPlayer()
                    mediaPlayer.setDataSource(recordFile.filePath)
                    mediaPlayer.prepare()
                    recordFile.duration = mediaPlayer.duration.toLong()
                    if (recordFile.duration > 0) {
                        RecordFileManager.getInstance().updateRecord(recordFile)
                    }
                } catch (e: Exception) {
                    Logger.log(e.toString())
                }
            }
        }
        // Header item holding the number of files in the recording directory
        val recordFile = RecordFile()
        recordFile.itemType = 1
        val listFiles = File(RecordingPaths.getRecordingDirectory()).listFiles()
        val valueOf = if (listFiles != null) listFiles.size else null
        recordFile.fileCount = valueOf!!
        // The header sits at index 0, so every record is one position further down than in the
        // stored list.
        recordFiles.add(0, recordFile)
        emitter.onNext(recordFiles)
        emitter.onComplete()
    }
}

internal class ExportRecordTask(private val activity: RecordFileActivity, private val item: RecordFile) : Runnable {

    override fun run() {
        try {
            val sourcePath = item.filePath
            val fileName = item.fileName
            RecordFileActivity.setPendingFileName(activity, fileName)
            RecordFileActivity.getBillingHelper(activity)
            val exportName = RecordFileActivity.getStopGroupAnimator(activity)
            // A ".mp3" file keeps that extension; every other type is exported as ".wav".
            val exportPath = RecordingPaths.getExportDirectory(activity) + exportName + if (".mp3" == item.fileType) ".mp3" else ".wav"
            val copySuccess = SdCardFiles.copyFile(sourcePath, exportPath, true)
            // The copy runs on this worker thread, and the toasts and list changes are posted to
            // the UI thread.
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    if (!copySuccess) {
                        ToastHelper.show(activity.getString(R.string.export_fail))
                        return
                    }
                    // The record is changed only after a successful copy, and the saved record
                    // then points at the exported copy.
                    item.filePath = exportPath
                    item.fileName = exportName
                    RecordFileManager.getInstance().saveRecord(item)
                    activity.getRecordFiles().removeAt(RecordFileActivity.getPosition(activity))
                    ToastHelper.show(activity.getString(R.string.msg_export_success, item.fileName))
                }
            })
        } catch (e: Exception) {
            Logger.log(e.toString())
        }
    }
}
