/* Stand-in for the TVK video player SDK (not served by any registry): the player wrapper's error, with its common, error and retry parts as plain fields. */
package com.tencent.qqlive.tvkplayer.playerwrapper.player;

public class TVKPlayerWrapperException extends Exception {

    /** Common part: ʻ message, ʼ player state, ʽ position or code, ʾ level (1 warning .. 4 retry), ʿ log interval. */
    public static class a {
        public String ʻ = "";
        public Object ʼ;
        public long ʽ;
        public int ʾ;
        public int ʿ;
    }

    /** Common part with its named fields. */
    public static class CommInfo extends a {
        public int type;
        public Object state;
        public String msg = "";
        public int logLevel;
    }

    /** Error part: ʻ model, ʼ type, ʽ code; what, code and model by name. */
    public static class ErrInfo {
        public int ʻ;
        public int ʼ;
        public int ʽ;
        public int what;
        public int code;
        public int model;
    }

    /** Retry part: ʻ retry kind, ʼ what the retry should change. */
    public static class RetryInfo {
        public int ʻ;
        public RetryParams ʼ = new RetryParams();
    }

    /** What a retry should change: the config to reopen with and what to turn off or pick. */
    public static class RetryParams {
        private Object config;
        private String audioTrack = "";
        private String definition = "";
        private boolean h265Enable = true;
        private boolean dolbyEnable = true;
        private boolean hdrEnable = true;
        private int drmCap = -1;

        /** The config the retry reopens with. */
        public void ʻ(Object config) {
            this.config = config;
        }

        public void ʻ(boolean dolbyEnable) {
            this.dolbyEnable = dolbyEnable;
        }

        /** The highest DRM level to use, -1 for any. */
        public void ʻ(int drmCap) {
            this.drmCap = drmCap;
        }

        public void ʼ(boolean h265Enable) {
            this.h265Enable = h265Enable;
        }

        /** The definition to reopen with. */
        public void ʼ(String definition) {
            this.definition = definition == null ? "" : definition;
        }

        public void ʽ(boolean hdrEnable) {
            this.hdrEnable = hdrEnable;
        }

        /** Audio track to reopen with. */
        public String ʻ() {
            return audioTrack;
        }

        /** Definition to reopen with. */
        public String ʽ() {
            return definition;
        }

        public boolean ˋ() {
            return h265Enable;
        }

        public boolean ʾ() {
            return dolbyEnable;
        }

        public int ʿ() {
            return drmCap;
        }

        public boolean ˎ() {
            return hdrEnable;
        }
    }

    public CommInfo commInfo = new CommInfo();
    public ErrInfo errInfo = new ErrInfo();
    public RetryInfo retryInfo = new RetryInfo();

    public TVKPlayerWrapperException() {
    }

    @Override
    public String getMessage() {
        return commInfo.msg != null && !commInfo.msg.isEmpty() ? commInfo.msg : commInfo.ʻ;
    }
}
