/*
 * Runs the page-type "207" detail page on top of AlbumDetailPage and moves videos already marked
 * read to the end of the list before the base class applies it. scheduleTipsCheck marks the
 * current video read, so on later loads, once another video is current, that one is moved too.
 * refreshHeader then drops the current item from the list. setFootVisible opens the first hobby
 * video in the adapter through onItemClick5.
 */
package app.album.detail;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.ui.listitem.ListItemHelper;

import channel.bar.skin.ChannelBarSkinPicMgr;
import app.log.upload.UploadLog;
import app.prefs.NewsReadSp;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.video.detail.PageState;
import app.video.detail.darkmode.BossReporter;
import app.video.detail.darkmode.WelmeMexDetailDarkModeFragment;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Function 过滤重复视频控制器
 */
public class RepeatVideoDetailController extends AlbumDetailPage {
    /**
     * Items moved to the end in the latest applyDetailList pass; the list is cleared at the start
     * of each pass.
     */
    public ArrayList<Item> repeatItems = new ArrayList<>();

    /**
     * Copy of the list taken before filtering; the catch block in applyDetailList restores the
     * list from it.
     */
    public ArrayList<Item> allItems = new ArrayList<>();

    public RepeatVideoDetailController(WelmeMexDetailDarkModeFragment builder, Bundle guest) {
        super(builder, guest);
    }

    /**
     * 刷新头部处理，之后从列表中移除当前视频
     */
    @Override
    public void refreshHeader(ArrayList<Item> detailDataList, Item item) {
        super.refreshHeader(detailDataList, item);
        // This class returns "207" from getPageType, so the removal runs after every header
        // refresh here; ArrayList.remove matches the item with equals.
        if (getPageType().equals("207")) {
            detailDataList.remove(currentItem);
        }
    }

    @Override
    public boolean hasNextItem() {
        return albumAdapter.getItemAt(currentIndex + 1) != null;
    }

