/*
 * Handles a click that gives the highest rating. It stores a rating of 5 through SettingsActivity,
 * shows all five stars as yellow, and enables the rate dialog's positive button.
 */
package me.alvanor.voicerecorder.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.view.PopupDialogs;

import unnamed.Preconditions;

final class RatingStarClickListener implements View.OnClickListener {

    /**
     * The settings screen that owns the rating state and the rate dialog.
     */
    final SettingsActivity activity;
    /**
     * All five star views are set yellow on every click, whatever their earlier state, because
     * this click always means a rating of 5.
     */
    final ImageView star1;
    final ImageView star2;
    final ImageView star3;
    final ImageView star4;
    final ImageView star5;

    @Override
    public final void onClick(View view) {
        SettingsActivity.setRating(activity, 5);
        star1.setImageResource(R.mipmap.ic_star_yellow);
        star2.setImageResource(R.mipmap.ic_star_yellow);
        star3.setImageResource(R.mipmap.ic_star_yellow);
        star4.setImageResource(R.mipmap.ic_star_yellow);
        star5.setImageResource(R.mipmap.ic_star_yellow);
        PopupDialogs popupDialogs = SettingsActivity.getRateAlertDialog(activity);
        if (popupDialogs == null) {
            Preconditions.throwNullPointer();
        }
        // -1 is Android's AlertDialog.BUTTON_POSITIVE, as the check message shows; the button is
        // made clickable here and fully opaque below.
        TextView button = popupDialogs.getButton(-1);
        Preconditions.checkNotNull(button, "mRateAlertDialog!!.getBu\u2026rtDialog.BUTTON_POSITIVE)");
        button.setClickable(true);
        // The dialog is fetched and null-checked a second time before the alpha is set, so both
        // lookups must succeed or a NullPointerException is thrown.
        popupDialogs = SettingsActivity.getRateAlertDialog(activity);
        if (popupDialogs == null) {
            Preconditions.throwNullPointer();
        }
        button = popupDialogs.getButton(-1);
        Preconditions.checkNotNull(button, "mRateAlertDialog!!.getBu\u2026rtDialog.BUTTON_POSITIVE)");
        button.setAlpha(1.0F);
    }

    /**
     * The five ImageView arguments map in order to star1 through star5.
     */
    RatingStarClickListener(SettingsActivity output, ImageView imageView, ImageView imageView1, ImageView imageView2, ImageView imageView3, ImageView imageView4) {
        this.activity = output;
        this.star1 = imageView;
        this.star2 = imageView1;
        this.star3 = imageView2;
        this.star4 = imageView3;
        this.star5 = imageView4;
    }
}
