package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for XPopup's centred popup: the layout of {@link #getImplLayoutId()} in the middle. */
public abstract class CenterPopupView extends BasePopupView {

    private View content;

    public CenterPopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    @Override
    protected void addContent() {
        content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
        addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected View getContent() {
        return content;
    }
}
