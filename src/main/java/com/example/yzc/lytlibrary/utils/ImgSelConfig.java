/*
 * An immutable settings object that only its nested Builder can create, because the constructor is
 * private. The loader is fixed by the Builder's constructor, and each other setter returns the
 * Builder so calls chain. build copies the Builder's current values into final fields, so later
 * setter calls don't change a config that is already built.
 */
package com.example.yzc.lytlibrary.utils;

/**
 * 图片选择界面的配置：是否多选、最多张数、是否显示拍照、单选时是否裁剪、标题和颜色、图片加载器
 */
public class ImgSelConfig {
    public final boolean multiSelect;
    public final int maxNum;
    public final boolean needCamera;
    public final boolean needCrop;
    public final int btnBgColor;
    public final int titleBgColor;
    public final int statusBarColor;
    public final int backResId;
    public final String title;
    public final ImageLoader loader;

    /**
     * Copies field by field; the loader reference is shared with the Builder, not duplicated.
     */
    private ImgSelConfig(Builder builder) {
        multiSelect = builder.multiSelect;
        maxNum = builder.maxNum;
        needCamera = builder.needCamera;
        needCrop = builder.needCrop;
        btnBgColor = builder.btnBgColor;
        titleBgColor = builder.titleBgColor;
        statusBarColor = builder.statusBarColor;
        backResId = builder.backResId;
        title = builder.title;
        loader = builder.loader;
    }

    public static class Builder {
        /**
         * Defaults: multi-select on, up to 9 images, camera shown, crop off, title 图片.
         */
        private boolean multiSelect = true;
        private int maxNum = 9;
        private boolean needCamera = true;
        private boolean needCrop;
        /**
         * Colours and backResId default to 0 when their setters are not called.
         */
        private int btnBgColor;
        private int titleBgColor;
        private int statusBarColor;
        private int backResId;
        private String title = "图片";
        /**
         * Final and set only through the constructor, so a Builder can never change its loader; a
         * null passed in stays null in the config.
         */
        private final ImageLoader loader;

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

        public Builder needCamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        public Builder btnBgColor(int btnBgColor) {
            this.btnBgColor = btnBgColor;
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder statusBarColor(int statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        public Builder backResId(int backResId) {
            this.backResId = backResId;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * Each call makes a new config, so one Builder can produce several configs that differ in
         * the values set between calls.
         */
        public ImgSelConfig build() {
            return new ImgSelConfig(this);
        }
    }
}
