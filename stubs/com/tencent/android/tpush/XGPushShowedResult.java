// Stand-in for the push SDK (TPNS): XGPushShowedResult, a notification that was shown.
package com.tencent.android.tpush;

public class XGPushShowedResult {

    private String title;
    private String content;
    private long msgId;
    private String customContent;
    private int pushChannel;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getCustomContent() {
        return customContent;
    }

    public int getPushChannel() {
        return pushChannel;
    }
}
