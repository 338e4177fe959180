/*
 * Holds a user id and nickname as public fields. The no-argument constructor leaves both null.
 */
package com.tencent.hobby.celltext.cell;

public class User {
    public String uid;
    public String nickName;

    public String getNickName() {
        return nickName;
    }

    public String getUid() {
        return uid;
    }

    public User() {
    }

    public User(String uid, String nickName) {
        this.uid = uid;
        this.nickName = nickName;
    }
}
