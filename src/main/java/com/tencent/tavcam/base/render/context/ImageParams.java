/*
 * Holds a list of image entries that starts empty for each new instance; each ImageTrackPair wraps
 * one CIImage, which can be read or replaced through its getter and setter.
 */
package com.tencent.tavcam.base.render.context;

import com.tencent.tavcam.base.common.core.CIImage;

import java.util.ArrayList;
import java.util.List;

public class ImageParams {

    public List<ImageTrackPair> videoChannelImages;

    {
        videoChannelImages = new ArrayList<>();
    }

    public static class ImageTrackPair {
        public CIImage image;

        public ImageTrackPair(CIImage image) {
            this.image = image;
        }

        public CIImage getImage() {
            return image;
        }

        public void setImage(CIImage image) {
            this.image = image;
        }
    }
}
