/*
 * Displays tape deck images: each Integer item goes to Glide as an image resource id and is loaded
 * into the row's background image view through the application context. The adapter is created
 * without data, which is supplied to it later.
 */
package me.alvanor.voicerecorder.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import me.alvanor.voicerecorder.ResourceIds;
import me.alvanor.voicerecorder.App;

public class TapeDeckSelectAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public TapeDeckSelectAdapter() {
        super(2131558509, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer integer) {
        ImageView iv_tape_deck = helper.getView(ResourceIds.background_iv);
        Glide.with(App.getAppContext())
                .load(integer)
                .into(iv_tape_deck);
    }
}
