/*
 * Mutable record for one magic material: ids, name, icon and package urls, category, type, a
 * selection flag and a local path, with one getter and one setter per field.
 */
package com.tencent.tavcam.uibusiness.camera.beauty.data;

/**
 * 魔法数据
 */
public class MagicData {
    // 素材ID
    public String id;
    // 素材名称
    public String name;
    // 图标url
    public String iconUrl;
    // url
    public String packageUrl;
    // 分类id
    public String categoryId;
    // 素材类型
    public String materialType;
    // 是否选中
    public boolean isChecked;
    // 本地路径
    public String path;

    public String getId() {
        return id;
    }

    /**
     * The fields are public, so these setters and direct field writes have the same effect; no
     * setter validates its value.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getMaterialType() {
        return materialType;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Named setChecked but writes the isChecked field, which the isChecked getter returns.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getPath() {
        return path;
    }

    /**
     * path holds the local location, kept apart from packageUrl, so one material can carry both
     * its remote url and its local path.
     */
    public void setPath(String path) {
        this.path = path;
    }
}
