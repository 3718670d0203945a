/*
 * Builds the settings screen. Each option row shows a value stored in Preferences, and changing
 * the row writes the new value back and refreshes its label. Choosing a recordings folder works
 * only below API 30. It asks for storage permission, then shows a folder picker. If the chosen
 * folder is on an SD card that is not yet writable, it requests document-tree access, and the
 * chosen path waits in pendingSavePath until onActivityResult receives the grant. The activity is
 * registered with EventBus between onCreate and onDestroy, so upgrade and tape-change events can
 * refresh the premium text and the tape icons. Views are looked up through findCachedView so each
 * id is searched only once.
 */
package me.alvanor.voicerecorder.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lxj.xpopup.core.BasePopupView;

import java.io.File;
import java.util.HashMap;

import me.alvanor.voicerecorder.App;
import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.view.MessagePopupView;
import me.alvanor.voicerecorder.view.XMenuDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;
import com.tbruyelle.rxpermissions2.RxPermissions;
import unnamed.DialogUtils;
import unnamed.Logger;
import unnamed.Preferences;
import unnamed.RecordingPaths;
import unnamed.SdCardFiles;
import unnamed.StorageUtils;
import unnamed.SupportIntents;
import unnamed.TapeChangedEvent;
import unnamed.ToastHelper;
import unnamed.UpgradeEvent;

/**
 * Settings screen. Rows, dialogs and menu actions each read or write one Preferences key, and a
 * few actions open other activities or system screens.
 */
