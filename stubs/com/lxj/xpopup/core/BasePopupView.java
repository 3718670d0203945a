package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for XPopup's popup base (the library is not served here): a full-screen layer laid over
 * the activity's content. {@link #show()} builds it on first use ({@link #onCreate()}) and adds it,
 * {@link #dismiss()} removes it; back and a touch outside the content dismiss it when allowed.
 */
public abstract class BasePopupView extends FrameLayout {

    private boolean dismissOnBackPressed = true;
    private boolean dismissOnTouchOutside = true;
    private boolean hasShadowBg = true;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    /** Takes the settings of XPopup's builder. */
    public void setPopupSettings(boolean dismissOnBackPressed, boolean dismissOnTouchOutside, boolean hasShadowBg) {
        this.dismissOnBackPressed = dismissOnBackPressed;
        this.dismissOnTouchOutside = dismissOnTouchOutside;
        this.hasShadowBg = hasShadowBg;
    }

    /** Adds the popup's own views. */
    protected abstract void addContent();

    /** The content that a touch outside of dismisses. */
    protected abstract View getContent();

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (!created) {
            addContent();
            created = true;
            onCreate();
        }
        setBackgroundColor(hasShadowBg ? Color.argb(0x80, 0, 0, 0) : Color.TRANSPARENT);
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        requestFocus();
        onShow();
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        ((ViewGroup) getParent()).removeView(this);
        onDismiss();
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && dismissOnBackPressed) {
            dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getContent();
        boolean outside = event.getX() < content.getLeft() || event.getX() > content.getRight()
                || event.getY() < content.getTop() || event.getY() > content.getBottom();
        if (event.getAction() == MotionEvent.ACTION_UP && outside && dismissOnTouchOutside) {
            dismiss();
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
