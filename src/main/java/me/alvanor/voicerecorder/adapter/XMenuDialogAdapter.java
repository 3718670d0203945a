/*
 * Lists folder names in a dialog and marks the one equal to the selected value with a tinted
 * drawable at the right edge of its name. The selection is fixed when the adapter is built and is
 * not changed afterwards.
 */
package me.alvanor.voicerecorder.adapter;

import me.alvanor.voicerecorder.ResourceIds;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class XMenuDialogAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;
    private String selectedValue;

    public XMenuDialogAdapter(Context context, List<String> data, String selectedValue) {
        super(2131558503, data);
        this.context = context;
        this.selectedValue = selectedValue;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        baseViewHolder.setText(ResourceIds.folder_name_tv, s);
        TextView tv = baseViewHolder.getView(ResourceIds.folder_name_tv);
        // A null selectedValue matches nothing, so in that case no row is marked.
        if (selectedValue != null && selectedValue.equals(s)) {
            Drawable rightDrawable = context.getResources().getDrawable(
                    2131689496);
            // Bounds are set by hand because setCompoundDrawables uses them as they are, and a
            // drawable's initial bounds are empty.
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            rightDrawable.setColorFilter(context.getResources().getColor(2131099776), PorterDuff.Mode.SRC_IN);
            tv.setCompoundDrawables(null, null, rightDrawable, null);
        } else {
            // Clearing is needed because rows are recycled; otherwise a row that once showed the
            // selected name would keep the mark.
            tv.setCompoundDrawables(null, null, null, null);
        }
    }
}
