package com.tencent.news.model;

import java.io.Serializable;

/**
 * A screenshot the phone just took: the file it was saved to.
 */
public class ScreenCaptureInfo implements Serializable {
    public static final long serialVersionUID = 8290915127741303855L;

    public String path;
}
