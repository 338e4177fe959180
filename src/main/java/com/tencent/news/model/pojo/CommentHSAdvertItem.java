/*
 * Serializable advert entry for a comment area: image, target url, position and type strings, with
 * no logic.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class CommentHSAdvertItem implements Serializable {
    public static final long serialVersionUID = -3747658786896271959L;
    public String adimg;
    public String adurl;
    public String position;
    public String type;
}
