/*
 * Carries the result of an object-recognition request, media type 1, as a list of entries. Each
 * entry pairs a result id and a business type with the playback time in milliseconds at which it
 * was recognized. The list is a public field with plain accessors and may be null. toString prints
 * the type line and then one line per entry.
 */
package com.tencent.qqlive.tvkplayer.api.richmedia.responseinfo;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * 图片识别响应
 */
public class TVKObjectRecognitionResponseInfo extends TVKRichMediaResponseInfo {
    /**
     * 识别结果
     */
    public ArrayList<TVKObjectRecognitionResponseData> mObjectRecognitionDatas;

    @Override
    public int getRichMediaType() {
        // Same value as the object-recognition request type, so a response can be matched to the
        // kind of request that produced it.
        return 1;
    }

    public ArrayList<TVKObjectRecognitionResponseData> getObjectRecognitionDatas() {
        return mObjectRecognitionDatas;
    }

    public void setObjectRecognitionDatas(ArrayList<TVKObjectRecognitionResponseData> objectRecognitionDatas) {
        this.mObjectRecognitionDatas = objectRecognitionDatas;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("richMediaType:").append(this.getRichMediaType()).append("\n");
        // A null list and an empty list print the same "responseData is empty" line, so the output
        // does not tell them apart.
        if (this.mObjectRecognitionDatas == null || this.mObjectRecognitionDatas.isEmpty()) {
            builder.append("responseData is empty \n");
        } else {
            for (TVKObjectRecognitionResponseData item : this.mObjectRecognitionDatas) {
                // Each entry prints through its own toString, e.g. "type:2, objectId:abc,
                // positionMs:1500".
                builder.append(item).append("\n");
            }
        }
        return builder.toString();
    }

    /**
     * 纯物料
     */
    public static class TVKObjectRecognitionResponseData {
        /**
         * mPositionMs：识别时间 毫秒
         * mType：业务的类型
         * mObjectId：物料识别结果编号
         */
        public String mObjectId;
        public int mType;
        public long mPositionMs;

        public String getObjectId() {
            return mObjectId;
        }

        public long getPositionMs() {
            return mPositionMs;
        }

        public int getType() {
            return mType;
        }

        public void setObjectId(String objectId) {
            this.mObjectId = objectId;
        }

        public void setPositionMs(long positionMs) {
            this.mPositionMs = positionMs;
        }

        public void setType(int type) {
            this.mType = type;
        }

        @NonNull
        @Override
        public String toString() {
            return "type:" + this.mType + ", objectId:" + this.mObjectId + ", positionMs:" + this.mPositionMs;
        }
    }
}
