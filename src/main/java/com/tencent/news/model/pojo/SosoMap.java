/*
 * Map entry with summary text, picture, type and URL. The getters return "" for a null field.
 */
package com.tencent.news.model.pojo;

import com.google.gson.annotations.SerializedName;

import app.netutil.StringUtils;

import java.io.Serializable;

public class SosoMap implements Serializable {
    public static final long serialVersionUID = -8206259696530652925L;
    /**
     * Gson fills this field from the JSON key "abstract", which is a reserved word in Java and
     * cannot be a field name.
     */
    @SerializedName("abstract")
    public String info;
    public String pic;
    public String type;
    public String url;

    public String getInfo() {
        return StringUtils.nullToEmpty(this.info);
    }

    public String getPic() {
        return StringUtils.nullToEmpty(this.pic);
    }

    public String getType() {
        // Unlike the other getters, this writes "0" back into the field, so later direct reads of
        // type also see "0".
        if (this.type == null) {
            this.type = "0";
        }
        return this.type;
    }

    public String getUrl() {
        return StringUtils.nullToEmpty(this.url);
    }
}
