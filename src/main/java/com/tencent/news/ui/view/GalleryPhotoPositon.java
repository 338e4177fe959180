/*
 * A serializable record of a photo's width, height, position and top margin, all starting at zero,
 * with a toString that prints every field.
 */
package com.tencent.news.ui.view;

import java.io.Serializable;

public class GalleryPhotoPositon implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable across compatible changes to
     * the class.
     */
    public static final long serialVersionUID = -6641254876908014166L;
    public int width = 0;
    public int height = 0;
    public int posX = 0;
    public int posY = 0;
    public int marginTop = 0;

    @Override
    public String toString() {
        return "GalleryPhotoPositon{" +
                "width=" + width +
                ", height=" + height +
                ", posX=" + posX +
                ", posY=" + posY +
                ", marginTop=" + marginTop +
                '}';
    }
}
