package com.tencent.hobby.celltext.cell;

/**
 * Text cell showing a user's name; tapping it opens that user (by uin).
 */
public class UserNameCell extends TextCell {

    public String mUin;

    public UserNameCell() {
        super();
    }

    public UserNameCell(String text, String uin) {
        super(text);
        mUin = uin;
    }

    public String getUin() {
        return mUin;
    }

    public void setUin(String uin) {
        mUin = uin;
    }
}
