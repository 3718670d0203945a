/*
 * Builds and shows a centered modal popup with an optional title, a scrollable message, an
 * optional embedded view and up to three buttons. PopupBuilder collects texts, listeners and the
 * cancelable flag, then build() creates the popup and passes it an anonymous ButtonActionListener
 * that forwards to the per-button OnClickListener. The popup only stores its inputs until
 * onCreate, which fills the inflated layout and hides every part whose text is empty. A button
 * click dismisses the popup and then calls its callback, and onDismiss then reports to the
 * OnResultListener.
 */
package me.alvanor.voicerecorder.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;

import me.alvanor.voicerecorder.R;

public class MessagePopupView extends CenterPopupView {
    private String title;
    private String message;
    private String cancelText, confirmText, neutralText;
    /**
     * These stay null until onCreate runs, and stay null afterwards for any button whose text was
     * empty.
     */
    private TextView cancelButton, confirmButton, neutralButton;
    private final View contentView;
    private OnResultListener resultListener;
    private ButtonActionListener buttonListener;

    /**
     * The constructor only stores its arguments, because the layout views do not exist until
     * onCreate inflates and binds them.
     */
    public MessagePopupView(Context context, String title, String message, String positiveButton,
                            String negativeButton, String neutralText, View contentView,
                            OnResultListener resultListener, ButtonActionListener buttonListener) {
        super(context);
        this.title = title;
        this.message = message;
        this.resultListener = resultListener;
        this.buttonListener = buttonListener;
        confirmText = positiveButton;
        cancelText = negativeButton;
        this.neutralText = neutralText;
        this.contentView = contentView;
    }

