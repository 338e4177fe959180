/*
 * Pairs a channel id with an int flag, hasSubChl. The no-arg constructor leaves chlid null and
 * hasSubChl 0, and the two-arg constructor sets both.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class SubChannelConfigItem implements Serializable {

    public static final long serialVersionUID = -4036134662026533394L;
    
    //频道id
    public String chlid;
    public int hasSubChl;
    
    public SubChannelConfigItem() {
    }
    
    public SubChannelConfigItem(String chlid, int hasSubChl) {
        super();
        this.chlid = chlid;
        this.hasSubChl = hasSubChl;
    }
}
