/*
 * Callbacks fired when a WheelView starts and finishes scrolling.
 */
package cn.dordanor.manystores.utils;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    
    void onScrollingFinished(WheelView wheel);
}
