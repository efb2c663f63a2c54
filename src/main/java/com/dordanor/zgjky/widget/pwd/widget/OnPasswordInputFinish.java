package com.dordanor.zgjky.widget.pwd.widget;

/**
 * Called by the pay password keypad once all six digits are typed.
 */
public interface OnPasswordInputFinish {
    /**
     * Receives the typed digits as one string.
     */
    void inputFinish(String pass);
}
