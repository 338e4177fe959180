/*
 * Labels a request with a type and a one-way reported flag, which callers read with isReported()
 * and set with markReported().
 */
package com.tencent.news.report.monitor.module;

public class ReportTag {

    public static enum RequestType {
        NEWS_DETAIL, NEWS_CHANNEL, UPLOAD_PIC, NONE
    }

    public RequestType type = RequestType.NONE;

    public boolean reported = false;

    public ReportTag(RequestType type) {
        this.type = type;
    }

    /**
     * Maps the types to 1, 2 and 4, and NONE to 0. A null type makes the switch throw
     * NullPointerException.
     */
    public int getCode() {
        int code = 0;
        switch (type) {
            case NEWS_CHANNEL:
                code = 1;
                break;
            case NEWS_DETAIL:
                code = 2;
                break;
            case UPLOAD_PIC:
                code = 4;
                break;
            case NONE:
                break;
        }
        return code;
    }

    public boolean isNewsChannel() {
        return type == RequestType.NEWS_CHANNEL;
    }


    public boolean isNewsDetail() {
        return type == RequestType.NEWS_DETAIL;
    }


    public boolean isReported() {
        return reported;
    }

    /**
     * Returns this so that marking can be chained. Nothing here resets the flag.
     */
    public ReportTag markReported() {
        reported = true;
        return this;
    }
}
