/*
 * Mutable bean with an id, name, height and full-screen flag, exposed through plain getters and
 * setters. Height starts at 318, and isFullScreen is kept as the text "false" rather than a
 * boolean, so callers compare strings. id and name can come back as null.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class SearchWord implements Serializable {
    public int height = 318;
    public String id;
    public String isFullScreen = "false";
    public String name;

    public int getHeight() {
        return this.height;
    }

    public String getId() {
        return this.id;
    }

    public String getIsFullScreen() {
        return this.isFullScreen;
    }

    public String getName() {
        return this.name;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFullScreen(String isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public void setName(String name) {
        this.name = name;
    }
}
