/*
 * Handles a tap on the third star of the voice recorder screen's rating dialog. It records a
 * rating of 3 on the activity, lights stars one to three, dims stars four and five, and turns on
 * the dialog's positive button. The activity and the five star views are captured at construction
 * and never change, so one listener serves every tap. The rating dialog must already be set on the
 * activity, or the tap throws a NullPointerException.
 */
package me.alvanor.voicerecorder.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.view.PopupDialogs;

import unnamed.Preconditions;

final class VoiceRecorderStar3Listener implements View.OnClickListener {
    final VoiceRecorderActivity activity;
    final ImageView star1;
    final ImageView star2;
    final ImageView star3;
    final ImageView star4;
    final ImageView star5;

    @Override
    public final void onClick(View v) {

        VoiceRecorderActivity.setRating(this.activity, 3);
        // Stars 1 to 3 get the yellow image and stars 4 and 5 the plain one. Setting all five
        // means a change from 5 down to 3 clears the last two stars.
        this.star1.setImageResource(R.mipmap.ic_star_yellow);
        this.star2.setImageResource(R.mipmap.ic_star_yellow);
        this.star3.setImageResource(R.mipmap.ic_star_yellow);
        this.star4.setImageResource(R.mipmap.ic_star);
        this.star5.setImageResource(R.mipmap.ic_star);
        PopupDialogs rateDialog = VoiceRecorderActivity.getRateAlertDialog(this.activity);
        if (rateDialog == null) {
            Preconditions.throwNpe();
            throw null;
        }
        // -1 is the AlertDialog.BUTTON_POSITIVE value. The button becomes clickable here and fully
        // opaque below, enabling confirmation once a star is chosen.
        TextView positiveButton = rateDialog.getButton(-1);
        Preconditions.checkExpressionValueIsNotNull(positiveButton, "mRateAlertDialog!!.getBu\u2026rtDialog.BUTTON_POSITIVE)");
        positiveButton.setClickable(true);
        // The dialog is fetched and null-checked again before the button's alpha is changed.
        rateDialog = VoiceRecorderActivity.getRateAlertDialog(this.activity);
        if (rateDialog == null) {
            Preconditions.throwNpe();
            throw null;
        }
        positiveButton = rateDialog.getButton(-1);
        Preconditions.checkExpressionValueIsNotNull(positiveButton, "mRateAlertDialog!!.getBu\u2026rtDialog.BUTTON_POSITIVE)");
        positiveButton.setAlpha(1.0F);
    }

    VoiceRecorderStar3Listener(VoiceRecorderActivity activity, ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5) {
        this.activity = activity;
        this.star1 = star1;
        this.star2 = star2;
        this.star3 = star3;
        this.star4 = star4;
        this.star5 = star5;
    }
}
