/*
 * Renders option labels for a dialog, marking the label equal to the selected value with a tinted
 * drawable on its right. Each row also gets an icon from one of two fixed sets, chosen once by
 * useAltIcons. The icon depends on the row's layout position, not on its label, so reordering the
 * data changes which label gets which icon.
 */
package me.alvanor.voicerecorder.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import me.alvanor.voicerecorder.ResourceIds;
import me.alvanor.voicerecorder.R;

public class TapeDialogAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;
    private String selectedValue;
    private boolean useAltIcons;

    /**
     * Positions 1 to 4 get their own icon; position 0 and any position past 4 share the fallback
     * returned at the end.
     */
    private int getAltIconRes(BaseViewHolder helper){
        switch (helper.getLayoutPosition()){
            case 1:
                return 2131231172;
            case 2:
                return 2131231175;
            case 3:
                return 2131231170;
            case 4:
                return 2131231171;
        }
        return 2131231174;
    }

    /**
     * Default icon set, used when useAltIcons is false; it follows the same position rule as the
     * alternate set.
     */
    private int getIconRes(BaseViewHolder helper){
        switch (helper.getLayoutPosition()){
            case 1:
                return 2131231148;
            case 2:
                return 2131231142;
            case 3:
                return 2131231130;
            case 4:
                return 2131231136;
        }
        return 2131231165;
    }

    /**
     * Leaves context and selectedValue null; since marking a row needs a non-null selectedValue,
     * convert never reads context in an adapter built this way.
     */
    protected TapeDialogAdapter() {
        super(0);
    }

    public TapeDialogAdapter(Context context, List<String> data, String selectedValue, boolean useAltIcons) {
        super(R.layout.item_tape_dialog, data);
        this.context = context;
        this.selectedValue = selectedValue;
        this.useAltIcons = useAltIcons;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(ResourceIds.tape_tv, item);
        TextView tv = helper.getView(ResourceIds.tape_tv);
        if (selectedValue != null && selectedValue.equals(item)) {
            Drawable rightDrawable = context.getResources().getDrawable(
                    2131689496);
            // setCompoundDrawables draws with the drawable's own bounds, which start at zero size,
            // so without setBounds the drawable would not show.
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            // SRC_IN keeps the drawable's shape but paints it entirely in the given color.
            rightDrawable.setColorFilter(context.getResources().getColor(2131099776), PorterDuff.Mode.SRC_IN);
            tv.setCompoundDrawables(null, null, rightDrawable, null);
        } else {
            // Rows are recycled, so a non-matching row must drop any drawable left over from a
            // matching item.
            tv.setCompoundDrawables(null, null, null, null);
        }

        helper.setImageResource(ResourceIds.tape_iv, useAltIcons ? getAltIconRes(helper) : getIconRes(helper));
    }
}
