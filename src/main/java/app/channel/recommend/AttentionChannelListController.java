/*
 * List controller for the attention and hobby channel. It adds a divider decoration, a footer text
 * naming the primary channel and a video play logic, and it adjusts loaded data. When data for a
 * hobby query type arrives, onDataLoadedDetail prepends a local login prompt for logged-out users
 * before the superclass handles the list. For logged-in users, it then clears the current tab's
 * red-dot counter if fresh cached video data came in. isHobbyType asks an AttentionFragment host
 * which query types count, and isAttentionType and isTipsDisabled both go through it.
 * videoPlayLogic is created in isEnabled and used by onDataLoaded, so isEnabled has to run first.
 */
package app.channel.recommend;

import android.text.TextUtils;
import android.view.View;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.channel.AbstractChannel;
import com.tencent.news.ui.mainchannel.MainChannelListController;

import app.article.meta.ChannelRedDotManager;
import app.article.meta.RedDotManager;
import app.cache.item.ChannelSnapshot;
import app.channel.content.AbsChannelContentView;
import app.home.channel.AttentionFragment;
import app.home.channel.base.ChannelListCallback;
import app.elravel.ElraVelUtil;
import app.report2.ItemExposeReporter;
import app.rx.StickyEventBus;
import app.user.session.UserInfoManager;
import app.netutil.StringUtils;
import app.video.playlogic.NewsListPlayLogic;
import app.video.playlogic.PlayLogicFactory;
import news.home.attention.list.ChannelDividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class AttentionChannelListController extends MainChannelListController {

    public static final String TAG = "AttentionChannelListController";


    public AttentionChannelListController(AbsChannelContentView channelContentView) {
        super(channelContentView);

    }


    @Override
    public void initPullRefresh(View rootView) {
        super.initPullRefresh(rootView);

        pullRefreshRecyclerView.addItemDecoration(
                new ChannelDividerDecoration(contentView.getContext(), ""));
    }


    /**
     * Prepends a synthetic login prompt, only when the content view exists, nobody is logged in
     * and the list is non-null. The id carries the current time in milliseconds, so each inserted
     * prompt gets a distinct id. The item is also handed to the content view when that view
     * implements ChannelListCallback.
     */
    private void insertLoginItem(List<Item> newItems) {
        if (contentView != null && !isUserLoggedIn() && newItems != null) {
            Item item = new Item();
            item.id = "local_item_login_" + System.currentTimeMillis();
            item.setTitle("您还没有登录");
            item.setArticletype("article_login");
            item.picShowType = 10001;
            if (contentView instanceof ChannelListCallback) {
                ((ChannelListCallback) contentView).addItem(item);
            }
            newItems.add(0, item);
        }
    }

    // 是否已登录
    private boolean isUserLoggedIn() {
        UserInfo user = UserInfoManager.getUserInfo();
        return user != null && user.isMainAvailable();
    }

    public void resetList() {
        // Only a list that shows something is replaced with an empty one and redrawn, so an
        // already empty list causes no refreshCells call.
        if (channelAdapter != null && channelAdapter.getDisplayedCount() > 0) {
            channelAdapter.setItems(new ArrayList<Item>());
            channelAdapter.refreshCells(-1);
        }
    }

    @Override
    public void reportShopChannel() {
        // Jumps to the "hobby_shop" tab of the primary channel from IShowChannelDataManager.
        // Nothing happens when there is no primary channel or its id is empty.
        AbstractChannel jrChannel = IShowChannelDataManager.getInstance().getPrimaryChannel();
        String shopChannelID = jrChannel == null ? "" : jrChannel.getChlid();
        if (!TextUtils.isEmpty(shopChannelID)) {
            ElraVelUtil.jumpToTabChannel(contentView.getContext(), "hobby_shop", shopChannelID, true);
        }
    }


    public void resetHobbyCounter() {
        // Clears only the counter of the tab currently shown. For "hobby_square" it posts a
        // RefreshEvent2 on the sticky bus, and for "hobby_shop" it calls refreshSlot(30) instead.
        // Any other tab leaves both counters alone.
        String currentType = ItemExposeReporter.getCurrentTab();
        if (currentType.equals("hobby_square")) {
            RedDotManager.hobbySquareRedDotCount = 0;
            StickyEventBus.getInstance().post(new ChannelRedDotManager.RefreshEvent2());
        } else if (currentType.equals("hobby_shop")) {
            RedDotManager.hobbyShopRedDotCount = 0;
            RedDotManager.getInstance().refreshSlot(30);
        }
    }

    public void updateFootText() {
        // Runs only when the recycler and its foot view exist. The text names the primary channel
        // and falls back to a fixed label when there is none or its name is empty.
        if (pullRefreshRecyclerView != null && pullRefreshRecyclerView.getFootView() != null) {
            AbstractChannel jrChannel = IShowChannelDataManager.getInstance().getPrimaryChannel();
            String chlname = jrChannel == null ? "" : jrChannel.getChlname();

            if (StringUtils.isEmpty(chlname)) {
                chlname = "别的频道";
            }

            String txt = String.format("到底啦～去%s看看吧", chlname);
            pullRefreshRecyclerView.getFootView().setCompleteText(txt);
        }
    }

    public boolean isHobbyType(int refreshQuery) {
        // Without an AttentionFragment host, only query type 2 counts, the same default the cache
        // controllers' isTypeSupported uses.
        if ((contentView != null) && contentView instanceof AttentionFragment) {
            return ((AttentionFragment) contentView).shouldShowTab(refreshQuery);
        }

        return refreshQuery == 2;
    }


    @Override
    public void registerScrollListener() {
        super.registerScrollListener();
    }


    @Override
    public void onPageCreateView() {
        super.onPageCreateView();
        // The footer is set once the page view exists, using the channel list as it is loaded at
        // that moment.
        updateFootText();
    }

    @Override
    public void isEnabled() {
        // Fetches the video callback first, then builds play logic type 111 with this controller
        // and the player container. This controller is registered for its exit and animation
        // states.
        getVideoCallback();
        videoPlayLogic = (NewsListPlayLogic) PlayLogicFactory
                .createPlayLogic(111,
                        this, videoPlayerViewContainer);
        videoPlayLogic.addExitAnimListener(this);
        videoPlayLogic.addAnimStateListener(this);

    }


    @Override
    public boolean isAttentionType(int queryType) {
        return isHobbyType(queryType);
    }

    @Override
    public void onRequestResult(int refreshType, int state, String jumpId, String feedbackUrl) {
        super.onRequestResult(refreshType, state, jumpId, feedbackUrl);
    }

    @Override
    public void onDataLoaded(int refreshType, List clearList, int position,
                             List<Item> realTailList, ChannelSnapshot channelSnapshot, int effect, String jumpType) {
        // Pauses any playback before the superclass applies the new data. This relies on
        // videoPlayLogic having been created by isEnabled.
        videoPlayLogic.getPlaybackController().pause();
        super.onDataLoaded(refreshType, clearList, position, realTailList, channelSnapshot, effect, jumpType);
    }

    @Override
    public void onDataLoadedDetail(int refreshType, List clearList, int position, int totalSize,
                                   List cachedList, ChannelSnapshot chlSnapshot,
                                   int offset, boolean shouldInsertLastRead, boolean shouldDelayRefresh,
                                   boolean shouldNotifyNoRefresh, boolean cachedVideoDataNew, long localRefreshTime) {
        // The login item is inserted before super, so the superclass sees it as part of clearList.
        // This happens only for a hobby refresh type with position greater than 0.
        if (isHobbyType(refreshType)) {
            if (position > 0) {
                insertLoginItem(clearList);
            }
        }
        super.onDataLoadedDetail(refreshType, clearList, position, totalSize, cachedList,
                chlSnapshot, offset, shouldInsertLastRead, shouldDelayRefresh,
                shouldNotifyNoRefresh, cachedVideoDataNew, localRefreshTime);


        // Red dots are cleared only for a hobby type with new cached video data and a logged-in
        // user.
        if (isHobbyType(refreshType) && cachedVideoDataNew) {
            if (isUserLoggedIn()) {
                resetHobbyCounter();
            }
        }

    }

    @Override
    public boolean isTipsDisabled(int queryType) {
        return isAttentionType(queryType);
    }

    @Override
    public void beforeDataUpdate(int refreshType, List clearList, int position,
                                 List<Item> realTailList, ChannelSnapshot channelSnapshot, int effect, String jumpType) {
        // Routes through onDataLoaded, so playback is also paused before this data update.
        onDataLoaded(refreshType, clearList, position, realTailList, channelSnapshot, effect, jumpType);
    }
}
