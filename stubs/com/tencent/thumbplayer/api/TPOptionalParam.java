/* Stand-in for the ThumbPlayer SDK (not served by any registry): one keyed option handed to the player. */
package com.tencent.thumbplayer.api;

public class TPOptionalParam {

    public static final int TP_OPTIONAL_PARAM_TYPE_UNKNOWN = 0;
    public static final int TP_OPTIONAL_PARAM_TYPE_LONG = 1;
    public static final int TP_OPTIONAL_PARAM_TYPE_BOOLEAN = 2;
    public static final int TP_OPTIONAL_PARAM_TYPE_QUEUE_STRING = 3;

    /** Option key: start position in milliseconds. */
    public static final int TP_OPTIONAL_ID_BEFORE_LONG_START_PLAYING_TIME_MS = 100;

    public static class OptionalParamLong {
        public long value;
    }

    public static class OptionalParamBoolean {
        public boolean value;
    }

    public static class OptionalParamQueueString {
        public String[] queueValue;
    }

    private int key = -1;
    private int paramType = TP_OPTIONAL_PARAM_TYPE_UNKNOWN;
    private final OptionalParamLong paramLong = new OptionalParamLong();
    private final OptionalParamBoolean paramBoolean = new OptionalParamBoolean();
    private final OptionalParamQueueString paramQueueString = new OptionalParamQueueString();

    public TPOptionalParam buildLong(int key, long value) {
        this.key = key;
        this.paramType = TP_OPTIONAL_PARAM_TYPE_LONG;
        this.paramLong.value = value;
        return this;
    }

    public TPOptionalParam buildBoolean(int key, boolean value) {
        this.key = key;
        this.paramType = TP_OPTIONAL_PARAM_TYPE_BOOLEAN;
        this.paramBoolean.value = value;
        return this;
    }

    public TPOptionalParam buildQueueString(int key, String[] value) {
        this.key = key;
        this.paramType = TP_OPTIONAL_PARAM_TYPE_QUEUE_STRING;
        this.paramQueueString.queueValue = value;
        return this;
    }

    public int getKey() {
        return key;
    }

    public int getParamType() {
        return paramType;
    }

    public OptionalParamLong getParamLong() {
        return paramLong;
    }

    public OptionalParamBoolean getParamBoolean() {
        return paramBoolean;
    }

    public OptionalParamQueueString getParamQueueString() {
        return paramQueueString;
    }
}
