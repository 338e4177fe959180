/*
 * AttentionCacheController subtype that only forwards its content view to the base constructor,
 * giving HomeAttentionContentView its own controller class.
 */
package news.home.attention.list;

import app.channel.content.AbsChannelContentView;
import app.channel.recommend.AttentionCacheController;

public class HomeAttentionDataController extends AttentionCacheController {
    public HomeAttentionDataController(AbsChannelContentView iContentView) {
        super(iContentView);
    }
}
