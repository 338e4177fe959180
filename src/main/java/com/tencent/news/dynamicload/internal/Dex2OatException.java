/*
 * IOException that records a failed dex2oat run: the dex and output paths, the error text and the
 * return code. It builds its own multi-line message when constructed and returns that message from
 * getMessage.
 */
package com.tencent.news.dynamicload.internal;

import java.io.File;
import java.io.IOException;

public class Dex2OatException extends IOException {
    public final String message;
    public String dexFilePaht;
    public String oatFilePath;
    public String errorMsg;
    public int ret;

    public Dex2OatException(String dexFilePath, String odexFilePath, String error, String message, int ret) {
        this.dexFilePaht = dexFilePath;
        this.oatFilePath = odexFilePath;
        this.errorMsg = error;
        this.ret = ret;

        // The dex file size is read from disk at construction time, and File.length() gives 0 when
        // the file is missing.
        this.message = "dex2oat fail retcode " + ret
                + "\n dexFile " + dexFilePath + " " + new File(dexFilePath).length()
                + "\n odexFile " + odexFilePath
                + "\n message:\n " + message + "\n error:\n " + errorMsg;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
