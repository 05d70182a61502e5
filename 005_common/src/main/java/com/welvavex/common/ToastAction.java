/*
 * Toast action carrying a settable title; subclasses supply the press handling that
 * Platform.showToast can offer.
 */
package com.welvavex.common;

public abstract class ToastAction {

    /**
     * Stays null until setActionTitle is called.
     */
    private  String actionTitle;

    public String getActionTitle() {
        return actionTitle;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public abstract void toastActionPressed();



}
