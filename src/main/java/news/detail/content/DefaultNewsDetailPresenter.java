/*
 * Concrete presenter whose loader is a PushDetailPageCache built from the host (already set by the
 * base constructor), this presenter as listener, and the bus.
 */
package news.detail.content;

import app.rx.StickyEventBus;
import comment.detail.RelatedItemParams;
import app.detail.simple.cache.AbsDetailLoader;
import app.detail.simple.cache.PushDetailPageCache;

/**
 * 默认实现
 */
public class DefaultNewsDetailPresenter extends BaseNewsDetailPresenter {
    public DefaultNewsDetailPresenter(RelatedItemParams item, StickyEventBus presenterEventBus) {
        super(item, presenterEventBus);
    }

    @Override
    public AbsDetailLoader createDataLoader(StickyEventBus bus) {
        return new PushDetailPageCache(host, this, bus);
    }
}
