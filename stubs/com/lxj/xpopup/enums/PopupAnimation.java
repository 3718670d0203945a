package com.lxj.xpopup.enums;

/** Stand-in for XPopup's animation choice; the stand-in shows popups without animation. */
public enum PopupAnimation {
    ScaleAlphaFromCenter
}
