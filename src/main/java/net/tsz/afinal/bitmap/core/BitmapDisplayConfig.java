/*
 * Carries no settings; an instance only fills the third parameter of FinalBitmap.display.
 */
package net.tsz.afinal.bitmap.core;

/**
 * 图片显示配置（FinalBitmap.display 的参数，使用默认显示方式）
 */
public class BitmapDisplayConfig {

    public BitmapDisplayConfig() {
    }
}
