/*
 * Serializable holder for one boolean, set in the constructor, that says whether the operation
 * succeeded.
 */
package com.tencent.news.alvelia.pojo;

import java.io.Serializable;

public class AlveLiaFromCommentResult implements Serializable {

    public static final long serialVersionUID = 2105438256459086591L;
    public boolean isSuccess;

    public AlveLiaFromCommentResult(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
