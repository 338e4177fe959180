package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * Answer of a log upload; retcode 200 means the log was taken.
 */
public class UploadLogResult implements Serializable {
    public static final long serialVersionUID = -2218861392406218214L;

    public int retcode;
}
