/*
 * A RecyclerView that catches any Exception thrown while attaching a child view and prints its
 * stack trace instead of letting it propagate to the caller.
 */
package me.alvanor.voicerecorder.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class WrapContentRecyclerView extends RecyclerView {

    public WrapContentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void attachViewToParent(
            View child,
            int index,
            ViewGroup.LayoutParams params
    ) {
        try {
            super.attachViewToParent(child, index, params);
        } catch (Exception e) {
            // After a caught exception the child is not attached, but the layout goes on without
            // error.
            e.printStackTrace();
        }
    }

}
