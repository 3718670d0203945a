package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;

/** Stand-in for XPopup's entry point: a builder that hands its settings to a popup. */
public final class XPopup {

    private XPopup() {
    }

    public static class Builder {
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;
        private boolean hasShadowBg = true;

        public Builder(Context context) {
        }

        public Builder setDismissOnBackPressed(Boolean dismiss) {
            dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder setDismissOnTouchOutside(Boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder setShadowBackground(Boolean shadow) {
            hasShadowBg = shadow;
            return this;
        }

        /**
         * Ignores the choice, unlike XPopup, which plays the chosen show and dismiss animation.
         */
        public Builder setAnimationConfig(PopupAnimation animation) {
            return this;
        }

        public BasePopupView setPopup(BasePopupView popup) {
            popup.setPopupSettings(dismissOnBackPressed, dismissOnTouchOutside, hasShadowBg);
            return popup;
        }
    }
}
