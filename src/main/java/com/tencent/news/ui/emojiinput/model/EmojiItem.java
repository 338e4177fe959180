/*
 * Serializable data holder for one emoji: ids, a name and code, related words, image and GIF URLs
 * and a local resource id. The getters for id, name, code and both URLs return an empty string
 * instead of null, while the list and int getters return the fields as stored. getDisplayName
 * wraps the name in square brackets, and this is the text the views in this package insert into an
 * input field.
 */
package com.tencent.news.ui.emojiinput.model;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.List;

public class EmojiItem implements Serializable {

    public static final long serialVersionUID = -1041108374640277961L;

    /**
     * Only 0, 1 and 2 are tested by the isType helpers; only the int constructor sets it, so the
     * other constructors leave it 0.
     */
    public int type;

    public String name;

    public String code;

    public List<String> related_words;

    public String id;

    public String img_url;

    public String gif_url;

    public int res_id;

    public EmojiItem(String id, int resId) {
        this.id = id;
        this.res_id = resId;
    }

    public EmojiItem(String id) {
        this.id = id;
    }

    public EmojiItem(int type) {
        this.type = type;
    }

    public List<String> getRelatedWords() {
        return related_words;
    }

    public int getResId() {
        return res_id;
    }

    public int getType() {
        return type;
    }

    public boolean isTypeTwo() {
        return type == 2;
    }

    public boolean isTypeOne() {
        return type == 1;
    }

    public boolean isTypeZero() {
        return type == 0;
    }

    public void setResId(int res_id) {
        this.res_id = res_id;
    }

    public void setRelatedWords(List<String> related_words) {
        this.related_words = related_words;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return StringUtils.nullToEmpty(id);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return StringUtils.nullToEmpty(name);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return StringUtils.nullToEmpty(code);
    }

    /**
     * A null name yields "[]", since getName maps null to an empty string.
     */
    public String getDisplayName() {
        return "[" + getName() + "]";
    }

    public void setGifUrl(String gifUrl) {
        this.gif_url = gifUrl;
    }

    public String getGifUrl() {
        return StringUtils.nullToEmpty(gif_url);
    }

    public void setImgUrl(String img_url) {
        this.img_url = img_url;
    }

    public String getImgUrl() {
        return StringUtils.nullToEmpty(img_url);
    }
}
