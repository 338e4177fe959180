/*
 * Holds one process-wide IImageViewFactory in a public static field, which setIImageViewFactory
 * writes and getImageViewFactory reads back; it stays null until something sets it.
 */
package com.tencent.tavcam.ui.common.config;

import com.tencent.tavcam.ui.common.view.imageview.IImageViewFactory;

public class UIConfig {

    public static IImageViewFactory sImageViewFactory;

    public static IImageViewFactory getImageViewFactory() {
        return sImageViewFactory;
    }

    public static void setIImageViewFactory(IImageViewFactory factory) {
        sImageViewFactory = factory;
    }

}
