package com.evlero.framelibrary.imageloder;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide 的入口（Glide 的注解处理器为 AppGlideModule 生成的 GlideApp 的手写版）：这个应用不加
 * 自定义选项，直接用 Glide 的 RequestManager。
 */
public final class GlideApp {

    /**
     * No instances; only the static entry point is used.
     */
    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        // This behaves the same as Glide.with, so requests follow the lifecycle of the given
        // context.
        return Glide.with(context);
    }
}
