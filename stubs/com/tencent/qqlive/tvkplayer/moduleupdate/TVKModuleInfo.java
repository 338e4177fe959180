/* Stand-in for the TVK video player SDK (not served by any registry): what is known of one downloadable player module, kept as plain, serializable data. */
package com.tencent.qqlive.tvkplayer.moduleupdate;

import java.io.Serializable;

public class TVKModuleInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String moduleName = "";
    private String version = "";
    private String abi = "";
    private String arch = "";
    private String url = "";
    private String md5 = "";
    private String playerVersion = "";

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAbi(String abi) {
        this.abi = abi;
    }

    public String getArch() {
        return arch;
    }

    public void setArch(String arch) {
        this.arch = arch;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getPlayerVersion() {
        return playerVersion;
    }

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

    @Override
    public String toString() {
        return "TVKModuleInfo{moduleName=" + moduleName + ", version=" + version + ", abi=" + abi + ", arch=" + arch
                + ", url=" + url + ", md5=" + md5 + ", playerVersion=" + playerVersion + "}";
    }
}
