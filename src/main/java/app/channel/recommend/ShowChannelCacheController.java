/*
 * Channel cache controller that asks a SpecialChannelCache whether a refresh query is supported
 * when that is the active cache, and otherwise supports only query 2.
 */
package app.channel.recommend;

import app.cache.item.SpecialChannelCache;
import app.channel.content.AbsChannelContentView;
import app.channel.content.MainChannelCacheController;

public class ShowChannelCacheController extends MainChannelCacheController {

    public ShowChannelCacheController(AbsChannelContentView channelContentView) {
        super(channelContentView);
    }


    public boolean isTypeSupported(int refreshQuery) {
        if (newsCache != null && newsCache instanceof SpecialChannelCache) {
            return ((SpecialChannelCache) newsCache).isRefreshQuery(refreshQuery);
        }

        return refreshQuery == 2;
    }


}
