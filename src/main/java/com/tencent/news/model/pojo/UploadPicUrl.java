package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * One uploaded picture as the upload answer names it: its address, id and size.
 */
public class UploadPicUrl implements Serializable {
    public static final long serialVersionUID = 5512386590122316843L;

    public String url;
    public String image_id;
    public String width;
    public String height;
}
