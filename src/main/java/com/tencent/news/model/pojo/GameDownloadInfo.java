package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * A game package downloaded from the news and not yet installed. GameDownloadSp fills the fields
 * in name order (fileUrl, then pkgName), so they keep these names.
 */
public class GameDownloadInfo implements Serializable {
    public static final long serialVersionUID = 4409683126271054121L;

    public String fileUrl;
    public String pkgName;
}
