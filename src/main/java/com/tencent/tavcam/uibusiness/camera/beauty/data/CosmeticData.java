package com.tencent.tavcam.uibusiness.camera.beauty.data;

import java.io.Serializable;

/**
 * A makeup look: its id and name, its icon, the folder its material is unpacked to and the
 * package the material is downloaded from.
 */
public class CosmeticData implements Serializable {

    public String id;
    public String name;
    public String iconUrl;
    public String resPath;
    public String packageUrl;

    public CosmeticData(String id, String name, String iconUrl, String resPath, String packageUrl) {
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
        this.resPath = resPath;
        this.packageUrl = packageUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getResPath() {
        return resPath;
    }

    public void setResPath(String resPath) {
        this.resPath = resPath;
    }

    public String getPackageUrl() {
        return packageUrl;
    }
}
