/*
 * Same behaviour as ExposureFlag: one public exposed flag, false until setHasExposed changes it.
 */
package app.news.special.exposure;

import com.tencent.news.model.pojo.IExposureBehavior;

public class ExposureFlagAlt implements IExposureBehavior {
    public boolean exposed = false;

    @Override
    public boolean hasExposed() {
        return exposed;
    }

    @Override
    public void setHasExposed(boolean flag) {
        exposed = flag;
    }
}
