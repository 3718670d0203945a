package me.alvanor.voicerecorder.activity

import android.view.ViewGroup

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import me.alvanor.voicerecorder.R
import me.alvanor.voicerecorder.db.RecordFile
import me.alvanor.voicerecorder.widgets.WrapContentRecyclerView

import unnamed.AppLogger

class RecordListObserver(private val activity: RecordFileActivity) : Observer<List<RecordFile>> {

    override fun onSubscribe(d: Disposable) {
        // The activity holds the subscription so it can dispose of it.
        activity.addDisposable(d)
    }

    override fun onNext(codeNames: List<RecordFile>) {
        activity.recordAdapter.setNewData(codeNames)
        activity.recordAdapter.setEmptyView(R.layout.empty_view, activity.findViewById<WrapContentRecyclerView>(R.id.recycler_view).parent as ViewGroup)
        // An empty list selects nothing; otherwise the first record is selected.
        if (codeNames.isNotEmpty()) {
            activity.selectRecord(codeNames[0])
        }

    }

    /**
     * Errors are only logged, so the list keeps its last data.
     */
    override fun onError(e: Throwable) {
        AppLogger.error(e.toString())
    }

    override fun onComplete() {

    }
}
