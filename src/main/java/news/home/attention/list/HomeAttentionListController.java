/*
 * List controller for the home attention channel, built on AttentionChannelListController. Each
 * loaded page goes to the base onDataLoadedDetail first and is then scanned by
 * collectCardsAndTopics, which feeds UserFocusCache and TopicCache. Video playback uses play logic
 * created for type 112. Tab support is asked of HomeAttentionContentView, and reportShopChannel
 * calls jumpToHobbySquareById with the default recommend id.
 */
package news.home.attention.list;

import com.tencent.news.model.pojo.Item;

import app.cache.UserFocusCache;
import app.cache.item.ChannelSnapshot;
import app.channel.content.AbsChannelContentView;
import app.channel.data.ChannelDataManager;
import app.channel.recommend.AttentionChannelListController;
import app.list.item.GuestConverter;
import app.elravel.ElraVelUtil;
import app.util.CollectionUtils2;
import app.video.playlogic.NewsListPlayLogic;
import app.video.playlogic.PlayLogicFactory;
import news.home.attention.HomeAttentionContentView;
import topic.cache.TopicCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HomeAttentionListController extends AttentionChannelListController {

    public static final String TAG = "HomeAttenionChannelListController";

    public HomeAttentionListController(AbsChannelContentView absChannelContentView) {
        super(absChannelContentView);
    }

    /**
     * Each item adds at most one entry, checked in the order card, userInfo, topicItem; for
     * example, [card item, topic item, null] gives one guest and one topic. For a non-empty input
     * both caches get putItems once, even if their own list is empty.
     */
    private void collectCardsAndTopics(List<Item> items) {
        if (!CollectionUtils2.isEmpty((Collection) items)) {
            List cpInfos = new ArrayList();
            List topicItems = new ArrayList();
            for (Item item : items) {
                if (item != null) {
                    if (item.card != null) {
                        cpInfos.add(GuestConverter.cpInfoToGuest(item.card));
                    } else if (item.userInfo != null) {
                        cpInfos.add(GuestConverter.weiboUserToGuest(item.userInfo));
                    } else if (item.topicItem != null) {
                        topicItems.add(item.topicItem);
                    }
                }
            }
            UserFocusCache.getInstance().putItems(cpInfos);
            TopicCache.getInstance().putItems(topicItems);
        }
    }

    @Override
    public void onDataLoadedDetail(int queryType, List list, int pageIndex,
            int direction, List hotList,
            ChannelSnapshot model, int errorCode,
            boolean zeroSnapshot, boolean ignoreDirection,
            boolean fromCache, boolean emptyData,
            long lastTime) {
        super.onDataLoadedDetail(queryType, list, pageIndex, direction, hotList, model, errorCode, zeroSnapshot, ignoreDirection, fromCache, emptyData, lastTime);
        // The follow caches learn the users and topics the list shows, so their buttons show the
        // right state.
        collectCardsAndTopics(list);
    }

    @Override
    public void onRequestFailed(int pageIndex, int uiQueryType, String msg) {
        super.onRequestFailed(pageIndex, uiQueryType, msg);
    }

    @Override
    public void initVideoPlayLogic() {
        // prepareVideoLogic runs before the play logic is built with this controller and
        // videoPlayerViewContainer. The cast requires the factory to return a NewsListPlayLogic
        // for type 112, and this controller then listens to its exit and state animations.
        prepareVideoLogic();
        videoPlayLogic = (NewsListPlayLogic) PlayLogicFactory.createPlayLogic(112, this, videoPlayerViewContainer);
        videoPlayLogic.setExitAnimListener(this);
        videoPlayLogic.setAnimStateListener(this);
    }

    @Override
    public void updateFootText() {
    }

    @Override
    public void reportShopChannel() {
        // Uses contentView's context, so contentView must be set when this is called.
        ElraVelUtil.jumpToHobbySquareById(this.contentView.getContext(), ChannelDataManager.getInstance().getDefaultRecommendId());
    }

    @Override
    public boolean isHobbyType(int type) {
        // Same rule as shouldShowTab, with type 2 as the only supported type when the content view
        // is another class or null.
        if (this.contentView != null && (this.contentView instanceof HomeAttentionContentView)) {
            return ((HomeAttentionContentView) this.contentView).shouldShowTab(type);
        }
        if (type == 2) {
            return true;
        }
        return false;
    }
}
