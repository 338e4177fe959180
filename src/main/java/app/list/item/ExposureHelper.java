package app.list.item;

import com.tencent.news.model.pojo.IExposureBehavior;

/**
 * A list element whose exposure is reported: it has the item's exposure state and keeps what it
 * has already exposed.
 */
public interface ExposureHelper extends IExposureBehavior, Exposable {
}
