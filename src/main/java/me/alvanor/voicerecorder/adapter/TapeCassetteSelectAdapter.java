/*
 * Shows cassette images: each Integer item is passed to Glide as an image resource id and drawn
 * into the row's background image view. The application context ties each load to the app rather
 * than to a screen, and the list starts with no data.
 */
package me.alvanor.voicerecorder.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import me.alvanor.voicerecorder.ResourceIds;
import me.alvanor.voicerecorder.App;

public class TapeCassetteSelectAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public TapeCassetteSelectAdapter() {
        super(2131558507, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer entity) {
        ImageView iv_tape_cassette = helper.getView(ResourceIds.background_iv);
        Glide.with(App.getAppContext())
                .load(entity)
                .into(iv_tape_cassette);
    }
}
