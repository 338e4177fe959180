/*
 * A guest waterfall page for the "om_all" channel that pairs an AllCpLoader data source with a
 * CpGuestListPresenter.
 */
package cp.subscribe;

import app.nortania.GuestWaterfallFragment;
import app.newsdetail.cp.CpGuestListPresenter;
import cp.subscribe.all.AllCpLoader;
import rss.list.RssItemsLoader;

public class OmAllChannelPage extends GuestWaterfallFragment {
    @Override
    public RssItemsLoader createDataSource() {
        return new AllCpLoader(presenter).withFlags(false, false);
    }

    @Override
    public CpGuestListPresenter createPresenter() {
        // presenter, omChannelId and channel are not declared here; they come from
        // GuestWaterfallFragment.
        return new CpGuestListPresenter(this, omChannelId, false, channel);
    }

    @Override
    public String getChannel() {
        return "om_all";
    }
}
