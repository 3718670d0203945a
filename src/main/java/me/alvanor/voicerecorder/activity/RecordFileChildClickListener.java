/*
 * Records which recording a child view inside a list row was tapped on. It stores both the
 * position and the file on the recordings activity so later steps can read them.
 */
package me.alvanor.voicerecorder.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mopub.nativeads.MoPubRecyclerAdapter;

import unnamed.Preconditions;

final class RecordFileChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    final RecordFileActivity activity;

    @Override
    public final void onItemChildClick(BaseQuickAdapter<Object, BaseViewHolder> adapter, View view, int position) {
        Preconditions.checkParameterIsNotNull(adapter, "<anonymous parameter 0>");
        Preconditions.checkParameterIsNotNull(view, "<anonymous parameter 1>");
        // The raw list position is stored first and is kept as it is when no ad adapter is
        // present.
        RecordFileActivity.setChildClickPosition(this.activity, position);
        if (RecordFileActivity.getMoPubAdapter(this.activity) != null) {
            RecordFileActivity recordFileActivity = this.activity;
            MoPubRecyclerAdapter moPubAdapter = RecordFileActivity.getMoPubAdapter(recordFileActivity);
            Integer originalPosition;
            if (moPubAdapter != null) {
                // With native ads mixed into the list, adapter positions count the ad slots too.
                // For example, one ad above the row turns list position 5 into item 4 of the
                // recordings adapter.
                originalPosition = moPubAdapter.getOriginalPosition(position);
            } else {
                originalPosition = null;
            }
            // A null translation, which also happens if the ad adapter is gone by the second read,
            // ends in a NullPointerException.
            if (originalPosition == null) {
                Preconditions.throwNpe();
                throw null;
            }
            RecordFileActivity.setChildClickPosition(recordFileActivity, originalPosition.intValue());
        }
        RecordFileActivity recordFileActivity = this.activity;
        RecordFileActivity.setChildClickedFile(recordFileActivity,
                recordFileActivity.getRecordAdapter().getItem(RecordFileActivity.getChildClickPosition(this.activity)));
    }

    RecordFileChildClickListener(RecordFileActivity receiver) {
        this.activity = receiver;
    }
}
