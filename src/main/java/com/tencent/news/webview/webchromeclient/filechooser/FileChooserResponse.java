package com.tencent.news.webview.webchromeclient.filechooser;

import android.content.Intent;

/**
 * Receives the result of the file picker a web page opened; the activity passes its results on
 * and stops at the first receiver that returns true.
 */
public interface FileChooserResponse {

    boolean onReceiveResult(int requestCode, int resultCode, Intent intent);
}
