/*
 * Holds day and night image addresses and a name. The two image getters pass through
 * StringUtils.emptyIfNull; name has no getter and is read from the field.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class TagsInfo implements Serializable {

    public static final long serialVersionUID = 6396038837534856320L;
    
    public String dayimg;

    public String nightimg;

    public String name;    //tag的名字

    /**
     * @return dayimg
     */
    public String getDayimg() {
        return StringUtils.emptyIfNull(dayimg);
    }

    /**
     * @return nightimg
     */
    public String getNightimg() {
        return StringUtils.emptyIfNull(nightimg);
    }
}
