/*
 * Serializable record of a local SDK file's name, version, URL and two MD5 strings, each starting
 * null.
 */
package com.tencent.qqlive.tvkplayer.dex.sdkupdate;

import java.io.Serializable;

public class TVKSDKLocalConfig implements Serializable {
    public static final long serialVersionUID = 1L;
    public String filename = null;
    public String version = null;
    public String URL = null;
    public String MD5 = null;
    public String JARMD5 = null;
}
