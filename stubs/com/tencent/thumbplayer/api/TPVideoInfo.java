/* Stand-in for the ThumbPlayer SDK (not served by any registry): what the player is told about the media it plays. */
package com.tencent.thumbplayer.api;

import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;

import java.util.ArrayList;

public class TPVideoInfo {

    private final String fileId;
    private final ArrayList<TPDownloadParamData> downloadParamList;

    private TPVideoInfo(Builder builder) {
        this.fileId = builder.fileId;
        this.downloadParamList = builder.downloadParamList;
    }

    public String getProxyFileID() {
        return fileId;
    }

    public ArrayList<TPDownloadParamData> getDownloadPraramList() {
        return downloadParamList;
    }

    public static class Builder {
        private String fileId = "";
        private ArrayList<TPDownloadParamData> downloadParamList = new ArrayList<>();

        public Builder fileId(String fileId) {
            this.fileId = fileId;
            return this;
        }

        public Builder downloadParam(TPDownloadParamData param) {
            this.downloadParamList.add(param);
            return this;
        }

        public Builder downloadParamList(ArrayList<TPDownloadParamData> params) {
            this.downloadParamList = params == null ? new ArrayList<TPDownloadParamData>() : params;
            return this;
        }

        public TPVideoInfo build() {
            return new TPVideoInfo(this);
        }
    }
}
