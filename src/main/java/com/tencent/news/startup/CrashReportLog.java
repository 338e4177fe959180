/*
 * Serializable record of one crash event: time, stack trace, level, memory, event and process
 * name, defaulting to -1 or empty.
 */
package com.tencent.news.startup;

import java.io.Serializable;

public class CrashReportLog implements Serializable {

    public static final long serialVersionUID = -5187827608807452990L;

    public long key_crash_time = -1;
    public String key_stacktrace = "";

    public int key_level = -1;
    public long key_memory = -1;

    public String event = "";
    public String process_name = "";
}
