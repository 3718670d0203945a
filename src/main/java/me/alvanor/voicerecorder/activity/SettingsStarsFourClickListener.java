/*
 * Click handler for one star in the settings rating dialog. It stores a rating of 3 in
 * SettingsActivity, paints the first three star images yellow and the last two plain, then makes
 * the dialog's positive button usable.
 */
package me.alvanor.voicerecorder.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.alvanor.voicerecorder.R;

final class SettingsStarsFourClickListener implements View.OnClickListener {
    final SettingsActivity activity;
    final ImageView star1;
    final ImageView star2;
    final ImageView star3;
    final ImageView star4;
    final ImageView star5;

    SettingsStarsFourClickListener(SettingsActivity activity, ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5) {
        this.activity = activity;
        this.star1 = star1;
        this.star2 = star2;
        this.star3 = star3;
        this.star4 = star4;
        this.star5 = star5;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.setStars(activity, 3);
        // All five images are set on every click, so the display ends the same whether the
        // previous pick was lower or higher.
        star1.setImageResource(R.mipmap.ic_star_yellow);
        star2.setImageResource(R.mipmap.ic_star_yellow);
        star3.setImageResource(R.mipmap.ic_star_yellow);
        star4.setImageResource(R.mipmap.ic_star);
        star5.setImageResource(R.mipmap.ic_star);

        // -1 is the dialog's positive button
        TextView positiveButton = SettingsActivity.getRateAlertDialog(activity).getButton(-1);
        // The button is made clickable and restored to full opacity (alpha 1.0), so it both
        // responds and looks active; each step fetches the button from the dialog again.
        positiveButton.setClickable(true);

        positiveButton = SettingsActivity.getRateAlertDialog(activity).getButton(-1);
        positiveButton.setAlpha(1.0F);
    }
}
