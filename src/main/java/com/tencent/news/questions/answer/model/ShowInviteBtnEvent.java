/*
 * Serializable event that carries an int flag deciding whether the invite button is shown.
 */
package com.tencent.news.questions.answer.model;

import java.io.Serializable;

/**
 * 显示邀请Tab按钮
 */
public class ShowInviteBtnEvent implements Serializable {
    
    public static final long serialVersionUID = 5125760108136781760L;
    
    /** 是否显示邀请按钮 */
    public int isShowInviteBtn;
    
    public ShowInviteBtnEvent() {
    }
    
    public ShowInviteBtnEvent(int isShowInvite) {
        this.isShowInviteBtn = isShowInvite;
    }
    
    public boolean shouldShowInviteBtn() {
        // Only exactly 1 means show; the default 0 and any other value mean hide.
        return isShowInviteBtn == 1;
    }
    
}
