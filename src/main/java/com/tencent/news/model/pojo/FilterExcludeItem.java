/*
 * Holds a schema plus host whitelist and blacklist for one rule, and answers whether a host string
 * matches either list. Null lists are replaced lazily by empty ones, so both checks return false
 * when no hosts were given.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterExcludeItem implements Serializable {

    public static final long serialVersionUID = -388102197173417503L;
    /**
     * Left null until the getter first runs, so read them through getHostBlackList and
     * getHostWhiteList rather than directly.
     */
    public List<String> hostWhiteList = null;
    public List<String> hostBlackList = null;
    public String schema;

    /**
     * A plain suffix test with no dot boundary: listed host "news.example" matches
     * "m.news.example" and also "xnews.example". url must not be null, since endsWith is called on
     * it.
     */
    public boolean containsFromHostInBlack(String url) {
        boolean bResult = false;

        for (String host : getHostBlackList()) {
            if (url.endsWith(host)) {
                bResult = true;
                break;
            }
        }

        return bResult;
    }

    /**
     * The given host is a listed host in hostWhiteList or one of its subdomains. Host
     * "news.example" matches "news.example" and "m.news.example" but not "badnews.example". An
     * empty list gives false.
     */
    public boolean containsFromHostInWhite(String url) {
        boolean bResult = false;

        for (String host : getHostWhiteList()) {
            if (url.equals(host) || url.endsWith("." + host)) {
                bResult = true;
                break;
            }
        }

        return bResult;
    }

    public List<String> getHostBlackList() {
        if (this.hostBlackList == null) {
            this.hostBlackList = new ArrayList<String>();
        }
        return this.hostBlackList;
    }

    public List<String> getHostWhiteList() {
        if (this.hostWhiteList == null) {
            this.hostWhiteList = new ArrayList<String>();
        }
        return this.hostWhiteList;
    }

    public String getSchema() {
        return StringUtils.orEmpty(this.schema);
    }

}
