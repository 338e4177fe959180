/*
 * Describes one color filter: its names, LUT path and strengths, plus an icon taken from a
 * resource id or decoded from a file and held in a weak cache. Equality and hashing use only the
 * id.
 */
package com.tencent.tavcam.uibusiness.camera.beauty.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.base.common.utils.BitmapUtils;
import com.tencent.tavcam.uibusiness.common.utils.DensityUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * 滤镜data
 */
public class FilterData {

    // 滤镜背景icon的大小为55dp
    public static final int ICON_BMP_SIZE = 55;

    public String id;
    @NonNull
    public String name;
    public String subName;
    public String des;
    public int iconRes;
    public String iconPath;
    public String lutPath;
    public float defaultValue; /*滤镜默认值*/
    public float adjustValue;  /*用户滑动美颜滤镜调节完成后的强度*/
    /**
     * Weak cache of the last icon built, so the drawable can be garbage-collected and then rebuilt
     * on the next getIconDrawable call.
     */
    public WeakReference<Drawable> iconDrawable;

    /**
     * 构造滤镜Data
     *
     * @param id           滤镜Id
     * @param name         滤镜名称
     * @param subName      字体显示的名称
     * @param des          滤镜描述
     * @param iconRes      滤镜Icon
     * @param iconPath     滤镜Icon路径
     * @param lutPath      滤镜LUT路径
     * @param adjustValue  用户调节完毕保存的滤镜强度值
     * @param defaultValue 滤镜的默认强度值
     */
    public FilterData(String id, @NonNull String name, String subName, String des, int iconRes, String iconPath,
                      String lutPath, float adjustValue, float defaultValue) {
        this.id = id;
        this.name = name;
        this.subName = subName;
        this.des = des;
        this.iconRes = iconRes;
        this.iconPath = iconPath;
        this.lutPath = lutPath;
        this.adjustValue = adjustValue;
        this.defaultValue = defaultValue;
    }

    /**
     * Two filters are equal when their ids match, even if names, paths or strengths differ; two
     * null ids also count as equal under Objects.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FilterData)) {
            return false;
        }
        FilterData data = (FilterData) o;
        return Objects.equals(id, data.id);
    }

    /**
     * Hashes the same id that equals compares, which keeps HashMap and HashSet lookups consistent;
     * a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    /**
     * Returns the cached icon while the weak reference still holds it; otherwise it builds a new
     * icon, caches it and returns it.
     */
    public Drawable getIconDrawable(@NonNull Context context) {
        Drawable drawable = null;
        if (iconDrawable != null) {
            drawable = iconDrawable.get();
        }
        if (drawable != null) {
            return drawable;
        }

        // A nonzero iconRes takes priority over iconPath; the file is decoded only when iconRes is
        // 0.
        if (iconRes != 0) {
            drawable = ContextCompat.getDrawable(context, iconRes);
        } else {
            // Decodes iconPath to a 55 by 55 dp square, converted to pixels by DensityUtils.dp2px
            // with App.getContext() rather than the context passed in.
            Bitmap bitmap = BitmapUtils.decodeFromFile(iconPath,
                    DensityUtils.dp2px(App.getContext(), ICON_BMP_SIZE),
                    DensityUtils.dp2px(App.getContext(), ICON_BMP_SIZE));
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        }
        iconDrawable = new WeakReference<>(drawable);
        return drawable;
    }

    public void setAdjustValue(float adjustValue) {
        this.adjustValue = adjustValue;
    }
}
