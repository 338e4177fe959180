/*
 * Serializable value holder for a photo's on-screen width, height, x and y position and top
 * margin, all starting at 0, with a toString that lists all five fields.
 */
package com.tencent.hobby.pubweibo.gallery.app.imp;

import java.io.Serializable;

public class GalleryPhotoPositon implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances compatible with this class shape.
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
