/*
 * Binds a mixed list of RecordFile items to three row kinds chosen by item type: recording rows, a
 * row showing a file count, and a row hosting one shared native ad view. For recordings, convert
 * fills in the name, duration, creation date and current on-disk size, tints the name when its
 * path equals the selected path, and hands off to setFileIcon to pick an icon from the tape
 * number. The selected path and the ad view come in through setters and are only read during
 * binding, so a change shows up only in rows bound afterwards.
 */
package me.alvanor.voicerecorder.adapter;

import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;

import me.alvanor.voicerecorder.ResourceIds;
import me.alvanor.voicerecorder.App;
import me.alvanor.voicerecorder.db.RecordFile;

import unnamed.FormatUtils;
import unnamed.Logger;

public class RecordFileAdapter extends BaseMultiItemQuickAdapter<RecordFile, BaseViewHolder> {

    /**
     * File path of the row to highlight, compared by exact string equality with each record's
     * path; null or empty highlights no row.
     */
    private String selectedPath;
    /**
     * One ad view shared by every ad row and supplied from outside; while it is null, ad rows stay
     * empty.
     */
    MaxNativeAdView nativeAdView;

    public RecordFileAdapter() {
        super(null);
        // item types: 0 = record file, 1 = file count, 2 = native ad
        addItemType(0, 2131558504);
        addItemType(1, 2131558505);
        addItemType(2, 2131558510);
        // Taps on the more and tape icons go to the library's child-click listener rather than the
        // row click.
        addChildClickViewIds(ResourceIds.more_iv, ResourceIds.tape_iv);
    }

