package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * One target of the video share panel: its label, icon and share id.
 */
public class ShareItem implements Serializable {
    public static final long serialVersionUID = -8431097440893460017L;

    public String tips;
    public int imageRes;
    public int shareId;

    public ShareItem(String tips, int imageRes, int shareId) {
        this.tips = tips;
        this.imageRes = imageRes;
        this.shareId = shareId;
    }
}