    /**
     * 绑定页面控件事件
     */
    @Override
    public void bindListeners() {
        titleBar.setBackBtnClickListener(backClickListener);
        refreshLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshLayout.showState(3);
                detailData.setLoading(true);
                resetAdState(currentItem, channel, getPageType(), albumAdapter, isAlbumPage());
                ClickReporter.getInstance().report(view);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void onItemClick5(Item item, int index) {
        // expose_from is defaulted only when empty, so a value set by the caller, such as
        // "next_article" from setFootVisible, is kept.
        if (StringUtils.isEmpty(item.expose_from)) {
            item.expose_from = "list";
        }
        item.setPageType("detail");

        // The new item is stored on the controller and in the detail data before onAlbumItemClick
        // and resetAdState run, so both work on it.
        currentItem = item;
        detailData.setCurrentItem(item);
        bottomInited = false;
        UploadLog.logDebug("NewVDControllerRefresh", "item : " + item.getId() + " title : " + item.getTitle());

        detailData.setLoading(true);
        recyclerView.setSelection(0);
        onAlbumItemClick(item, index);
        resetAdState(currentItem, channel, getPageType(), albumAdapter, isAlbumPage());
    }

    /**
     * 标记当前视频已读
     */
    @Override
    public void scheduleTipsCheck() {
        // Marking the item read before super means applyDetailList treats this video as read on
        // later loads, once it is no longer the current item.
        NewsReadSp.markItemRead(currentItem);
        super.scheduleTipsCheck();
    }

    @Override
    public void playNextVideo() {
        startPlay2(darkModeItemView, currentItem, 0, false, true, -1);
    }

    @Override
    public void disableRecycler() {
        albumAdapter.setRecyclerDisabled(true);
    }

    @Override
    public void playCurrentItem(boolean disableRecmThisTime) {
        super.playCurrentItem(disableRecmThisTime);
    }

    @Override
    public void setFootVisible(boolean isShow) {
        if (albumAdapter != null) {
            Item item = null;
            // currentIndex is moved to the first hobby video; when none matches it keeps its value.
            for (int i = 0; i < albumAdapter.getDataCount(); i++) {
                Item candidate = albumAdapter.getItemAt(i);
                if (ListItemHelper.isHobbyVideoItem(candidate)) {
                    currentIndex = i;
                    item = candidate;
                    break;
                }
            }
            // With no match, item stays null.
            if (item != null) {
                // Example: with adapter items A, B (hobby), C, currentIndex becomes 1 and B is
                // opened with expose_from "next_article".
                item.expose_from = "next_article";
                onItemClick5(item, 0);
            }
        }
    }

    @Override
    public void restartPlayback() {
        super.restartPlayback();
    }


    @Override
    public void setHeaderTitle(Item item) {
        // A null title becomes an empty string before it is wrapped.
        String title = StringUtils.emptyIfNull(item.getTitle());
        SpannableString spanString = new SpannableString(title);
        albumHeaderView.setTitle(spanString);
    }

    @Override
    public void applyDetailList(ArrayList<Item> detailDataList, PageState newPageState, boolean isRefresh, boolean isFromReload, String refreshType) {
        try {
            // The early return still passes through finally, so super receives the list unchanged
            // when the remote switch is off or the list holds fewer than two items.
            if (!RemoteValuesHelper.getIsFilterDetailRepeatVideo()
                    || detailDataList == null || detailDataList.size() <= 1) {
                return;
            }
            // The snapshot is taken before any removal, so the catch block can put back the full
            // list.
            if (null != allItems) {
                allItems.clear();
                allItems.addAll(detailDataList);
            }
            if (null != repeatItems) {
                repeatItems.clear();
            }
            // Removal goes through the iterator so the list can shrink while it is walked; null
            // items and items sharing the current item's id stay where they are.
            for (Iterator<Item> iterator = detailDataList.iterator(); iterator.hasNext(); ) {
                Item item = iterator.next();
                if (item != null && !item.getId().equals(currentItem.getId()) &&
                        NewsReadSp.isItemRead(item)) {
                    repeatItems.add(item);
                    iterator.remove();
                }
            }
            // Read items are appended in their original order, so nothing is dropped. Example:
            // [current, A read, B, C read] becomes [current, B, A, C], and the report counts 2.
            if (repeatItems != null && repeatItems.size() > 0) {
                detailDataList.addAll(repeatItems);
                BossReporter.reportRepeatVideoFilter(repeatItems.size(), currentItem, null);
            }

        } catch (Exception e) {
            // On any exception detailDataList is restored from the snapshot in allItems before
            // super runs.
            UploadLog.logDebug("BaseVideoDetailController", e.getMessage());
            if (detailDataList == null) {
                detailDataList = new ArrayList<>();
            }
            detailDataList.clear();
            detailDataList.addAll(allItems);
        } finally {
            // finally runs on every path, so super always gets the list, whether filtered,
            // untouched or restored.
            super.applyDetailList(detailDataList, newPageState, isRefresh, isFromReload, refreshType);
        }


    }


    /**
     * Both of these overrides are empty and do not call super, so the base page-state and
     * play-index handling does not run on this page.
     */
    @Override
    public void applyPageState(PageState newPageState) {

    }

    @Override
    public void syncPlayIndex() {

    }

    @Override
    public String getPageType() {
        return "207";
    }

    @Override
    public String getPageScene() {
        return "NewVideoDetail";
    }


    @Override
    public boolean shouldUseLightBar(boolean hasCachedList) {
        // A cached list always gets the light bar. Otherwise a shown channel-bar skin decides
        // through its style flag, and failing that, night mode decides.
        if (hasCachedList) {
            return true;
        } else if (ChannelBarSkinPicMgr.getInstance().isBarSkinShown()) {
            return ChannelBarSkinPicMgr.getInstance().isSkinStyleEnabled();
        } else {
            return ThemeManager.getInstance().isNightMode();
        }
    }
}