public final class SettingsActivity extends BaseActivity {
    /**
     * Maps view ids to views found by findCachedView. It is created on first use, not in a
     * constructor.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Assigned only in setupRecordingsFolder when the API level is below 30, and used only by the
     * folder row's click handler there.
     */
    private RxPermissions rxPermissions;
    private TextView premiumTextView;
    private View upgradeUser2View;
    /**
     * Rating popup most recently built by showRateDialog. The star click handlers reach its OK
     * button through this field when they are tapped.
     */
    private MessagePopupView rateAlertDialog;
    /**
     * Star rating chosen in the rate popup. It is 0 until a star is tapped, then 1 to 5.
     * showRateDialog resets it each time the popup opens.
     */
    private int selectedRating;
    /**
     * Folder picked on the SD card while write access was still missing. It is kept here because
     * the grant result arrives later in onActivityResult, which saves this path.
     */
    private String pendingSavePath = "";
    /**
     * Request code passed to startActivityForResult for the document-tree picker. onActivityResult
     * compares against it only when the result is not OK.
     */
    private final int sdCardRequestCode = 6;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initViews() {
        // The tape rows are set up first. The other rows follow, each reading its stored value
        // before its listeners are attached.
        toolbar.setTitle(getString(R.string.settings));
        setupTapeDeckItem();
        setupTapeCassetteItem();

        // The file type label comes from mp3_format, which defaults to true, so a fresh install
        // shows ".mp3".
        TextView default_file_type_tv = (TextView) findCachedView(R.id.default_file_type_tv);
        default_file_type_tv.setText(Preferences.getBoolean("mp3_format", true) ? ".mp3" : ".wav");
        findCachedView(R.id.default_file_type_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                XMenuDialog.Builder builder = new XMenuDialog.Builder(SettingsActivity.this);
                builder.setTitle(R.string.default_file_type);
                builder.setItems(new String[]{".wav", ".mp3"});
                // The selected index must match the item order above: true selects 1 (".mp3") and
                // false selects 0 (".wav").
                builder.setSelection(Preferences.getBoolean("mp3_format", true) ? 1 : 0,
                        new XMenuDialog.ItemSelectListener() {
                            @Override
                            public final void onItemSelect(XMenuDialog dialog, View view, int position, CharSequence sequence) {
                                Logger.d("position: " + position);
                                // Only position 1 stores true. Picking ".wav" (position 0) stores
                                // false, and the label below is re-read from Preferences so it
                                // matches what was saved.
                                Preferences.putBoolean("mp3_format", 1 == position);
                                TextView default_file_type_tv = (TextView) findCachedView(R.id.default_file_type_tv);
                                default_file_type_tv.setText(Preferences.getBoolean("mp3_format", true) ? ".mp3" : ".wav");
                            }
                        });
                builder.setCancelText(SettingsActivity.this.getString(R.string.close));
                builder.show();
            }
        });
        TextView sampling_rate_tv = (TextView) findCachedView(R.id.sampling_rate_tv);
        // getSampleRateLabel turns the stored sample_rate index into one of the five quality
        // labels.
        sampling_rate_tv.setText(this.getSampleRateLabel());
        findCachedView(R.id.sampling_rate_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                XMenuDialog.Builder builder = new XMenuDialog.Builder(SettingsActivity.this);
                builder.setTitle(R.string.audio_quality);
                builder.setItems(new String[]{SettingsActivity.this.getString(R.string.quality_48000), SettingsActivity.this.getString(R.string.quality_44100), SettingsActivity.this.getString(R.string.quality_32000), SettingsActivity.this.getString(R.string.quality_16000), SettingsActivity.this.getString(R.string.quality_8000)});
                // The stored int is used directly as the list index. The default of 1 selects the
                // second item, quality_44100.
                builder.setSelection(Preferences.getInt("sample_rate", 1),
                        new XMenuDialog.ItemSelectListener() {
                            @Override
                            public final void onItemSelect(XMenuDialog dialog, View view, int position, CharSequence sequence) {
                                Logger.d("position: " + position);
                                // Stores the list index, not a rate. For example, picking the
                                // third item (quality_32000) stores 2.
                                Preferences.putInt("sample_rate", position);
                                TextView sampling_rate_tv = (TextView) findCachedView(R.id.sampling_rate_tv);
                                sampling_rate_tv.setText(SettingsActivity.this.getSampleRateLabel());
                            }
                        });
                builder.setCancelText(SettingsActivity.this.getString(R.string.close));
                builder.show();
            }
        });

        // Each on/off row has three parts: a checkbox, a row click that flips the checkbox, and a
        // label. Flipping the checkbox fires its change listener, which saves the key and updates
        // the label.
        CheckBox launcher_in_recorder_cb = (CheckBox) findCachedView(R.id.launcher_in_recorder_cb);
        // setChecked runs before the change listener is attached, so no save happens here. For
        // that reason the label is set separately below.
        launcher_in_recorder_cb.setChecked(Preferences.getBoolean("launcher_in_recorder", true));
        ((CheckBox) findCachedView(R.id.launcher_in_recorder_cb)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                Preferences.putBoolean("launcher_in_recorder", isChecked);
                TextView launcher_in_recorder_tv = (TextView) findCachedView(R.id.launcher_in_recorder_tv);
                launcher_in_recorder_tv.setText(isChecked ? SettingsActivity.this.getString(R.string.on)
                        : SettingsActivity.this.getString(R.string.off));
            }
        });
        findCachedView(R.id.launcher_in_recorder_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CheckBox launcher_in_recorder_cb = (CheckBox) findCachedView(R.id.launcher_in_recorder_cb);
                // Flipping the checkbox, instead of writing the preference here, sends the save
                // and the label update through the single change listener.
                launcher_in_recorder_cb.setChecked(!launcher_in_recorder_cb.isChecked());
            }
        });
        // Initial label for the row, set separately because the listener above did not run for the
        // initial setChecked.
        TextView launcher_in_recorder_tv = (TextView) findCachedView(R.id.launcher_in_recorder_tv);
        launcher_in_recorder_tv.setText(Preferences.getBoolean("launcher_in_recorder", true) ? getString(R.string.on)
                : getString(R.string.off));

        // Same checkbox, row and label pattern, for button_click_sounds, which defaults to on.
        CheckBox click_sounds_cb = (CheckBox) findCachedView(R.id.click_sounds_cb);
        click_sounds_cb.setChecked(Preferences.getBoolean("button_click_sounds", true));
        ((CheckBox) findCachedView(R.id.click_sounds_cb)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                Preferences.putBoolean("button_click_sounds", isChecked);
                TextView click_sounds_tv = (TextView) findCachedView(R.id.click_sounds_tv);
                click_sounds_tv.setText(isChecked ? SettingsActivity.this.getString(R.string.on)
                        : SettingsActivity.this.getString(R.string.off));
            }
        });
        findCachedView(R.id.click_sounds_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CheckBox click_sounds_cb = (CheckBox) findCachedView(R.id.click_sounds_cb);
                click_sounds_cb.setChecked(!click_sounds_cb.isChecked());
            }
        });
        TextView click_sounds_tv = (TextView) findCachedView(R.id.click_sounds_tv);
        click_sounds_tv.setText(Preferences.getBoolean("button_click_sounds", true) ? getString(R.string.on)
                : getString(R.string.off));

        // Same pattern for play_loop, which, unlike the two rows above, defaults to off.
        CheckBox play_loop_cb = (CheckBox) findCachedView(R.id.play_loop_cb);
        play_loop_cb.setChecked(Preferences.getBoolean("play_loop", false));
        ((CheckBox) findCachedView(R.id.play_loop_cb)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                Preferences.putBoolean("play_loop", isChecked);
                TextView play_loop_tv = (TextView) findCachedView(R.id.play_loop_tv);
                play_loop_tv.setText(isChecked ? SettingsActivity.this.getString(R.string.on)
                        : SettingsActivity.this.getString(R.string.off));
            }
        });
        findCachedView(R.id.play_loop_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CheckBox play_loop_cb = (CheckBox) findCachedView(R.id.play_loop_cb);
                play_loop_cb.setChecked(!play_loop_cb.isChecked());
            }
        });
        TextView play_loop_tv = (TextView) findCachedView(R.id.play_loop_tv);
        play_loop_tv.setText(Preferences.getBoolean("play_loop", false) ? getString(R.string.on)
                : getString(R.string.off));

        TextView app_version_tv = (TextView) findCachedView(R.id.app_version_tv);
        // Shows the installed package's versionName, or an empty string if the lookup fails.
        app_version_tv.setText(getAppVersionName());

        // Sends feedback by email through SupportIntents, with the app name followed by "
        // Feedback" as the subject.
        findCachedView(R.id.feedback_group).setOnClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SupportIntents.sendEmail(SettingsActivity.this,
                        getString(R.string.app_name) + " Feedback");
            }
        }));

        findCachedView(R.id.privacy_policy_group).setOnClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens the privacy policy page through SupportIntents.openUrl.
                SupportIntents.openUrl(SettingsActivity.this,
                        "http://app.example/privacy-policy.html");
            }
        }));

        setupRecordingsFolder();

        // Looked up with findViewById rather than findCachedView and kept in a field, because
        // onEvent(UpgradeEvent) updates it later.
        premiumTextView = findViewById(R.id.go_premium_tv);
        // For a lifetime-premium user only the text changes, and the row gets no click listener.
        if (Preferences.getBoolean("premium_lifetime", false)) {
            this.premiumTextView.setText(this.getString(R.string.congratulations_premium));
        } else {
            findCachedView(R.id.upgrade_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The flag is read again on click because it can change while this screen
                    // stays open, after initViews has attached the listener. In that case a toast
                    // is shown instead of opening the upgrade screen.
                    if (Preferences.getBoolean("premium_lifetime", false)) {
                        ToastHelper.showToast(R.string.you_have_upgraded_to_premium);
                        return;
                    }
                    Intent intent = new Intent(SettingsActivity.this,
                            PremiumUpgradeActivity.class);
                    SettingsActivity.this.startActivity(intent);
                }
            });
        }

        // May be absent from the layout, hence the null checks here and in onEvent(UpgradeEvent).
        this.upgradeUser2View = findViewById(R.id.upgrade_user2_title_tv);
        if (this.upgradeUser2View != null) {
            // Visible only when upgrade_user2 is true. onEvent(UpgradeEvent) applies the same rule
            // again after an upgrade.
            this.upgradeUser2View.setVisibility(Preferences.getBoolean("upgrade_user2", false) ? View.VISIBLE : View.GONE);
        }

        findCachedView(R.id.subscriptions).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens the store's subscription page with ACTION_VIEW. If no app can handle it,
                // ActivityNotFoundException is caught, logged and reported with a long toast.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.e(e.toString());
                    ToastHelper.showLongToast("Failed to open, please go to Google Play -> Subscriptions");
                }
            }
        });
    }

    /**
     * Read by showSdCardPermissionDialog when it starts the document-tree picker, so the request
     * and the check in onActivityResult use the same code.
     */
    public final int getSdCardRequestCode() {
        return this.sdCardRequestCode;
    }

    /**
     * Decides by string prefix: the path counts as on the SD card when it starts with the SD root
     * from StorageUtils.
     */
    public final boolean isSdCardPath(String filePath) {
        String sdRootPath;
        sdRootPath = StorageUtils.getSdCardPath();
        // A null or empty SD root, for example when no card is present, makes every path count as
        // not on the card.
        if (!TextUtils.isEmpty(sdRootPath)) {
            if (filePath.startsWith(sdRootPath)) {
                Logger.i("files is sd card files!");
                return true;
            }
        }

        return false;
    }

    private final String getSampleRateLabel() {
        // Maps the stored index to the label in the same order as the picker list: 0 to 48000
        // through 4 to 8000.
        switch (Preferences.getInt("sample_rate", 1)) {
            case 0:
            // Index 0 and any value outside 0 to 4 fall through to the 48000 label. A stored 7,
            // for example, shows quality_48000.
            default:
                return this.getString(R.string.quality_48000);
            case 1:
                return this.getString(R.string.quality_44100);
            case 2:
                return this.getString(R.string.quality_32000);
            case 3:
                return this.getString(R.string.quality_16000);
            case 4:
                return this.getString(R.string.quality_8000);
        }
    }

    /**
     * Inflated with a null parent, which is why InflateParams is suppressed. The stars sit in the
     * popup's content view, not in the activity layout.
     */
    @SuppressLint("InflateParams")
    private final View createRateView() {
        View view = this.getLayoutInflater().inflate(R.layout.alert_rate_layout, null);
        ImageView star1 = view.findViewById(R.id.star_iv1);
        ImageView star2 = view.findViewById(R.id.star_iv2);
        ImageView star3 = view.findViewById(R.id.star_iv3);
        ImageView star4 = view.findViewById(R.id.star_iv4);
        ImageView star5 = view.findViewById(R.id.star_iv5);
        // Tapping star n sets selectedRating to n, colours stars 1 to n yellow and the rest grey,
        // and enables OK. For example, star 3 gives a rating of 3, stars 1 to 3 yellow and stars 4
        // and 5 grey.
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectedRating = 1;
                star1.setImageResource(R.mipmap.star_yellow_ic);
                star2.setImageResource(R.mipmap.star_grey_ic);
                star3.setImageResource(R.mipmap.star_grey_ic);
                star4.setImageResource(R.mipmap.star_grey_ic);
                star5.setImageResource(R.mipmap.star_grey_ic);
                // rateAlertDialog is read when the star is tapped, not when the listener is
                // created. showRateDialog assigns it right after this method returns, before any
                // tap is possible.
                TextView positiveButton = rateAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setClickable(true);
                positiveButton.setAlpha(1.0F);
            }
        });
        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectedRating = 2;
                star1.setImageResource(R.mipmap.star_yellow_ic);
                star2.setImageResource(R.mipmap.star_yellow_ic);
                star3.setImageResource(R.mipmap.star_grey_ic);
                star4.setImageResource(R.mipmap.star_grey_ic);
                star5.setImageResource(R.mipmap.star_grey_ic);
                TextView positiveButton = rateAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setClickable(true);
                positiveButton.setAlpha(1.0F);
            }
        });
        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectedRating = 3;
                star1.setImageResource(R.mipmap.star_yellow_ic);
                star2.setImageResource(R.mipmap.star_yellow_ic);
                star3.setImageResource(R.mipmap.star_yellow_ic);
                star4.setImageResource(R.mipmap.star_grey_ic);
                star5.setImageResource(R.mipmap.star_grey_ic);
                TextView positiveButton = rateAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setClickable(true);
                positiveButton.setAlpha(1.0F);
            }
        });
        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectedRating = 4;
                star1.setImageResource(R.mipmap.star_yellow_ic);
                star2.setImageResource(R.mipmap.star_yellow_ic);
                star3.setImageResource(R.mipmap.star_yellow_ic);
                star4.setImageResource(R.mipmap.star_yellow_ic);
                star5.setImageResource(R.mipmap.star_grey_ic);
                TextView positiveButton = rateAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setClickable(true);
                positiveButton.setAlpha(1.0F);
            }
        });
        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectedRating = 5;
                star1.setImageResource(R.mipmap.star_yellow_ic);
                star2.setImageResource(R.mipmap.star_yellow_ic);
                star3.setImageResource(R.mipmap.star_yellow_ic);
                star4.setImageResource(R.mipmap.star_yellow_ic);
                star5.setImageResource(R.mipmap.star_yellow_ic);
                TextView positiveButton = rateAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setClickable(true);
                positiveButton.setAlpha(1.0F);
            }
        });
        // The view is returned without a parent; showRateDialog attaches it as the popup's
        // content.
        return view;
    }

    /**
     * Uses the application context from App to read this package's versionName.
     */
    private final String getAppVersionName() {
        Context context = App.getAppContext();
        PackageManager packageManager = context.getPackageManager();
        String versionName;

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e.toString());
            // A missing package gives an empty version string, so the version label shows blank
            // instead of failing.
            versionName = "";
        }

        return versionName;
    }

    /**
     * Draws the current cassette icon, then opens the cassette picker on click. A TapeChangedEvent
     * later refreshes the icon.
     */
    private final void setupTapeCassetteItem() {
        updateTapeCassetteIcon();
        findCachedView(R.id.tape_cassette_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(SettingsActivity.this,
                        TapeCassetteSelectActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Deck counterpart of setupTapeCassetteItem: draws the current icon and opens
     * TapeDeckSelectActivity on click.
     */
    private final void setupTapeDeckItem() {
        updateTapeDeckIcon();
        findCachedView(R.id.tape_deck_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(SettingsActivity.this,
                        TapeDeckSelectActivity.class);
                startActivity(intent);
            }
        });
    }

    @SuppressLint({"SetTextI18n", "PrivateResource"})
    private final void setupRecordingsFolder() {
        // At API 30 and above the folder row gets no click listener and only shows the current
        // folder.
        if (Build.VERSION.SDK_INT < 30) {
            rxPermissions = new RxPermissions(this);
            findCachedView(R.id.recordings_folder_group).setOnClickListener((new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // For a single permission the request emits one Boolean. On denial nothing
                    // happens, and the user can tap the row again.
                    rxPermissions.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}).subscribe(new Consumer<Boolean>() {
                        @Override
                        public final void accept(Boolean granted) {
                            if (granted) {
                                // Configures the folder picker: no start path, files hidden, entry
                                // dates formatted as MM-dd HH:mm, and title, select and cancel
                                // labels.
                                DialogUtils dialogUtils = new DialogUtils(SettingsActivity.this);
                                dialogUtils.setOptions(true, false);
                                dialogUtils.setStartPath((String) null);
                                dialogUtils.setDateFormat("MM-dd HH:mm");
                                dialogUtils.setLabels(R.string.select_folder, R.string.select, R.string.dialog_cancel);
                                dialogUtils.setOnPathSelected(new DialogUtils.PathCallback() {
                                    @Override
                                    public final void onPathSelected(String path, File file) {
                                        // An empty selection saves nothing and leaves the label as
                                        // it was.
                                        if (TextUtils.isEmpty(path)) {
                                            return;
                                        }
                                        // An SD card folder needs document-tree access before it can be used
                                        if (isSdCardPath(path) && (!SdCardFiles.hasWritePermission(path))) {
                                            // The path is remembered and not saved yet. It is
                                            // stored only once onActivityResult receives a
                                            // document-tree grant.
                                            pendingSavePath = path;
                                            showSdCardPermissionDialog();
                                        } else {
                                            // A trailing slash is added to the saved value and the
                                            // label, so a picked "/x/y" is stored as "/x/y/".
                                            Preferences.putString("save_path", path + "/");
                                            TextView recordings_folder_tv = (TextView) findCachedView(R.id.recordings_folder_tv);
                                            recordings_folder_tv.setText(path + "/");
                                        }
                                    }
                                });
                                dialogUtils.setShowFiles(false);
                                dialogUtils.setOnDismissListener(dialog -> dialog.dismiss());
                                dialogUtils.build();
                                dialogUtils.show();
                            }
                        }
                    });
                }
            }));
        }
        // The initial label comes from RecordingPaths.getRootDir(), not from the save_path
        // preference. After a pick the label shows the picked path instead.
        TextView recordings_folder_tv = (TextView) findCachedView(R.id.recordings_folder_tv);
        recordings_folder_tv.setText(RecordingPaths.getRootDir());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("requestCode: " + requestCode + " ,resultCode: " + resultCode);
        // Any OK result is treated as the tree grant. The request code is checked only in the
        // non-OK branch below.
        if (resultCode == RESULT_OK) {
            // An OK result with no Intent is ignored silently, without reprompting.
            if (data == null) {
                return;
            }

            Uri uri = data.getData();
            // An OK result without a tree URI counts as a failed grant: a toast is shown and the
            // explanation dialog opens again.
            if (uri == null) {
                ToastHelper.showToast(getString(R.string.sd_card_permission_failed));
                showSdCardPermissionDialog();
                return;
            }
            // The granted tree URI is persisted as a string under action_open_document_tree_url.
            Preferences.putString("action_open_document_tree_url", uri.toString());
            // Keeps only the read and write grant bits from the result flags. For example, flags
            // 0x43 masked with 0x3 give 0x3.
            int modeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Taking a persistable permission keeps access to the tree across restarts, not just
            // for this result.
            getContentResolver().takePersistableUriPermission(uri, modeFlags);
            Logger.v("grant sd card permissions successfully!");
            // Only after the grant succeeds does the folder held in pendingSavePath become the
            // save path, with a trailing slash.
            Preferences.putString("save_path", pendingSavePath + "/");
            TextView recordings_folder_tv = (TextView) findCachedView(R.id.recordings_folder_tv);
            recordings_folder_tv.setText(pendingSavePath + "/");
        } else if (sdCardRequestCode == requestCode) {
            showSdCardPermissionDialog();
        }
    }

    /**
     * Sets the deck icon from the stored tape_deck index, 0 to 8. Any other value leaves the
     * current image unchanged because there is no default case.
     */
    private final void updateTapeDeckIcon() {
        // The indices follow the order of the deck picker, not the drawable names; for example, 0
        // shows tape_deck_type1 and 1 shows tape_deck_type0.
        switch (Preferences.getInt("tape_deck", 0)) {
            case 0:
                ((ImageView) this.findCachedView(R.id.tape_deck_iv)).setImageResource(R.drawable.tape_deck_type1);
                break;
            case 1:
                ((ImageView) this.findCachedView(R.id.tape_deck_iv)).setImageResource(R.drawable.tape_deck_type0);
                break;
            case 2:
                ((ImageView) this.findCachedView(R.id.tape_deck_iv)).setImageResource(R.drawable.tape_deck_type2);
                break;
            case 3:
                ((ImageView) this.findCachedView(R.id.tape_deck_iv)).setImageResource(R.drawable.tape_deck_pink);
                break;
            case 4:
                ((ImageView) this.findCachedView(R.id.tape_deck_iv)).setImageResource(R.drawable.tape_deck_green);
                break;
            case 5:
                ((ImageView) this.findCachedView(R.id.tape_deck_iv)).setImageResource(R.drawable.tape_deck_type3);
                break;
            case 6:
                ((ImageView) this.findCachedView(R.id.tape_deck_iv)).setImageResource(R.drawable.tape_deck_yellow);
                break;
            case 7:
                ((ImageView) this.findCachedView(R.id.tape_deck_iv)).setImageResource(R.drawable.tape_deck_type1_1);
                break;
            case 8:
                ((ImageView) this.findCachedView(R.id.tape_deck_iv)).setImageResource(R.drawable.tape_deck_black);
        }

    }

    /**
     * Sets the cassette icon from the stored tape_cassette index, 0 to 41. Any other index leaves
     * the image as it was.
     */
    private final void updateTapeCassetteIcon() {
        switch (Preferences.getInt("tape_cassette", 0)) {
            case 0:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.tape_05);
                break;
            case 1:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_101);
                break;
            case 2:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_109);
                break;
            case 3:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_13);
                break;
            case 4:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_140);
                break;
            case 5:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_150);
                break;
            case 6:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_163);
                break;
            case 7:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_169);
                break;
            case 8:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_170);
                break;
            case 9:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_178);
                break;
            case 10:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_18);
                break;
            case 11:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_194);
                break;
            case 12:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_22);
                break;
            case 13:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_30);
                break;
            case 14:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_37);
                break;
            case 15:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_8);
                break;
            case 16:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_41);
                break;
            case 17:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_53);
                break;
            case 18:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_56);
                break;
            case 19:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_59);
                break;
            case 20:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_62);
                break;
            case 21:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_66);
                break;
            case 22:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_75);
                break;
            case 23:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_76);
                break;
            case 24:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_77);
                break;
            case 25:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_78);
                break;
            case 26:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_85);
                break;
            case 27:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_87);
                break;
            case 28:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_90);
                break;
            case 29:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_1);
                break;
            case 30:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_10);
                break;
            case 31:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_105);
                break;
            case 32:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_110);
                break;
            case 33:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_119);
                break;
            case 34:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_123);
                break;
            case 35:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_130);
                break;
            case 36:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_142);
                break;
            case 37:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_158);
                break;
            case 38:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_19);
                break;
            case 39:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_2);
                break;
            case 40:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_23);
                break;
            case 41:
                ((ImageView) this.findCachedView(R.id.tape_cassette_iv)).setImageResource(R.drawable.deck_a40_47);
        }

    }

    /**
     * Explains why SD card access is needed. Grant opens the system document-tree picker, whose
     * result is handled in onActivityResult.
     */
    private final void showSdCardPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.no_sd_card_permission);
        builder.setMessage(R.string.no_sd_card_permission_hint);
        // Adds a custom layout under the title and message.
        builder.setView(R.layout.alert_grant_sd_card_permission_view);
        builder.setPositiveButton(R.string.grant, new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Any exception, including the lack of an app that handles
                // ACTION_OPEN_DOCUMENT_TREE, is turned into a toast instead of a crash.
                try {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    startActivityForResult(intent, getSdCardRequestCode());
                } catch (Exception e) {
                    ToastHelper.showToast(getString(R.string.unsupported_sd_card_grant));
                }

            }
        });

        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * 处理评分弹框
     */
    private final void showRateDialog() {
        // The reset keeps a rating from an earlier popup from carrying over. With 0, OK stays
        // disabled until a star is tapped.
        selectedRating = 0;
        // The stars are built before the popup. Their listeners only use rateAlertDialog when
        // tapped, after it is assigned below.
        View contentView = createRateView();
        MessagePopupView.PopupBuilder builder = new MessagePopupView.PopupBuilder(this);
        builder.setTitle(R.string.rate_app);
        builder.setMessage(R.string.rate_content);
        builder.setContentView(contentView);
        builder.setConfirmButton(R.string.ok, new MessagePopupView.OnClickListener() {
            @Override
            public final void onClick(BasePopupView popup, int type) {
                // Ratings 1 to 4 show a 500 ms progress dialog, then store gave_reputation as true
                // and thank the user. Only a rating of 5 opens the store rating page.
                // gave_reputation is written only on the 1 to 4 path.
                if (selectedRating != 5) {
                    showProgressDialog(getString(R.string.processing));
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            dismissProgressDialog();
                            Preferences.putBoolean("gave_reputation", true);
                            ToastHelper.showLongToast(getString(R.string.thanks_for_your_contribution));
                        }
                    }, 500L);
                } else {
                    // Opens the rating page through SupportIntents and then tells the user with a
                    // long toast.
                    SupportIntents.rateApp(SettingsActivity.this, false);
                    ToastHelper.showLongToast(getString(R.string.show_rating_page));
                }

            }
        });
        // Cancel has no listener of its own here and only closes the popup.
        builder.setCancelButton(R.string.cancel, null);
        this.rateAlertDialog = builder.build();
        this.rateAlertDialog.show();
        // Right after show(), OK is made unclickable and half transparent, so it cannot be
        // confirmed with a rating of 0. Any star tap undoes this.
        TextView positiveButton = this.rateAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setClickable(false);
        positiveButton.setAlpha(0.5F);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu supplies the rate and share items that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so upgrade and tape events reach this
        // screen while the upgrade or tape pickers are on top of it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ones handled only by the superclass, so the event
        // always counts as consumed.
        super.onOptionsItemSelected(item);
        int itemId = item.getItemId();
        if (itemId == R.id.action_rate) {
            showRateDialog();
        } else if (itemId == R.id.action_share) {
            shareApp();
        }

        return true;
    }

    /**
     * Shares a text message through the system chooser. Any failure to start it is only logged.
     */
    private final void shareApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content));
            // FLAG_ACTIVITY_NEW_TASK is set on the inner send Intent, which the chooser wraps.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
        } catch (Exception e) {
            Logger.e(e.toString());
        }

    }

    @Subscribe
    public final void onEvent(UpgradeEvent event) {
        // The field is null until initViews assigns it. The text changes only when lifetime
        // premium is now stored.
        if (this.premiumTextView != null && Preferences.getBoolean("premium_lifetime", false)) {
            this.premiumTextView.setText(this.getString(R.string.congratulations_premium));
        }

        if (this.upgradeUser2View != null) {
            this.upgradeUser2View.setVisibility(Preferences.getBoolean("upgrade_user2", false) ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Sent when a tape deck or cassette is chosen elsewhere. Both icons are redrawn from
     * Preferences, whichever one changed.
     */
    @Subscribe
    public final void onEvent(TapeChangedEvent event) {
        updateTapeCassetteIcon();
        updateTapeDeckIcon();
    }

    /**
     * Returns the view for an id, calling findViewById only on the first request and reusing the
     * result afterwards.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        // A null result is stored too, but reads back as missing, so an id absent from the layout
        // is looked up again on every call.
        View view = this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Dialog action that only dismisses the AlertDialog it is given. INSTANCE is one shared
     * instance.
     */
    static final class DismissAlertListener implements DialogUtils.DialogAction {
        public static final DismissAlertListener INSTANCE = new DismissAlertListener();

        @Override
        public final void dismissDialog(android.app.AlertDialog dialog) {
            dialog.dismiss();
        }
    }

    /**
     * Click listener that ignores the click. INSTANCE is one shared instance.
     */
    static final class NoOpClickListener implements DialogInterface.OnClickListener {
        public static final NoOpClickListener INSTANCE = new NoOpClickListener();

        @Override
        public final void onClick(DialogInterface dialog, int which) {

        }
    }
}
