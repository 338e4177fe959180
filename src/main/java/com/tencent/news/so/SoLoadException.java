/*
 * Checked exception that describes a failed native library load: the library name, its version,
 * integer codes for the system and library architectures, and the exception that caused it.
 * toString gathers all of these, and printStackTrace writes that summary before the normal trace.
 */
package com.tencent.news.so;

import app.log.upload.UploadLog;

import java.io.PrintWriter;

public class SoLoadException extends Exception {
    public static final long serialVersionUID = 4378819488210853864L;
    public String soName;
    public int version;
    public int sysArch;
    public int soArch;

    /**
     * Kept in a field and not passed to super, so it shows up through toString rather than
     * getCause.
     */
    public Exception exception;


    public SoLoadException(String soName, int version, int sysArch, int soArch, Exception exception) {
        super();
        this.soName = soName;
        this.version = version;
        this.sysArch = sysArch;
        this.soArch = soArch;
        this.exception = exception;
    }

    /**
     * Any exception raised while writing is logged as a warning, not rethrown.
     */
    @Override
    public void printStackTrace(PrintWriter s) {
        try {
            s.write(toString());
            super.printStackTrace(s);
        } catch (Exception e) {
            UploadLog.logWarning("SoLoadException", "printStackTrace", e);
        }
    }

    @Override
    public String toString() {
        return "SoLoadException{" +
                "soName='" + soName + '\'' +
                ", version=" + version +
                ", sysArch=" + sysArch +
                ", soArch=" + soArch +
                ", exception=" + exception +
                '}';
    }
}
