/*
 * Holds a user's userid, nick and head strings, set through the only constructor. The class has no
 * no-argument constructor.
 */
package com.tencent.news.model.pojo.reddot;

import java.io.Serializable;

public class NewMsgUserInfo implements Serializable {
    public static final long serialVersionUID = -3397840399787347749L;
    public String head;
    public String nick;
    public String userid;

    public NewMsgUserInfo(String userid, String nick, String head) {
        this.userid = userid;
        this.nick = nick;
        this.head = head;
    }

    @Override
    public String toString() {
        // Returns nick itself, so a null nick makes toString return null.
        return this.nick;
    }
}
