/*
 * Callback handed a WheelView plus its old and new values.
 */
package cn.dordanor.manystores.utils;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
