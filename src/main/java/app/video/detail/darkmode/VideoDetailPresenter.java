/*
 * Holds the state of one dark-mode video detail page and turns the list data it receives into item
 * lists for the fragment it was built with. parseArguments reads the launch bundle into a clone of
 * the item, saves that item's original comment fields and switches commenting off.
 * setVideoListData then merges each delivery with the current item, drops wrappers whose entity id
 * is already in entityMap, finds targetVid and hands the list to detailView, optionally scrolling
 * to it. pageIndex and refreshing decide what counts as a first page and when entityMap is
 * emptied. Lifecycle calls go to pageView, which attachView links back to this object and reset
 * destroys.
 */
package app.video.detail.darkmode;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.news.kkvideo.detail.data.VideoDetailListItemDataWrapper;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ItemExtraUiConfig;
import com.tencent.news.model.pojo.VideoChannel;
import com.tencent.news.model.pojo.VideoInfo;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.system.Application;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import androidx.annotation.NonNull;

import app.album.detail.DetailListCallback2;
import app.album.detail.VideoDetailJumpHelper;
import app.welmemex.KkSyncCache;
import app.log.upload.UploadLog;
import app.player.detail.anim.PlayerViewProxy;
import app.util.CollectionUtils2;
import app.video.channel.list.RecommendInserter;
import app.video.detail.PageState;
import app.videoutil.VideoDetailUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 主要操作视频详情的数据
 */
public class VideoDetailPresenter implements DetailListCallback2<Item>, RecommendInserter {

    /**
     * Tests an item together with its position in a list.
     */
    public interface ItemFilter {
        boolean matches(Item item, int index);
    }

    /**
     * 相关推荐 id 与  data 的对应关系
     */
    public HashMap<String, KkVideosEntity> entityMap = new HashMap<>();

    /**
     * Compared with "4" and "208" to force the header and footer flags on, passed to the
     * VideoDetailJumpHelper checks, and copied onto every listed item.
     */
    public String pageType;
    public String channelId;
    public KkVideosEntity kkEntity;
    /**
     * targetVid is the vid searched for in the first page; its position becomes targetIndex.
     */
    public String schemeFrom, schemeParam, targetVid;

    /**
     * 2 marks a reply page; parseArguments stores -1 when the bundle has no value.
     */
    public int pageStyle;
    public String replyId;
    /**
     * Set by requestRefresh or setRefreshing; while true, setVideoListData empties entityMap
     * first, and a delivery with hasData false clears it.
     */
    public boolean refreshing = false;
    public boolean lazyInit = true;

    public List<GuestInfo> likeUsers; //点赞的用户列表

    public WelmeMexDetailDarkModeFragment detailView; //视频详情页 View

    public app.video.detail.VideoDetailPresenter pageView; //视频详情页 controller
    /**
     * Stays 0 when targetVid is missing or not found, and 0 never triggers a scroll.
     */
    public int targetIndex;

    /**
     * The item's values from before commenting was switched off; restoreCommentState writes them
     * back, and applyCommentState uses them when isOverDate is false.
     */
    public String savedDisableDeclare, savedCommentId, savedCommentNum;
    /**
     * Used by applyCommentState in place of the saved values when isOverDate is true.
     */
    public String enabledCommentNum, enabledCommentId;

    public int pageIndex = 0; //从 0 开始
    /**
     * -1 means no position; resetVideoPosition puts it back to -1.
     */
    public long videoPosition = -1; //视频未播放时，临时变量，用于传递播放进度
    public Item currentItem;

    /**
     * 列表初始加载完成后，所显示的数量
     */
    public int listSize = 0;

    /**
     * 记录列表数据的起始位置
     */
    public int baseIndex = 0;

    /**
     * 0 when no pageView is attached.
     */
    public int getOffset() {
        return pageView != null ? pageView.getVideoInsertNum2() : 0;
    }

    /**
     * 完成加载更多
     */
    public void loadMore() {
        // Pauses pageView only when no refresh is running; without pageView nothing happens.
        if (!refreshing && null != pageView) {
            pageView.onPause();
        }
    }

