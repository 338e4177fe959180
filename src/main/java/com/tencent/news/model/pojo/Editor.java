/*
 * Holds id, nick, head image, title and flag strings set through public fields. Each getter passes
 * its field through StringUtils.orEmpty instead of returning it raw, so callers should read
 * through the getters.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class Editor implements Serializable {

    public static final long serialVersionUID = -6448317260310660640L;

    public String id;
    public String nick;
    public String headimg;
    public String title;
    public String flag;

    public String getFlag() {
        return StringUtils.orEmpty(flag);
    }

    public String getHeadimg() {
        return StringUtils.orEmpty(this.headimg);
    }

    public String getId() {
        return StringUtils.orEmpty(this.id);
    }

    public String getNick() {
        return StringUtils.orEmpty(this.nick);
    }

    public String getTitle() {
        return StringUtils.orEmpty(this.title);
    }

}
