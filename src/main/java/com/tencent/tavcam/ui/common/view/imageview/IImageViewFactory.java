/*
 * Supplies the IImageView that each LightImageView wraps and forwards image updates to.
 */
package com.tencent.tavcam.ui.common.view.imageview;

public interface IImageViewFactory {
    IImageView create();
}
