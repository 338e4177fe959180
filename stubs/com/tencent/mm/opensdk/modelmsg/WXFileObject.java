// Stand-in for WeChat's open SDK: WXFileObject, the share payload for a file.
package com.tencent.mm.opensdk.modelmsg;

public class WXFileObject implements WXMediaMessage.IMediaObject {

    public String filePath;
    public int contentLengthLimit;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setContentLengthLimit(int contentLengthLimit) {
        this.contentLengthLimit = contentLengthLimit;
    }
}
