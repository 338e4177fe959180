/*
 * Unchecked exception that adds nothing to BuglyCustomException; both constructors pass straight
 * to the parent, so the message rules are the parent's.
 */
package com.tencent.news.report.bugly;

import com.tencent.news.system.PropertiesSafeWrapper;

/**
 * 自定义评论Bugly
 */
public class BuglyCustomCommentException extends BuglyCustomException {
    public BuglyCustomCommentException(PropertiesSafeWrapper safeWrapper) {
        super(safeWrapper);
    }

    public BuglyCustomCommentException() {
        super();
    }
}
