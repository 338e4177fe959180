package com.tencent.news.autoreport;

/**
 * Kind of content a reported video plays: the video itself or an ad. The value is what the
 * report carries.
 */
public enum TNVideoContentType {
    VIDEO(1),
    AD(2);

    private final int value;

    TNVideoContentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
