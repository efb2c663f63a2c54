/* Stand-in for ImageSelector (com.yuyh.library.imgsel.ImgSelConfig): the options of one picker
   launch, made with ImgSelConfig.Builder. Written from this app's calls. */
package com.yuyh.library.imgsel;

import android.graphics.Color;

public class ImgSelConfig {

    final ImageLoader loader;
    final boolean multiSelect;
    final int maxNum;
    final Integer statusBarColor;
    final int btnBgColor;
    final int btnTextColor;
    final int backResId;
    final String title;
    final int titleColor;
    final int titleBgColor;

    private ImgSelConfig(Builder b) {
        loader = b.loader;
        multiSelect = b.multiSelect;
        maxNum = b.maxNum;
        statusBarColor = b.statusBarColor;
        btnBgColor = b.btnBgColor;
        btnTextColor = b.btnTextColor;
        backResId = b.backResId;
        title = b.title;
        titleColor = b.titleColor;
        titleBgColor = b.titleBgColor;
    }

    public static class Builder {
        private final ImageLoader loader;
        private boolean multiSelect = true;
        private int maxNum = 9;
        private Integer statusBarColor;
        private int btnBgColor = Color.TRANSPARENT;
        private int btnTextColor = Color.WHITE;
        private int backResId = -1;
        private String title = "图片";
        private int titleColor = Color.WHITE;
        private int titleBgColor = Color.parseColor("#3F51B5");

        public Builder(ImageLoader loader) {
            this.loader = loader;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public Builder statusBarColor(int color) {
            this.statusBarColor = color;
            return this;
        }

        public Builder btnBgColor(int color) {
            this.btnBgColor = color;
            return this;
        }

        public Builder btnTextColor(int color) {
            this.btnTextColor = color;
            return this;
        }

        public Builder backResId(int resId) {
            this.backResId = resId;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            this.titleBgColor = color;
            return this;
        }

        /** Accepted but ignored: this stand-in does not crop the chosen pictures. */
        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            return this;
        }

        /** Accepted but ignored: this stand-in does not crop the chosen pictures. */
        public Builder needCrop(boolean needCrop) {
            return this;
        }

        /** Accepted but ignored: this stand-in offers no camera cell. */
        public Builder needCamera(boolean needCamera) {
            return this;
        }

        public ImgSelConfig build() {
            return new ImgSelConfig(this);
        }
    }
}
