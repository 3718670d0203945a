/*
 * A centred popup dialog that lists strings in a height-capped RecyclerView, with an optional
 * title and an optional confirm button. The nested Builder collects the title, the items and a
 * selection index, and build() creates the dialog. It passes the text of the selected item to the
 * list adapter as its cancelText argument. When the popup is created, onCreate looks up the views,
 * hides the title or confirm button when its text is empty, and attaches the adapter and click
 * handler. Item and confirm clicks dismiss the dialog before calling their listener. onDismiss
 * forwards to the optional dismiss listener.
 */
package me.alvanor.voicerecorder.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.adapter.XMenuDialogAdapter;
import me.alvanor.voicerecorder.widgets.WrapContentLinearLayoutManager;

import unnamed.Logger;

public class XMenuDialog extends com.lxj.xpopup.core.CenterPopupView {
    private Context context;
    private String title, confirmText, cancelText;
    private List<String> items;
    private ItemSelectListener itemSelectListener;
    private ConfirmListener confirmListener;
    private DismissListener dismissListener;
    private TextView confirmButton;
    /**
     * Created in setupItems during onCreate and null before that. setupItemClick depends on it
     * already being assigned.
     */
    private XMenuDialogAdapter adapter;

    /**
     * itemSelectListener will be called upon the action if the dialog item be selected
     *
     * @param context  the context for resources
     * @param title    dialog title for user notification
     * @param items    the items for dialog item list
     * @param itemSelectListener  callback to be called while click item
     * @param confirmListener while the confirm buttons be clicked
     * @param dismissListener notified when the dialog is dismissed
     */

    public XMenuDialog(Context context, String title,
                         String confirmText, String cancelText, List<String> items,
                         ItemSelectListener itemSelectListener, ConfirmListener confirmListener,
                          DismissListener dismissListener) {
        super(context);

        this.itemSelectListener = itemSelectListener;
        this.confirmListener = confirmListener;
        this.items = items;
        this.context = context;
        this.title = title;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.dismissListener = dismissListener;
    }

    @Override
    protected int getImplLayoutId() {
        // onCreate expects this layout to contain views with ids a_title, a_list and a_confirm.
        return 2131558482;
    }

    private void setupItems(MaxHeightRecyclerView list) {
        list.setHasFixedSize(true);
        list.setLayoutManager(new WrapContentLinearLayoutManager(context));
        adapter = new XMenuDialogAdapter(context, items, cancelText);
        list.setAdapter(adapter);
        // This must come after the adapter is assigned, because the click listener is registered
        // on that adapter.
        setupItemClick();
    }

    private void setupItemClick(){
        // dismiss() runs before the item is read. If the item cannot be read
        // as a String, the error is logged and the listener is not called. itemSelectListener must
        // be non-null once items can be clicked.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            dismiss();
            String item;
            try {
                item = (String) adapter.getItem(position);
            } catch (Exception e){
                Logger.error(e.toString());
                return;
            }
            Logger.debug("position: " + position +" ,item" + "：" + item);
            // The item is a String, which satisfies the CharSequence parameter of onItemSelect.
            itemSelectListener.onItemSelect(XMenuDialog.this, view, position, item);
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // The dismiss listener is optional and null-checked. It runs however the dialog closes,
        // including after item and confirm clicks.
        if (dismissListener!=null)
            dismissListener.onDismiss();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Setup title
        TextView titleView = findViewById(R.id.a_title);
        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the title.
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }else {
            titleView.setVisibility(GONE);
        }
        // Setup items
        MaxHeightRecyclerView list = findViewById(R.id.a_list);
        setupItems(list);
        // Setup button
        confirmButton = findViewById(R.id.a_confirm);
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
            // The confirm listener is called without a null check, and it always receives index 0.
            confirmButton.setOnClickListener(v -> {
                dismiss();
                confirmListener.onConfirm(XMenuDialog.this,0);
            });
        }else {
            confirmButton.setVisibility(GONE);
        }
    }

    public interface ItemSelectListener {
        void onItemSelect(XMenuDialog dialog, View itemView, int which, CharSequence data);
    }

    public interface ConfirmListener {
        void onConfirm(XMenuDialog dialog, int selectIndex);
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * The Builder has no setter for confirm text or confirmListener, so a dialog it builds always
     * has a null confirmText and its confirm button is hidden.
     */
    public static class Builder{
        private Context context;
        /**
         * build() copies this flag into both the outside-touch and the back-press dismiss options
         * of the XPopup builder.
         */
        public boolean dismissEnabled = true;
        private String title, confirmText, cancelText;
        private List<String> items;
        private ItemSelectListener itemSelectListener;
        private ConfirmListener confirmListener;
        private DismissListener dismissListener;
        private BasePopupView popupView;
        private int selectedIndex;
        private XMenuDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int title) {
            // This overload resolves a string resource id through the context.
            this.title = context.getString(title);
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setCancelText(int stringResId) {
            this.cancelText = context.getString(stringResId);
            return this;
        }
        /**
         * Each call builds a fresh dialog, so calling show twice creates two separate dialogs.
         */
        public XMenuDialog show() {
            XMenuDialog dialog = build();
            dialog.show();
            return dialog;
        }

        /**
         * The index chooses which item's text build() hands to the adapter. It defaults to 0 when
         * setSelection is never called.
         */
        public Builder setSelection(int selection, ItemSelectListener listener) {
            selectedIndex = selection;
            itemSelectListener = listener;
            return this;
        }

        public Builder setItems(String ... itemContainer) {
            // Attach item to list
            items = new ArrayList<>();
            // The varargs are copied into a new list, so later writes to the caller's array do not
            // change the dialog's items. Calling with no arguments gives an empty list.
            Collections.addAll(items,itemContainer);
            return this;
        }

        public XMenuDialog build() {
            // With items "A", "B", "C" and selection 1, the adapter receives "B". With selection 5
            // it receives null. The value stored by setCancelText is not passed here.
            XMenuDialog dialog = new XMenuDialog(context,
                    title, confirmText,
                    selectedIndex < items.size() ? items.get(selectedIndex) : null,
                    items, itemSelectListener, confirmListener, dismissListener);
            this.dialog = dialog;

            XPopup.Builder popupBuilder = new XPopup.Builder(context);
            popupBuilder.setDismissOnTouchOutside(dismissEnabled);
            popupBuilder.setDismissOnBackPressed(dismissEnabled);
            popupBuilder.setAnimationConfig(PopupAnimation.ScaleAlphaFromCenter);
            popupBuilder.setPopup(this.dialog);
            popupView = this.dialog;
            return this.dialog;
        }
    }
}
