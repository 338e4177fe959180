/*
 * Serializable holder for one picture upload's progress state, which is one of the constants from
 * 0 to 3, and its UploadPicResult. The state starts at STATE_NOT_UPLOAD and changes through
 * setUploadState, while the result stays null until setUploadPicResult is called.
 */
package com.tencent.news.questions.answer.model;

import com.tencent.news.model.pojo.UploadPicResult;

import java.io.Serializable;

/**
 * 回答图片上传状态
 */
public class AnswerUploadPicState implements Serializable {
    
    public static final long serialVersionUID = 8541354598505760698L;
    public UploadPicResult mUploadPicResult;
    public int mUploadState;

    /** 没有上传 */
    public static final int STATE_NOT_UPLOAD = 0;
    
    /** 正在上传 */
    public static final int STATE_UPLOADING = 1;
    
    /** 上传成功 */
    public static final int STATE_UPLOAD_SUCCESS = 2;
    
    /** 上传失败 */
    public static final int STATE_UPLOAD_FAIL = 3;
    
    
    public AnswerUploadPicState() {
        // This gives the same value as the int field's default of 0, because STATE_NOT_UPLOAD is
        // 0.
        mUploadState = AnswerUploadPicState.STATE_NOT_UPLOAD;
    }
    public AnswerUploadPicState(int uploadState) {
        // Any int is stored without a range check.
        this.mUploadState = uploadState;
    }
    
    
    public void setUploadState(int uploadState) {
        this.mUploadState = uploadState;
    }
    public int getUploadState() {
        return mUploadState;
    }

    public UploadPicResult getUploadPicResult() {
        return mUploadPicResult;
    }
    public void setUploadPicResult(UploadPicResult mUploadPicResult) {
        this.mUploadPicResult = mUploadPicResult;
    }
}