    /**
     * Returns null before onCreate or for a hidden button; any value other than the three
     * DialogInterface constants falls back to the confirm button.
     */
    public TextView getButton(int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                return confirmButton;
            case DialogInterface.BUTTON_NEGATIVE:
                return cancelButton;
            case DialogInterface.BUTTON_NEUTRAL:
                return neutralButton;
            default:
                return confirmButton;
        }
    }

    @Override
    protected int getImplLayoutId() {
        // The layout must define positive_button, negative_button, neutral_button, title_tv,
        // message_tv and content_container, since onCreate looks each of them up by id.
        return R.layout.popup_message;
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        // Any dismissal that reaches onDismiss reports here, including one started by a button
        // click, so the button callback and the result callback can both run for one close.
        super.onDismiss();
        if (resultListener != null) resultListener.onResult(this);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // A button is wired only when its text is non-empty (null counts as empty); otherwise it
        // is hidden and its field stays null. A non-empty text with a null buttonListener throws
        // on click.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton = findViewById(R.id.positive_button);
            confirmButton.setText(confirmText);
            confirmButton.setOnClickListener(view -> {
                // The popup is dismissed before the caller's callback runs, so the callback does
                // not have to close it.
                dismiss();
                buttonListener.onConfirm();
            });
        } else findViewById(R.id.positive_button).setVisibility(GONE);
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton = findViewById(R.id.negative_button);
            cancelButton.setText(cancelText);
            cancelButton.setOnClickListener(view -> {
                dismiss();
                buttonListener.onCancel();
            });
        } else findViewById(R.id.negative_button).setVisibility(GONE);
        if (!TextUtils.isEmpty(neutralText)) {
            neutralButton = findViewById(R.id.neutral_button);
            neutralButton.setText(this.neutralText);
            neutralButton.setOnClickListener(view -> {
                dismiss();
                buttonListener.onNeutral();
            });
        } else findViewById(R.id.neutral_button).setVisibility(GONE);
        TextView titleView = findViewById(R.id.title_tv);
        if (!TextUtils.isEmpty(title)) titleView.setText(title);
        else titleView.setVisibility(GONE);

        TextView messageView = findViewById(R.id.message_tv);
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            // With a scrolling movement method, a message longer than the view can scroll inside
            // the TextView itself.
            messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        } else messageView.setVisibility(GONE);

        if (contentView != null) {
            // Insert after the title, and after the message when there is one
            ViewGroup group = findViewById(R.id.content_container);
            // Index 1 or 2 lands after title_tv or message_tv only while those are the container's
            // first children. An empty message stays in place as GONE, so index 1 puts the view
            // before it. A view that an earlier popup of the same builder holds is taken from it.
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            group.addView(contentView, TextUtils.isEmpty(message) ? 1 : 2);
        }
    }

    public static class PopupBuilder {
        /**
         * The default of true lets a back press or an outside touch close the popup, unless
         * setCancelable(false) is called before build().
         */
        public boolean cancelable = true;
        private Context context;
        private MessagePopupView popup;
        /**
         * After build() this refers to the same object as popup; it is the value passed to each
         * OnClickListener.
         */
        private BasePopupView popupView;
        private View contentView;
        private String title, confirmText, cancelText, neutralText, message;
        private OnResultListener resultListener;
        private OnClickListener confirmListener, cancelListener, neutralListener;

        public PopupBuilder(Context context) {
            this.context = context;
        }

        /**
         * Each call runs build() again, so every call creates a new popup from the builder's
         * current settings.
         */
        public MessagePopupView show() {
            MessagePopupView popupView = build();
            popupView.show();
            return popupView;
        }

        public PopupBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public PopupBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public PopupBuilder setTitle(int title) {
            // The resource is resolved at once with the builder's context, so later changes to the
            // context's configuration do not affect it.
            this.title = context.getString(title);
            return this;
        }

        /**
         * A null or empty text hides this button, and the listener is then never called.
         */
        public PopupBuilder setCancelButton(String text, OnClickListener cancelListener) {
            cancelText = text;
            this.cancelListener = cancelListener;
            return this;
        }

        public PopupBuilder setCancelButton(int text, OnClickListener cancelListener) {
            cancelText = context.getString(text);
            this.cancelListener = cancelListener;
            return this;
        }

        public PopupBuilder setOnResultListener(OnResultListener resultListener) {
            this.resultListener = resultListener;
            return this;
        }

        public PopupBuilder setConfirmButton(String text, OnClickListener confirmListener) {
            confirmText = text;
            this.confirmListener = confirmListener;
            return this;
        }

        public PopupBuilder setConfirmButton(int text, OnClickListener confirmListener) {
            confirmText = context.getString(text);
            this.confirmListener = confirmListener;
            return this;
        }

        public PopupBuilder setNeutralButton(String text, OnClickListener neutralListener) {
            neutralText = text;
            this.neutralListener = neutralListener;
            return this;
        }

        public PopupBuilder setNeutralButton(int text, OnClickListener neutralListener) {
            neutralText = context.getString(text);
            this.neutralListener = neutralListener;
            return this;
        }

        public PopupBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public PopupBuilder setMessage(int message) {
            this.message = context.getString(message);
            return this;
        }

        public PopupBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Every call creates a new popup and overwrites popup and popupView, so the builder
         * afterwards refers only to the newest one.
         */
        public MessagePopupView build() {
            popup = new MessagePopupView(context, title, message, confirmText, cancelText, neutralText, contentView
                    , resultListener, new ButtonActionListener() {
                @Override
                public void onCancel() {
                    if (cancelListener != null) cancelListener.onClick(popupView, 0);
                }

                @Override
                public void onConfirm() {
                    if (confirmListener != null) confirmListener.onClick(popupView, 0);

                }

                @Override
                public void onNeutral() {
                    if (neutralListener != null) neutralListener.onClick(popupView, 0);

                }
            });
            // The XPopup builder applies the shadow, the back-press and outside-touch settings
            // taken from cancelable, and the scale-and-fade animation to the popup passed to
            // setPopup.
            XPopup.Builder popupBuilder = new XPopup.Builder(context);
            popupBuilder.setShadowBackground(Boolean.TRUE);
            popupBuilder.setDismissOnBackPressed(cancelable);
            popupBuilder.setDismissOnTouchOutside(cancelable);
            popupBuilder.setAnimationConfig(PopupAnimation.ScaleAlphaFromCenter);
            popupBuilder.setPopup(popup);
            this.popupView = popup;
            return popup;
        }
    }
    /**
     * The popup calls these methods when its buttons are clicked; build() supplies an
     * implementation that maps each one to its optional OnClickListener.
     */
    public interface ButtonActionListener {
        void onCancel();

        void onConfirm();

        void onNeutral();
    }
    public interface OnClickListener {
        /**
         * The popup argument is the popup that was clicked, as recorded by build().
         */
        void onClick(BasePopupView popup, int which);
    }

    public interface OnResultListener {
        /**
         * This receives the popup that was dismissed, so callers can read its state, such as its
         * embedded content view, after it closes.
         */
        void onResult(MessagePopupView popup);
    }
}
