/*
 * Holds one exposed flag for IExposureBehavior, starting false; hasExposed reads it and
 * setHasExposed overwrites it.
 */
package app.news.special.exposure;

import com.tencent.news.model.pojo.IExposureBehavior;

/**
 * 曝光IExposureBehavior  flag
 */
public class ExposureFlag implements IExposureBehavior {
    /**
     * Public, so code can also set it without the setter.
     */
    public boolean exposed = false;

    /**
     * 是否曝光完成
     *
     * @return true 已完成
     */
    @Override
    public boolean hasExposed() {
        return exposed;
    }

    /**
     * 设置是否曝光完成
     */
    @Override
    public void setHasExposed(boolean flag) {
        exposed = flag;
    }
}
