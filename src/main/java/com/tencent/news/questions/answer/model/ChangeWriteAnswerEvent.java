/*
 * Serializable event that bundles a Comment, a news Item and an action code telling a receiver how
 * to change the write-answer bar. The three-argument constructor sets all three fields, and the
 * setters change them one at a time. The no-argument constructor leaves comment and item null and
 * the action at 0, which matches none of the ACTION_ constants.
 */
package com.tencent.news.questions.answer.model;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;

import java.io.Serializable;

/**
 * 转发修改写回答条
 */
public class ChangeWriteAnswerEvent implements Serializable {
    
    public static final long serialVersionUID = 6321155921819089505L;
    
    /** 添加一个假回答 */
    public static final int ACTION_ADD_FAKE_ANSWER = 1;
    
    /** 改变QABar样式 */
    public static final int ACTION_CHANGE_QA_BAR_MODE = 2;
    
    /** 删除回答 */
    public static final int ACTION_DEL_ANSWER = 3;
    
    /** 改成真回答 */
    public static final int ACTION_ADD_ANSWER = 4;
    
    
    public Comment mComment;
    
    public Item mItem;
    
    public int mAction;

    public ChangeWriteAnswerEvent() {
    }

    public ChangeWriteAnswerEvent(Comment comment, Item newsItem, int action) {
        this.mComment = comment;
        this.mItem = newsItem;
        // The action is stored unchecked, so it can be a value other than the four constants.
        this.mAction = action;
    }
    
    public void setComment(Comment comment) {
        this.mComment = comment;
    }
    
    public Comment getComment() {
        return mComment;
    }
    
    public void setItem(Item newsItem) {
        this.mItem = newsItem;
    }
    
    public Item getItem() {
        return mItem;
    }

    public int getAction() {
        return mAction;
    }

    public void setAction(int action) {
        this.mAction = action;
    }
}
