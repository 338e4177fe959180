/*
 * Serializable event carrying the file paths picked by the custom media picker plus a request key;
 * ChromeFileChooserCompat uses filePath only when requestId equals its own key.
 */
package com.tencent.news.webview.webchromeclient.filechooser;

import java.io.Serializable;
import java.util.List;

public class ChromeChooseFileEvent implements Serializable {

    public List<String> filePath;
    public  String requestId;

    public ChromeChooseFileEvent(String requestId,List<String> filePath) {
        this.filePath = filePath;
        this.requestId = requestId;
    }

    public List<String> getFilePath() {
        return filePath;
    }

    public String getRequestId() {
        return requestId;
    }
}
