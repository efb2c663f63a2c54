/*
 * Passes its constructor arguments straight to the RecycleViewDivider in com.evlero.framelibrary
 * and adds nothing of its own.
 */
package cn.dordanor.manystores.utils;

import android.content.Context;

/**
 * 商城页面用的列表分隔线，同 com.evlero.framelibrary.utils.RecycleViewDivider。
 */
public class RecycleViewDivider extends com.evlero.framelibrary.utils.RecycleViewDivider {

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        super(context, orientation, dividerHeight, dividerColor);
    }
}
