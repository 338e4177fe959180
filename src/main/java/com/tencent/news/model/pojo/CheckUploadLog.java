package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * Answer of the log-upload check: the address to upload the log to (empty when none is wanted)
 * and the seconds to wait before checking again.
 */
public class CheckUploadLog implements Serializable {
    public static final long serialVersionUID = 3811542870126642237L;

    public String upload;
    public int time;
}
