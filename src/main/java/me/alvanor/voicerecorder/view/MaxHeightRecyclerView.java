package me.alvanor.voicerecorder.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import me.alvanor.voicerecorder.R;

/**
 * A RecyclerView whose height is limited by a maximum height read from its style attributes.
 */

public class MaxHeightRecyclerView
        extends RecyclerView
{
    private int maxHeight;

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set the attributes and style
        readStyleAttributes(context, attrs);
    }

    /**
     * Called by both constructors, so the limit is read however the view is inflated.
     */
    private void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Read the maximum height from the first styleable attribute
        maxHeight = a.getLayoutDimension(0, maxHeight);
        // The TypedArray must be recycled after reading and not used afterwards.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec)
    {
        // maxHeight stays 0 without the attribute. The negative match_parent and wrap_content
        // values also take the normal path.
        if (maxHeight > 0) {
            // This replaces the parent's height spec entirely. With maxHeight 400px inside a
            // parent allowing 300px, the list may still measure up to 400px.
            int hSpec = MeasureSpec.makeMeasureSpec(
                    maxHeight,
                    MeasureSpec.AT_MOST
            );
            super.onMeasure(widthSpec, hSpec);
        } else {
            // No maximum height set: measure as usual
            super.onMeasure(widthSpec, heightSpec);
        }
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleAttributes(context, attrs);
    }
}
