/*
 * Serializable event that carries an answer's submission state, which is one of the four constants
 * from 1 to 4, along with an optional message and an optional Comment. Each constructor sets only
 * the fields it takes, so msg stays "" and mComment stays null unless they are passed in.
 */
package com.tencent.news.questions.answer.model;

import com.tencent.news.module.comment.pojo.Comment;

import java.io.Serializable;

/**
 * 回答状态信息
 */
public class AnswerStateEvent implements Serializable {
    
    public static final long serialVersionUID = -3632797175746274965L;
    
    public Comment mComment;
    public int state;
    /**
     * Starts as an empty string, so getMsg returns a non-null value unless the (int, String)
     * constructor is given null.
     */
    public String msg = "";

    /** 提交中 */
    public static final int ANSWER_STATE_SUBMITTING = 1;
    /** 提交失败 */
    public static final int ANSWER_STATE_SUBMIT_FAIL = 2;
    /** 提交成功 */
    public static final int ANSWER_STATE_SUBMIT_SUCCESS = 3;
    /** 提交取消 */
    public static final int ANSWER_STATE_SUBMIT_CANCEL = 4;
    
    
    public AnswerStateEvent() {
    }
    
    /** 来源类不会被保存，只记录状态 */
    public AnswerStateEvent(Class<?> clazz, int answerState) {
        // The Class argument is ignored, and only the state is stored.
        this.state = answerState;
    }
    
    public AnswerStateEvent(int answerState) {
        this.state = answerState;
    }
    
    public AnswerStateEvent(int answerState, String answerMsg) {
        this.state = answerState;
        this.msg = answerMsg;
    }
    
    public AnswerStateEvent(Comment comment, int state) {
        this.mComment = comment;
        this.state = state;
    }

    /**
     * @return the mComment
     */
    public Comment getComment() {
        return mComment;
    }

    /**
     * @return the msg
     */
    public String getMsg() {
        return msg;
    }

    /**
     * @return the state
     */
    public int getState() {
        return state;
    }
    
    

}