    /**
     * 重新加载列表及播放
     */
    public void reloadList() {
        if (null != pageView) {
            pageView.onResume();
        }
    }

    /**
     * 是否是回答列表页
     */
    public boolean isReplyPage() {
        return pageStyle == 2;
    }

    /**
     * 恢复评论设置。disable declare、 comment id 和评论数
     */
    public void restoreCommentState() {
        // The saved fields are set to null after use so the next parseArguments captures fresh
        // values, since it only saves into empty fields.
        if (null != currentItem) {
            currentItem.disableDeclare = savedDisableDeclare;
            savedDisableDeclare = null;
            currentItem.setCommentid(savedCommentId);
            savedCommentId = null;
            currentItem.setCommentNum(savedCommentNum);
            savedCommentNum = null;
        }
    }

    /**
     * Destroys and drops pageView, so methods that read pageView fall back to 0 or null
     * afterwards; saved comment fields and targetIndex are left as they are.
     */
    public void reset() {
        refreshing = false; //loading 标识
        pageIndex = 0;
        listSize = 0;
        baseIndex = 0;
        currentItem = null;
        kkEntity = null;
        if (null != entityMap) {
            entityMap.clear();
        }
        if (null != pageView) {
            pageView.destroy();
            pageView = null;
        }
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * 记录该列表是哪个一级列表逻辑来的
     * @param items 数据源集合
     */
    private void setVideoPageJumpType(ArrayList<Item> items) {
        // Null entries are skipped and stay in the list unchanged.
        for (int i = 0; i < items.size(); ++i) {
            Item item = items.get(i);
            if (item != null) {
                item.videoPageJumpType = this.pageType;
            }
        }
    }

    public VideoDetailPresenter(WelmeMexDetailDarkModeFragment detailView, String pageType) {
        this.detailView = detailView;
        this.pageType = pageType;
    }

    /**
     * Stores a clone instead of the passed object, and a pageIndex of 0 makes the next delivery be
     * handled as a first page; the argument must not be null.
     */
    public void setCurrentItem(Item currentItem) {
        pageIndex = 0;
        this.currentItem = currentItem.clone();
    }

    /**
     * Returns false after giving the fragment empty parameters when the bundle or item is missing,
     * and false when any step throws; true otherwise.
     */
    public boolean parseArguments(Bundle bundle) {
        if (bundle == null) {
            detailView.setParams(null, null, channelId, "", lazyInit);
            return false;
        }
        try {
            if (bundle.containsKey("com.tencent.news.detail")) {
                currentItem = bundle.getParcelable("com.tencent.news.detail");
            }
            if (currentItem == null) {
                detailView.setParams(null, null, channelId, "", lazyInit);
                return false;
            }
            // The edits below (comment items, disableDeclare, title, header flags) apply to the
            // clone.
            currentItem = currentItem.clone();
            currentItem.setCommentItems(null);
            currentItem.setPageType("detail");
            channelId = bundle.getString("com.tencent_news_detail_chlid");
            schemeFrom = bundle.getString("scheme_from");
            schemeParam = bundle.getString("scheme_param");
            targetVid = bundle.getString("com.tencent.news.play_video");
            // Lazy init stays on unless the bundle turns it off.
            lazyInit = bundle.getBoolean("need_lazy_init", true);
            kkEntity = bundle.getParcelable("welmemex_entity");

            // 回答页面相关参数
            pageStyle = bundle.getInt("page_style", -1);
            if (pageStyle == 2) {
                replyId = bundle.getString("reply_id_key", "");
            } else {
                replyId = "";
            }

            videoPosition = bundle.getLong("video_position", -1);

            // Only captured while empty, so calling this again before restoreCommentState cannot
            // overwrite the original value with the "1" set below.
            if (TextUtils.isEmpty(savedDisableDeclare)) {
                // 进来的时候，保存原始字段，然后条目设上，不能评论
                savedDisableDeclare = currentItem.disableDeclare;
                currentItem.disableDeclare = "1";
            }
            // The same header and footer flags are put on the matching wrapper item in
            // setVideoListData.
            if ("4".equals(pageType) ||
                    "208".equals(pageType)) {
                if (currentItem.extraUiConfig == null) {
                    currentItem.extraUiConfig = new ItemExtraUiConfig();
                }
                currentItem.extraUiConfig.header = "1";
                currentItem.extraUiConfig.footer = "1";
            }
            // 专辑页的第一个
            if (kkEntity != null && !TextUtils.isEmpty(kkEntity.getTitle())) {
                currentItem.title = kkEntity.getTitle();
            }

            // 保存原始的 comment id 和评论数
            if (TextUtils.isEmpty(savedCommentId)) {
                savedCommentId = currentItem.getCommentid();
            }
            if (TextUtils.isEmpty(savedCommentNum)) {
                savedCommentNum = currentItem.getCommentNum();
            }
            currentItem.temp_seq = 0;

            //分发数据到各个子View
            detailView.setParams(schemeFrom, currentItem, channelId, "", lazyInit);
            prepareDefaults();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // id 映射 entity，相关视频中排除这个视频
        if (kkEntity != null && VideoDetailJumpHelper.isJumpTypeAllowed(pageType)) {
            entityMap.put(kkEntity.getId(), kkEntity);
        }
        return true;
    }

    /**
     * 连接 pageView
     */
    public void attachView(@NonNull app.video.detail.VideoDetailPresenter pageView) {
        // Links both ways: pageView gets this presenter as its callback.
        this.pageView = pageView;
        this.pageView.attachView(this);
    }

    /**
     * 标记刷新中，并让 pageView 更新当前条目
     */
    public void requestRefresh(boolean preLoadAD) {
        // The flag is set even without pageView, so the next delivery still empties entityMap.
        refreshing = true;
        if (pageView != null) {
            pageView.updateItem(currentItem, preLoadAD);
        }
    }

    private void prepareDefaults() {

    }


    @Override
    public void onItemUpdated(Item item) {

    }

    @Override
    public void setPageInfo(int pageStyle, String pageType) {
        if (null != detailView) {
            detailView.setPresenterSource(pageStyle, pageType);
        }
    }

    @Override
    public void setVideoListWithoutMerge(ArrayList<VideoDetailListItemDataWrapper> dataList, final PageState newState, boolean hasData, boolean isRefreshFilter) {
        // Returns early when there is no item, the fragment's parent view is missing or not
        // visible, or the list is empty; the fragment then gets a null list.
        if (currentItem == null || detailView == null || detailView.getParentView() == null || detailView.getParentView().getVisibility() != View.VISIBLE || CollectionUtils2.isEmpty(dataList)) {
            if (detailView != null) {
                detailView.setPresenterList(null, null, isRefreshFilter, hasData, "");
            }
            return;
        }
        // refreshing is cleared only when hasData is false.
        if (refreshing && !hasData) {
            refreshing = false;
        }
        // No merging or de-duplication here; each wrapper's newsItem is taken as is, nulls
        // included.
        ArrayList<Item> list = new ArrayList<>(dataList.size());
        for (VideoDetailListItemDataWrapper wrapper : dataList) {
            list.add(wrapper.newsItem);
        }
        setVideoPageJumpType(list);
        detailView.setPresenterList(list, newState, isRefreshFilter, hasData, targetVid);
        // Both fragment setters get the same list, the simple one without a target vid.
        detailView.setPresenterListSimple(list, isRefreshFilter, hasData, "");
    }

    @Override
    public void setVideoListData(ArrayList<VideoDetailListItemDataWrapper> dataList, KkVideosEntity entity, final PageState newState, boolean hasData, boolean isRefreshFilter) {
        // Same early exit as in setVideoListWithoutMerge.
        if (currentItem == null || detailView == null || detailView.getParentView() == null || detailView.getParentView().getVisibility() != View.VISIBLE || CollectionUtils2.isEmpty(dataList)) {
            if (detailView != null) {
                detailView.setPresenterList(null, null, isRefreshFilter, hasData, "");
            }
            return;
        }
        // On refresh the ids from the earlier load are forgotten so the reloaded items are not
        // skipped as duplicates.
        if (refreshing) {
            entityMap.clear();
        }
        ArrayList<Item> list = new ArrayList(dataList.size());
        // 第一次拉取的时候merge默认值
        if (pageIndex == 0 && !TextUtils.isEmpty(VideoDetailUtils.getVid3(currentItem)) && !TextUtils.isEmpty(currentItem.title)
                && !TextUtils.isEmpty(currentItem.articletype)) {
            list.add(0, currentItem);
            // An entity for that same vid takes the item's title and is registered as already
            // shown.
            if (entity != null && TextUtils.equals(VideoDetailUtils.getVid3(currentItem), entity.getId())) {
                entity.setTitle(currentItem.getTitle());
                entityMap.put(entity.getId(), entity);
            }
        }
        int count = 0;
        for (VideoDetailListItemDataWrapper wrapper : dataList) {

            // Wrappers without an entity or a news item are left out entirely.
            if (wrapper.item == null) {
                continue;
            }
            // 确保 wrapper 有 newsItem
            if (wrapper.newsItem == null) {
                continue;
            }

            // The wrapper with the current vid takes the top slot, carrying over title, show type,
            // card, share style, topic and album title from the current item.
            if (TextUtils.equals(VideoDetailUtils.getVid3(wrapper.newsItem), VideoDetailUtils.getVid3(currentItem))) {
                // 标题以主页为准
                wrapper.newsItem.setTitle(currentItem.getTitle());
                if (wrapper.newsItem.video_channel != null && wrapper.newsItem.video_channel.video != null
                        && currentItem.video_channel != null && currentItem.video_channel.video != null) {
                    wrapper.newsItem.video_channel.video.showType =
                            currentItem.video_channel.video.showType;
                }
                wrapper.newsItem.card = currentItem.card;
                wrapper.newsItem.shareStyle = currentItem.shareStyle;
                wrapper.newsItem.topic = ListItemHelper.getFirstTopic(currentItem);
                wrapper.newsItem.zjTitle = currentItem.zjTitle;
                if ("4".equals(pageType) ||
                        "208".equals(pageType)) {
                    if (wrapper.newsItem.extraUiConfig == null) {
                        wrapper.newsItem.extraUiConfig = new ItemExtraUiConfig();
                    }
                    wrapper.newsItem.extraUiConfig.header = "1";
                    wrapper.newsItem.extraUiConfig.footer = "1";
                }
                // Removes the placeholder if it was added; otherwise the list is unchanged.
                list.remove(currentItem);
                list.add(0, wrapper.newsItem);
                // count counts vid matches and stops at 4, so only the second and third matches
                // are logged: 0 no log, 1 log, 2 log, 3 no log.
                if (count > 0 && count < 3) { // 后面	3个
                    UploadLog.logDebug("NewVDControllerRefresh", "tmp item :" + wrapper.newsItem.getId() + " tmp title : " + wrapper.newsItem.getTitle());
                }
                if (count <= 3) {
                    count++;
                }

            }
            // Skips the add when the entity id is already known, for example registered above or
            // from an earlier page.
            if (entityMap.containsKey(wrapper.item.getId())) {
                continue;
            }
            list.add(wrapper.newsItem);
            entityMap.put(wrapper.item.getId(), wrapper.item);
        }

        if (dataList != null && dataList.size() > 0) {
            // The guard above ensures dataList has a first element here.
            likeUsers = dataList.get(0).likeUser;
        }
        // On the first page, for jump types not allowed by VideoDetailJumpHelper, the response
        // entity is adopted and fills vid, image and title when the item has no vid.
        if (pageIndex == 0 && !VideoDetailJumpHelper.isJumpTypeAllowed(pageType) && entity != null) {
            kkEntity = entity;
            // id 为空时用 entity 的数据补全
            if (TextUtils.isEmpty(VideoDetailUtils.getVid3(currentItem))) {
                if (currentItem.video_channel == null) {
                    currentItem.video_channel = new VideoChannel();
                }

                if (currentItem.video_channel.video == null) {
                    currentItem.video_channel.video = new VideoInfo();
                }

                currentItem.video_channel.video.vid = entity.getId();
                currentItem.video_channel.video.img = entity.getImageurl();
                currentItem.title = entity.getTitle();
            }
        }
        // 使用返回推荐列表对齐推送数据
        String id = VideoDetailUtils.getVid3(currentItem);
        // Gives the current video's entity an algorithm info when it has none, taking it from the
        // response entity first and otherwise from the current item.
        if (!TextUtils.isEmpty(id) && entityMap.containsKey(id)) {
            KkVideosEntity tmp = entityMap.get(id);
            if (tmp != null && TextUtils.isEmpty(tmp.getAlginfo())) {
                if (entity != null && !TextUtils.isEmpty(entity.getAlginfo())) {
                    tmp.setAlginfo(entity.getAlginfo());
                } else if (Item.safeGetAlgInfo(currentItem) != null) {
                    tmp.setAlginfo(Item.safeGetAlgInfo(currentItem));
                }
            }
        }

        // First page only: targetIndex becomes the position of the first item whose vid equals
        // targetVid; if none matches it keeps its old value.
        if (pageIndex == 0 && !TextUtils.isEmpty(targetVid)) {
            int index = 0;
            for (Item item : list) {
                if (item != null && item.getVideoChannel() != null && !TextUtils.isEmpty(item.getVideoChannel().getVideo().getVid())) {
                    if (item.getVideoChannel().getVideo().getVid().equals(targetVid)) {
                        targetIndex = index;
                        break;
                    }
                }
                ++index;
            }
        }

        setVideoPageJumpType(list);
        // Scrolls only when the page came from a scheme and the target is below the first row.
        boolean needScroll = !TextUtils.isEmpty(schemeFrom) && targetIndex > 0;

        detailView.setPresenterList(list, newState, isRefreshFilter, hasData, targetVid);
        // For first pages without more data, listSize records the initial list length and
        // baseIndex restarts at 0.
        if (!VideoDetailJumpHelper.isJumpTypeAllowed(pageType) && !hasData && pageIndex == 0) {
            baseIndex = 0;
            listSize = list.size();
        }
        // pageIndex advances only when hasData is false, so the first-page branches run until such
        // a delivery.
        if (!hasData) {
            ++pageIndex;
        }
        if (refreshing && !hasData) {
            refreshing = false;
        }
        if (needScroll) {
            scrollTo(targetIndex);
        }
        detailView.setPresenterListSimple(list, isRefreshFilter, hasData, needScroll ? targetVid : "");

        // Stores the number of wrappers received, keyed by the current item's vid.
        if (VideoDetailJumpHelper.isRemoteJumpTypeValid(pageType)) {
            KkSyncCache.getInstance().setVideoCount(currentItem.getVideoVid(), dataList.size());
        }
    }

    /**
     * 滚动到指定位置
     *
     * @param index 列表位置
     */
    private void scrollTo(final int index) {
        // The comment view counts as showing when the fragment or its dark-mode comment holder
        // reports it; the jump is skipped then, otherwise the row is placed below the channel bar.
        boolean isShowingCommentView = detailView.isCommentVisible();
        if (detailView.getDarkModeCommentHolder() != null) {
            isShowingCommentView = isShowingCommentView | detailView.getDarkModeCommentHolder().isShowing();
        }
        final PullRefreshRecyclerView recyclerView = detailView.getRecyclerView();
        if (!isShowingCommentView) {
            recyclerView.setSelectionFromTop(index, PlayerViewProxy.channelBarHeight);
        }

        // doScrolled runs 100 ms later even when the jump was skipped.
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                recyclerView.doScrolled();
            }
        }, 100L);
    }

    @Override
    public void setListDataWithFlag(ArrayList<VideoDetailListItemDataWrapper> data, boolean hasNextPage, String isLoadMore) {

    }

    @Override
    public void setListDataAt(ArrayList<VideoDetailListItemDataWrapper> data, int query) {
        // query 1 clears the fragment's list; any other value only signals a visibility change.
        if (query == 1) {
            detailView.setPresenterList(null, null, true, false, "");
        } else {
            detailView.onPageVisibleChanged();
        }
    }

    @Override
    public void setListData(ArrayList<VideoDetailListItemDataWrapper> data) {
        detailView.onPageVisibleChanged();
    }

    @Override
    public Item getCurrentItem() {
        return currentItem;
    }

    /**
     * 记录下一条目的 entity
     */
    @Override
    public void onItemChanged(int position, Item currentItem, Item nextItem) {
        // Registering the next item's entity keeps it from being added again when a later page
        // contains it.
        if (nextItem != null && nextItem.getKkVideosEntity() != null) {
            entityMap.put(nextItem.getKkVideosEntity().getId(), nextItem.getKkVideosEntity());
        }
    }

    /**
     * 从 scheme 的参数或 extinfo 中判断是否带有 isWorldCup=1
     */
    private boolean isWorldCupScheme(String scheme) {
        // A query parameter named isWorldCup (any case) decides at once; otherwise the last
        // extinfo value is searched, e.g. extinfo "a=2,isWorldCup=1" gives true.
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        Uri uri = Uri.parse(scheme);
        String extInfo;
        try {
            Iterator<String> iterator = uri.getQueryParameterNames().iterator();
            extInfo = "";
            while (iterator.hasNext()) {
                String name = iterator.next();
                String value = uri.getQueryParameter(name);
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                    if (name.equalsIgnoreCase("isWorldCup")) {
                        return "1".equals(value);
                    }
                    if (name.equals("extinfo")) {
                        extInfo = value;
                    }
                }
            }
        } catch (Throwable e) {
            return false;
        }
        if (TextUtils.isEmpty(extInfo)) {
            return false;
        }
        String lowerExtInfo = extInfo.toLowerCase();
        int index = lowerExtInfo.indexOf("isworldcup=");
        if (index >= 0) {
            // 11 is the length of "isworldcup=", so the text right after the equals sign must
            // start with "1".
            index += 11;
            return lowerExtInfo.substring(index).startsWith("1");
        }
        return false;
    }

    public void release() {

    }

    public int getListSize() {
        return listSize;
    }

    public String getListKey() {
        // null when no pageView is attached.
        return pageView != null ? pageView.getDetailScheme() : null;
    }

    public long getVideoPosition() {
        return videoPosition;
    }

    public void resetVideoPosition(){
        videoPosition = -1;
    }

    public int getCount() {
        // 0 when no pageView is attached.
        return pageView != null ? pageView.getAlbumShowNum() : 0;
    }


    /**
     * Skipped for jump types allowed by VideoDetailJumpHelper; after restoreCommentState the saved
     * values are null and are written as such.
     */
    public void applyCommentState(boolean isOverDate) {
        if (VideoDetailJumpHelper.isJumpTypeAllowed(pageType)) {
            return;
        }

        if (null != currentItem) {
            currentItem.setCommentNum(isOverDate ? enabledCommentNum : savedCommentNum);
            currentItem.setCommentid(isOverDate ? enabledCommentId : savedCommentId);
        }
    }

    public KkVideosEntity getKkEntity() {
        return kkEntity;
    }

    public String getSchemeFrom() {
        return schemeFrom;
    }

    public String getReplyId() {
        return replyId;
    }

    // The list and recommendation calls, under the names this presenter handles them by.

    @Override
    public void setListDataWithCallback(ArrayList<VideoDetailListItemDataWrapper> dataList, final PageState newState, boolean hasData, boolean isRefreshFilter) {
        // Same as setVideoListWithoutMerge, so the list is passed on without de-duplication.
        setVideoListWithoutMerge(dataList, newState, hasData, isRefreshFilter);
    }

    @Override
    public void onItemAdded(Item item) {
        // Forwards to the single-argument onItemUpdated.
        onItemUpdated(item);
    }

    @Override
    public void onItemUpdated(int position, Item currentItem, Item nextItem) {
        // Registers the next item's entity via onItemChanged.
        onItemChanged(position, currentItem, nextItem);
    }

    /**
     * Where the detail was opened from (the scheme's from), reported with the stay time.
     */
    public String getRecommendSource() {
        return getSchemeFrom();
    }

    public Item getItem() {
        return getCurrentItem();
    }

    public void setLoading(boolean loading) {
        // Sets the same flag as setRefreshing.
        setRefreshing(loading);
    }
}
