/*
 * Serializable holder for three QR-code strings: description, title and URL. It has no logic.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class ShareResouce implements Serializable {
    public static final long serialVersionUID = -1026390665906590418L;
    public String qrcode_desc;
    public String qrcode_title;
    public String qrcode_url;
}
