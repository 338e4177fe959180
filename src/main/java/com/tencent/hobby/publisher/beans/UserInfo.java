package com.tencent.hobby.publisher.beans;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * A user that can be mentioned in a post: id, nickname and head image.
 */
public class UserInfo {

    @SerializedName("user_id")
    public String userId;

    @SerializedName("nick_name")
    public String nickName;

    @SerializedName("head_img")
    public String headimg;

    public UserInfo() {
    }

    public UserInfo(String userId, String nickName, String headimg) {
        this.userId = userId;
        this.nickName = nickName;
        this.headimg = headimg;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadimg() {
        return headimg;
    }

    /**
     * The nickname spelled in Latin capitals (Chinese characters as pinyin), used to file the
     * user under a letter of the A-Z index, e.g. "小明" gives "XIAOMING". Empty for an empty name.
     */
    public String toDictCharacters() {
        if (TextUtils.isEmpty(nickName)) {
            return "";
        }
        String latin = nickName;
        try {
            latin = Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(nickName);
        } catch (RuntimeException | LinkageError e) {
            latin = nickName;
        }
        return latin.replaceAll("\\s+", "").toUpperCase(Locale.ROOT);
    }
}
