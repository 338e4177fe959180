/* Replacement for the image pipeline library's FaceDimen: where a face is in an image, in the image's pixels. */
package com.tencent.fresco.drawee.pojo;

import java.io.Serializable;

public class FaceDimen implements Serializable {

    private static final long serialVersionUID = 1L;

    public float x;
    public float y;
    public float width;
    public float height;
}
