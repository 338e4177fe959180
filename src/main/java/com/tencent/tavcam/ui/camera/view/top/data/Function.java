/*
 * Holds the immutable settings of one top bar button: its type, display name, icon and selected
 * icon strings, show status, version and a drawable resource for the default icon. Equality and
 * the hash code both come from toString, which leaves out defaultIcon. So two instances that
 * differ only in defaultIcon are equal and share a hash code.
 */
package com.tencent.tavcam.ui.camera.view.top.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 首页顶部TopBar按钮的数据类，描述一个按钮所需要的数据。
 */
public class Function {

    /**
     * Function的显示状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface STATUS {
    }

    /**
     * 显示在页面的更多中
     */
    public final static int STATUS_FOLD = 0;
    /**
     * 默认状态
     */
    public final static int STATUS_DEFAULT = 1;
    /**
     * 功能类型,参照{@link FunctionType}
     */
    public final int type;
    /**
     * 功能的名称，比如音乐，滤镜
     */
    public final String name;
    /**
     * 展示的Icon
     */
    public final String icon;
    /**
     * 选中以后的Icon
     */
    public final String selectedIcon;

    public final int version;

    /**
     * Expected to be STATUS_FOLD or STATUS_DEFAULT; CameraTopBarUtils.hasFoldFunction compares it
     * with STATUS_FOLD.
     */
    public final int showStatus;

    /**
     * A drawable resource id. FunctionDisplayConfig passes empty icon strings, so this resource is
     * the only image it supplies.
     */
    public final int defaultIcon;

    public Function(int type, String name, String icon, String selectedIcon,
                    int showStatus, int version, int defaultIcon) {
        this.type = type;
        this.name = name;
        this.icon = icon;
        this.selectedIcon = selectedIcon;
        this.showStatus = showStatus;
        this.version = version;
        this.defaultIcon = defaultIcon;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // instanceof is false for null, so equals(null) returns false without calling toString on
        // it.
        if (obj instanceof Function) {
            return this.toString().equals(obj.toString());
        } else {
            return false;
        }
    }

    public int getType() {
        return type;
    }

    public int getDefaultIcon() {
        return defaultIcon;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public int getVersion() {
        return version;
    }

    @NonNull
    @Override
    public String toString() {
        return "Function{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", selectedIcon='" + selectedIcon + '\'' +
                ", showStatus=" + showStatus +
                ", version=" + version +
                '}';
    }

    @Override
    public int hashCode() {
        // 与equals保持一致，基于toString计算
        return toString().hashCode();
    }
}
