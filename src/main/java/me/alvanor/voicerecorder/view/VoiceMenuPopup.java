/*
 * A centered popup with a vertical list of strings and two buttons, reporting every choice to one
 * OnMenuChoiceListener. The constructor only stores its arguments; onCreate wires the two buttons
 * and then builds the list, and mode decides which button shows the icon. Each tap dismisses the
 * popup before calling the listener: the two buttons call onLeftSelected, and list rows call
 * onRightSelected. The listener is called without a null check, so it must be non-null.
 */
package me.alvanor.voicerecorder.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.adapter.XMenuDialogAdapter;

import unnamed.Logger;

public class VoiceMenuPopup extends CenterPopupView {

    private List<String> items;
    private Context context;
    private XMenuDialogAdapter adapter;

    private OnMenuChoiceListener listener;
    private final String title;
    private final int mode;

    public VoiceMenuPopup(Context context,
                          String title,
                          int mode,
                          List<String> items,
                          OnMenuChoiceListener listener) {
        super(context);
        this.listener = listener;
        this.items = items;
        this.context = context;
        this.title = title;
        this.mode = mode;
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // The dismiss button reports 0 and the commit button reports 1. Both report through the
        // same callback.
        findViewById(R.id.pzq_dismiss).setOnClickListener(item -> {
            dismiss();
            listener.onLeftSelected(0);
        });
        findViewById(R.id.pzq_commit).setOnClickListener(item -> {
            dismiss();
            listener.onLeftSelected(1);
        });

        initRecyclerView(findViewById(R.id.face_list_view));
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.x_recycler_menu_dialog;
    }

    private void initRecyclerView(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is stored in the field here because bindItemClick reads that field on the
        // next line.
        recyclerView.setAdapter(adapter = new XMenuDialogAdapter(context, items, title));

        bindItemClick();

        Drawable drawable = getResources().getDrawable(R.drawable.icon_novo);
        // Bounds must be set because setCompoundDrawables draws nothing for a drawable that has no
        // bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // Marks the button that matches the current mode with the icon
        TextView textView;
        // For example, mode 0 puts the icon on the dismiss button, and any other value such as 1
        // or -1 puts it on the commit button.
        if (mode!=0) {
            textView = findViewById(R.id.pzq_commit);
        }else {
            textView = findViewById(R.id.pzq_dismiss);
        }
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    private void bindItemClick() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            dismiss();
            Logger.debug("position: " + position);
            // The adapter position is passed unchanged, so row 0 gives onRightSelected(0).
            listener.onRightSelected(position);
        });
    }

    public interface OnMenuChoiceListener {
        /**
         * The value is 0 for dismiss and 1 for commit.
         */
        void onLeftSelected(int position);

        void onRightSelected(int position);
    }
}
