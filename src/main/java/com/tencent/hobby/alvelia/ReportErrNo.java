/*
 * Holds integer codes for publish-flow outcomes, with 0 for success and the rest grouped by range:
 * 1xx for video info, 2xx for camera, recording, cover and upload stages, 400 for a card change,
 * 5xx for upload and comment results, and 601 for missing video info.
 */
package com.tencent.hobby.alvelia;

public class ReportErrNo {
    public static final int AUTO_FOCUS = 202;
    public static final int CHECK_ACCOUNT = 207;
    public static final int COMMENT_DEAL_ERROE = 503;
    public static final int COMMENT_RESULT_ERROR = 504;
    public static final int COMPRESS_VIDEO = 210;
    public static final int GET_COVER = 208;
    public static final int KING_CARD_CHANGED = 400;
    public static final int OPEN_CAMERA = 200;
    public static final int PUB_FINAL = 212;
    public static final int PUB_UNKNOW = 213;
    public static final int RECORD_PREPARE = 204;
    public static final int RECORD_START = 205;
    public static final int RECORD_STOP = 206;
    public static final int RELEASE = 203;
    public static final int SET_CAMERA_PARAM = 201;
    public static final int SUCCESS = 0;
    public static final int UPLOAD_AUDIO_FAILED = 505;
    /**
     * Shares the value 502 with UPLOAD_IMG_MISS, so the code 502 alone cannot tell the two apart,
     * and a switch can use only one of them as a case label.
     */
    public static final int UPLOAD_AUDIO_MISS = 502;
    public static final int UPLOAD_IMG_FAILED = 500;
    public static final int UPLOAD_IMG_MISS = 502;
    public static final int UPLOAD_PIC = 209;
    public static final int UPLOAD_PIC_LOGIN_FAILED = 214;
    public static final int UPLOAD_VIDEO = 211;
    public static final int UPLOAD_VIDEO_LOGIN_FAILED = 215;
    public static final int VIDEO_INFO_ERROR = 101;
    public static final int VIDEO_INFO_NULL = 601;
    public static final int VIDEO_REPEAT_INSERT = 100;
    public static final int VIDEO_REQUEST_ERROR = 102;
}
