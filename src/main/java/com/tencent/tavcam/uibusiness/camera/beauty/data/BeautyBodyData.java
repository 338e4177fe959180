package com.tencent.tavcam.uibusiness.camera.beauty.data;

import java.io.Serializable;

/**
 * A body-shaping option: its id, name and icon.
 */
public class BeautyBodyData implements Serializable {

    public String id;
    public String name;
    public int iconRes;

    public BeautyBodyData(String id, String name, int iconRes) {
        this.id = id;
        this.name = name;
        this.iconRes = iconRes;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }
}
