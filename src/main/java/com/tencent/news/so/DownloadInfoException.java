/*
 * Message-only exception that passes its error text to BuglyCustomException's constructor.
 */
package com.tencent.news.so;

import com.tencent.news.report.bugly.BuglyCustomException;

public class DownloadInfoException extends BuglyCustomException {
    public DownloadInfoException(String error) {
        super(error);
    }
}
