/*
 * Serializable payload for a comment exposure report: three string ids plus a list of reply ids,
 * fields only.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentExposeReportData implements Serializable {
    public static final long serialVersionUID = -6386158178288853451L;
    public String aid;
    public String bucketid;
    public String cid;
    public ArrayList<String> reply_id;
}