    /**
     * Only stores the value and refreshes no rows, so callers need to notify the adapter for the
     * highlight to move.
     */
    public void setSelectedPath(String selectedPath) {
        this.selectedPath = selectedPath;
    }
    public void setNativeAdView(MaxNativeAdView maxNativeAdView) {
        nativeAdView = maxNativeAdView;
    }
    public MaxNativeAdView getNativeAdView() {
        return nativeAdView;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordFile entity) {
        // Ad rows (type 2) take the else branch; any type other than 0, 1 or 2 reaches the default
        // case and the row is left untouched.
        if (2 != entity.getItemType()) {
            switch (entity.getItemType()) {
                case 0:
                    helper.setText(ResourceIds.file_name_tv, entity.getFileName());
                    // Durations of 0 or more are formatted by FormatUtils.formatDuration, while
                    // any value of -1 or lower, such as -1 or -5, shows a fixed string resource
                    // instead.
                    helper.setText(ResourceIds.duration_tv, -1 >= entity.getDuration()
                            ? getContext().getString(2131886450)
                            : FormatUtils.formatDuration(entity.getDuration()));
                    helper.setText(ResourceIds.file_create_time_tv, FormatUtils.formatDate(entity.getAddTime()));
                    // The size is read from disk on every bind rather than stored on the record;
                    // File.length() returns 0 for a missing file, so a deleted recording shows a
                    // zero size.
                    File file = new File(entity.getFilePath());
                    helper.setText(ResourceIds.file_size_tv, Formatter.formatFileSize(getContext(), file.length()));

                    // Both branches set a color because rows are recycled; without the else, a row
                    // that once held the selected file would stay tinted after being reused for
                    // another record.
                    if (!TextUtils.isEmpty(selectedPath) && selectedPath.equals(entity.getFilePath())) {
                        int playColor = App.getAppContext().getResources().getColor(2131099915);
                        helper.setTextColor(ResourceIds.file_name_tv, playColor);
                    } else {
                        int defaultTextColor = App.getAppContext().getResources().getColor(2131099900);
                        helper.setTextColor(ResourceIds.file_name_tv, defaultTextColor);
                    }


                    setFileIcon(helper, entity);
                    break;
                case 1:
                    // Concatenating with an empty string turns the int count into text; passing
                    // the bare int would pick the setText overload that treats it as a string
                    // resource id.
                    helper.setText(ResourceIds.file_count_tv, entity.getFileCount() + "");
                    break;
                default:
                    break;
            }
        } else {

            // Returning here leaves the ad frame exactly as the layout inflated it, with no ad
            // inside.
            if(nativeAdView == null) return;

            try {
                FrameLayout adFrame = helper.getView(ResourceIds.ad_unit_alarm);

                // The frame is filled only when empty, so a recycled frame that already holds a
                // child keeps it and a newer ad view set later does not replace it there. A frame
                // whose ad was moved to another row is empty again and takes the view back on its
                // next bind.
                if (adFrame.getChildCount() == 0) {

                    // the ad view can only have one parent
                    FrameLayout parent = ((FrameLayout) nativeAdView.getParent());
                    // The cast assumes the current parent is a FrameLayout; any other parent type
                    // throws ClassCastException, which is caught below, and the ad stays where it
                    // was.
                    if (parent != null) parent.removeView(nativeAdView);

                    adFrame.addView(nativeAdView);
                    adFrame.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                // Failures are only logged; this row stays without an ad and the other rows still
                // bind normally.
                Logger.error(e.toString());
            }
        }
    }

    // icon by the tape type of the recording
    private void setFileIcon(BaseViewHolder helper, RecordFile entity) {
        // Each tape number from 0 to 41 has its own icon. Any other number sets nothing, so a
        // recycled row keeps the icon of the record it showed before.
        int tape = entity.getTape();
        switch (tape) {
            case 0:
                helper.setImageResource(ResourceIds.tape_iv, 2131231218);
                break;
            case 1:
                helper.setImageResource(ResourceIds.tape_iv, 2131231182);
                break;
            case 2:
                helper.setImageResource(ResourceIds.tape_iv, 2131231186);
                break;
            case 3:
                helper.setImageResource(ResourceIds.tape_iv, 2131231187);
                break;
            case 4:
                helper.setImageResource(ResourceIds.tape_iv, 2131231192);
                break;
            case 5:
                helper.setImageResource(ResourceIds.tape_iv, 2131231196);
                break;
            case 6:
                helper.setImageResource(ResourceIds.tape_iv, 2131231201);
                break;
            case 7:
                helper.setImageResource(ResourceIds.tape_iv, 2131231204);
                break;
            case 8:
                helper.setImageResource(ResourceIds.tape_iv, 2131231206);
                break;
            case 9:
                helper.setImageResource(ResourceIds.tape_iv, 2131231208);
                break;
            case 10:
                helper.setImageResource(ResourceIds.tape_iv, 2131231213);
                break;
            case 11:
                helper.setImageResource(ResourceIds.tape_iv, 2131231220);
                break;
            case 12:
                helper.setImageResource(ResourceIds.tape_iv, 2131231179);
                break;
            case 13:
                helper.setImageResource(ResourceIds.tape_iv, 2131231181);
                break;
            case 14:
                helper.setImageResource(ResourceIds.tape_iv, 2131231183);
                break;
            case 15:
                helper.setImageResource(ResourceIds.tape_iv, 2131231185);
                break;
            case 16:
                helper.setImageResource(ResourceIds.tape_iv, 2131231188);
                break;
            case 17:
                helper.setImageResource(ResourceIds.tape_iv, 2131231195);
                break;
            case 18:
                helper.setImageResource(ResourceIds.tape_iv, 2131231198);
                break;
            case 19:
                helper.setImageResource(ResourceIds.tape_iv, 2131231200);
                break;
            case 20:
                helper.setImageResource(ResourceIds.tape_iv, 2131231203);
                break;
            case 21:
                helper.setImageResource(ResourceIds.tape_iv, 2131231205);
                break;
            case 22:
                helper.setImageResource(ResourceIds.tape_iv, 2131231209);
                break;
            case 23:
                helper.setImageResource(ResourceIds.tape_iv, 2131231210);
                break;
            case 24:
                helper.setImageResource(ResourceIds.tape_iv, 2131231211);
                break;
            case 25:
                helper.setImageResource(ResourceIds.tape_iv, 2131231212);
                break;
            case 26:
                helper.setImageResource(ResourceIds.tape_iv, 2131231214);
                break;
            case 27:
                helper.setImageResource(ResourceIds.tape_iv, 2131231215);
                break;
            case 28:
                helper.setImageResource(ResourceIds.tape_iv, 2131231216);
                break;
            case 29:
                helper.setImageResource(ResourceIds.tape_iv, 2131231180);
                break;
            case 30:
                helper.setImageResource(ResourceIds.tape_iv, 2131231184);
                break;
            case 31:
                helper.setImageResource(ResourceIds.tape_iv, 2131231189);
                break;
            case 32:
                helper.setImageResource(ResourceIds.tape_iv, 2131231190);
                break;
            case 33:
                helper.setImageResource(ResourceIds.tape_iv, 2131231191);
                break;
            case 34:
                helper.setImageResource(ResourceIds.tape_iv, 2131231193);
                break;
            case 35:
                helper.setImageResource(ResourceIds.tape_iv, 2131231194);
                break;
            case 36:
                helper.setImageResource(ResourceIds.tape_iv, 2131231197);
                break;
            case 37:
                helper.setImageResource(ResourceIds.tape_iv, 2131231199);
                break;
            case 38:
                helper.setImageResource(ResourceIds.tape_iv, 2131231202);
                break;
            case 39:
                helper.setImageResource(ResourceIds.tape_iv, 2131231207);
                break;
            case 40:
                helper.setImageResource(ResourceIds.tape_iv, 2131231219);
                break;
            case 41:
                helper.setImageResource(ResourceIds.tape_iv, 2131231221);
                break;
        }
    }
}
