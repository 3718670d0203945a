/*
 * Centered XPopup dialog showing an optional title, a RecyclerView list of string items and an
 * optional neutral button. The Builder collects the items, title, selection and item listener, and
 * create() passes the item at the selection index to TapeDialogAdapter as its message. When the
 * popup is created, onCreate fills the views and registers the adapter click handler, which
 * dismisses the popup before forwarding the position and item text to ItemClickListener. onDismiss
 * forwards to an optional DismissListener.
 */
package me.alvanor.voicerecorder.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.adapter.TapeDialogAdapter;
import me.alvanor.voicerecorder.widgets.WrapContentLinearLayoutManager;

import unnamed.Logger;

public class ListMenuPopup extends CenterPopupView {
    private ItemClickListener itemListener;
    private NeutralClickListener neutralListener;
    private TextView neutralTextView;
    private TapeDialogAdapter adapter;
    private List<String> items;
    private Context context;
    private String neutralText;
    private DismissListener dismissListener;
    private String message;
    private boolean checkable;
    private String title;

    public ListMenuPopup(Context context, String title, String neutralText, String message, List<String> items, ItemClickListener itemListener, NeutralClickListener neutralListener, DismissListener dismissListener, boolean checkable) {
        super(context);
        this.itemListener = itemListener;
        this.neutralListener = neutralListener;
        this.items = items;
        this.context = context;
        this.title = title;
        this.neutralText = neutralText;
        this.message = message;
        this.dismissListener = dismissListener;
        this.checkable = checkable;
    }

    private void setupItemClickListener() {
        // dismiss() is called before the lookup, so it runs even when the click
        // is then dropped.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            dismiss();
            String item;
            try {
                // Any exception from the lookup or the String cast is logged, and the handler ends
                // without calling itemListener.
                item = (String) adapter.getItem(position);
            } catch (Exception e) {
                Logger.e(e.toString());
                return;
            }
            Logger.d("position: " + position + " ,item：" +item);
            // itemListener must be non-null by the time an item is clicked, because it is called
            // without a check.
            itemListener.onItemClick(ListMenuPopup.this, view, position, item);
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView titleTextView = findViewById(R.id.title_tv);
        // TextUtils.isEmpty is true for null as well as "", so a missing title hides the view
        // instead of showing blank text.
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        } else {
            titleTextView.setVisibility(View.GONE);
        }
        MaxHeightRecyclerView recyclerView = findViewById(R.id.recycler_view);
        setupRecyclerView(recyclerView);
        neutralTextView = findViewById(R.id.neutral_tv);
        // Without neutral text the button is hidden and never clickable, so neutralListener is
        // only needed when neutralText is non-empty.
        if (!TextUtils.isEmpty(neutralText)) {
            neutralTextView.setText(neutralText);
            neutralTextView.setOnClickListener(v -> {
                // The popup is dismissed first, then the listener is told with a fixed position of
                // 0.
                dismiss();
                neutralListener.onNeutralClick(this, 0);
            });
        } else {
            neutralTextView.setVisibility(View.GONE);
        }
    }

    private void setupRecyclerView(MaxHeightRecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        adapter = new TapeDialogAdapter(context, items, message, checkable);
        recyclerView.setAdapter(adapter);
        // This must come after the adapter is assigned, because setupItemClickListener registers
        // its handler on the adapter field.
        setupItemClickListener();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_dialog_x_menu;
    }

	/**
	 * setItems must be called before create(), which reads the size of itemList.
	 */
	public static class Builder {
        private Context context;
        private String title;
        private List<String> itemList;
        private ItemClickListener itemListener;
        private NeutralClickListener neutralListener;
        private String neutralText;
        private DismissListener dismissListener;
        /**
         * Public and true by default. create() applies it to both outside-touch and back-press
         * dismissal on the XPopup builder.
         */
        public boolean dismissOnTouch = true;
        private int selection;
		private BasePopupView popup;
		private ListMenuPopup menuPopup;
		private boolean fullWidth;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Calls show() on the created popup before returning it.
         */
        public ListMenuPopup build() {
            ListMenuPopup listMenu = create();
            listMenu.show();
            return listMenu;
        }

        public Builder setTitleRes(int titleRes) {
            // The string is resolved at once, so context must be usable when this is called.
            this.title = context.getString(titleRes);
            return this;
        }

        public Builder setMessage(String message) {
            return this;
        }

        public Builder setItems(String... items) {
            // Each call replaces the list with a new list of the given items instead of adding to
            // it.
            this.itemList = new ArrayList<>();
            Collections.addAll(itemList, items);
            return this;
        }

		public Builder setFullWidth(boolean fullWidth) {
			this.fullWidth = fullWidth;
			return this;
		}
		
        /**
         * The selection defaults to 0, so without this call the first item becomes the adapter
         * message.
         */
        public Builder setSelection(int selection, ItemClickListener itemListener) {
            this.selection = selection;
            this.itemListener = itemListener;
            return this;
        }

        public ListMenuPopup create() {
            // The selected item becomes the message only when the index is inside the list. With
            // items A and B, selection 1 gives B and selection 5 gives null.
            ListMenuPopup listMenu = new ListMenuPopup(context, title, neutralText, selection < itemList.size() ? itemList.get(selection) : null, itemList, itemListener, neutralListener, dismissListener, fullWidth);
            menuPopup = listMenu;
			XPopup.Builder b = new XPopup.Builder(context);
			b.setDismissOnTouchOutside(dismissOnTouch);
			b.setDismissOnBackPressed(dismissOnTouch);
			b.setAnimationConfig(PopupAnimation.ScaleAlphaFromCenter);
			b.setPopup(menuPopup);
			popup = menuPopup;
            return menuPopup;
        }

    }

    public interface ItemClickListener {
        /**
         * position is the adapter index, and title is the clicked item's text.
         */
        void onItemClick(ListMenuPopup dialog, View itemView, int position, CharSequence title);
    }

    public interface NeutralClickListener {
        /**
         * ListMenuPopup calls this only from the neutral button, always with position 0.
         */
        void onNeutralClick(ListMenuPopup dialog, int position);
    }

    public interface DismissListener {
        void onDismiss();
    }
}
