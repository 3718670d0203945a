/*
 * Handles a tap on the second of five star images in a rating dialog. It stores a rating of 2
 * through the activity, paints stars one and two yellow and the remaining three plain, and then
 * enables the dialog's positive button. The stars are repainted in full on each tap, so a lower
 * earlier choice is overwritten. The rating dialog must already be held by the activity, because
 * it is read back from the activity on every click.
 */
package me.alvanor.voicerecorder.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.view.PopupDialogs;

import unnamed.Preconditions;

final class RateTwoStarsListener implements View.OnClickListener {
    final VoiceRecorderActivity activity;
    final ImageView star1;
    final ImageView star2;
    final ImageView star3;
    final ImageView star4;
    final ImageView star5;

    RateTwoStarsListener(VoiceRecorderActivity voiceRecorderActivity, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5) {
        this.activity = voiceRecorderActivity;
        this.star1 = imageView;
        this.star2 = imageView2;
        this.star3 = imageView3;
        this.star4 = imageView4;
        this.star5 = imageView5;
    }

    @Override
    public final void onClick(View it) {
        // The rating is stored first, so it survives even if the dialog lookup below throws.
        VoiceRecorderActivity.setRating(this.activity, 2);
        this.star1.setImageResource(R.mipmap.ic_star_yellow);
        this.star2.setImageResource(R.mipmap.ic_star_yellow);
        this.star3.setImageResource(R.mipmap.ic_star);
        this.star4.setImageResource(R.mipmap.ic_star);
        this.star5.setImageResource(R.mipmap.ic_star);
        PopupDialogs rateAlertDialog = VoiceRecorderActivity.getRateAlertDialog(this.activity);
        if (rateAlertDialog != null) {
            // -1 selects the positive button, which becomes clickable here and gets alpha 1.0
            // below.
            TextView button = rateAlertDialog.getButton(-1);
            Preconditions.checkNotNullExpressionValue(button, "mRateAlertDialog!!.getBu…rtDialog.BUTTON_POSITIVE)");
            button.setClickable(true);
            PopupDialogs rateAlertDialogAgain = VoiceRecorderActivity.getRateAlertDialog(this.activity);
            if (rateAlertDialogAgain != null) {
                TextView button2 = rateAlertDialogAgain.getButton(-1);
                Preconditions.checkNotNullExpressionValue(button2, "mRateAlertDialog!!.getBu…rtDialog.BUTTON_POSITIVE)");
                button2.setAlpha(1.0f);
                return;
            }
            Preconditions.throwNpe();
            throw null;
        }
        // A missing rating dialog makes the click end in a NullPointerException after the rating
        // and images are already updated.
        Preconditions.throwNpe();
        throw null;
    }
}
