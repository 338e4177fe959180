/*
 * Lets the user edit the channel bar: one drag-and-drop grid shows the selected channels, and a
 * second grid shows either recommended or local candidates, chosen by a tab controller. Taps and
 * drags go through ChannelDragHelper and ChannelAnimator. Their animation-end callbacks change the
 * shared lists selectedChannels, recommendChannels and localChannels, and record one
 * ChannelSettingCommand per touched channel. On finish, the selection is compared with
 * ChannelDataManager's list, reported, and if it changed the commands are pushed to the data
 * layer; the result intent may carry a channel id. onCreate must run initView, then loadChannels,
 * then initPresenters, because each step uses views or adapters made by the one before it.
 */
package com.tencent.news.ui.menusetting;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.menusetting.view.DragDropGridView;
import com.tencent.news.ui.view.InterceptScrollView;
import com.tencent.news.ui.view.ObservableScrollView;

import report.api.click.ClickReporter;
import app.channel.data.ChannelDataManager;
import app.channel.config.prefs.ChannelPrefs;
import app.log.upload.UploadLog;
import app.valtalio.BossReportBuilder;
import app.valtalio.CommonParams;
import app.valtalio.AlveRexSdk;
import app.prefs.RemoteConfigStore;
import app.article.meta.RedDotManager;
import app.news.request.NewsRequestFactory;
import app.report2.BossReporter;
import app.thread.TaskDispatcher;
import app.channel.content.MainChannelUtils;
import channel.edit.ChannelEditView;
import channel.edit.grid.ChannelMenuAdapter;
import channel.edit.grid.ChannelSelectedGridAdapter;
import app.menusetting.dragdrop.ChannelAnimator;
import app.menusetting.dragdrop.ChannelDragHelper;
import app.menusetting.dragdrop.ChannelTabController;
import app.core.news.ui.view.ScrollListener;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import g.p.e0.o2.immersive.ImmersiveHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public class MenuSettingActivity extends BaseActivity implements ChannelEditView {
    /**
     * Grid of the channels currently selected, bound to menuAdapter in loadChannels.
     */
    public DragDropGridView selectMenuGrid;
    public ChannelMenuAdapter menuAdapter;
    /**
     * Working copy of the selection, taken from ChannelDataManager.getAllChannelInfos and changed
     * in place by every add, remove and reorder; saveChannelOrder later compares it with the data
     * manager's list.
     */
    public List<ChannelInfo> selectedChannels;
    /**
     * Candidate grid whose adapter is swapped between localAdapter and recommendAdapter by
     * onSwitchChanged.
     */
    public DragDropGridView menuListGrid;
    /**
     * Local candidates not already selected, new ones first, capped at 24 entries in loadChannels.
     */
    public List<ChannelInfo> localChannels;
    public List<ChannelInfo> recommendChannels;
    public ChannelSelectedGridAdapter recommendAdapter;
    public ChannelSelectedGridAdapter localAdapter;

    
    public View settingTitle;
    public TextView settingTitleText;
    public ImageView completeButton;
    public View dragContainer;
    public InterceptScrollView scrollView;
    public ImageView listTopShadow;

    public TextView toolTips;
    public TextView dragTips;
    public View mask;

    public View titleHeaderDivider;
    public View moreChannelBarDiv;

    public TextView customMenuMore;
    public View customMenuMoreClick;
    public ImageView customMenuMoreArrow;

    /**
     * Change log sent to the data layer on finish; recordSettingCommand keeps at most one entry
     * per channel, and newOrder -1 means the channel was removed from the selection.
     */
    public ArrayList<ChannelSettingCommand> channelSettingCommands;

    public ChannelTabController channelSwitchHelper;
    public ChannelDragHelper dragDropHelper;

    public ChannelAnimator dragAnimator;

    public View dragButton;
    public LinearLayout customMenuBtnLayout;
    public TextView channelItem;
    /**
     * Empty-state image for the recommend tab; it is made VISIBLE, INVISIBLE or GONE depending on
     * the active tab and whether recommendChannels is empty.
     */
    public ImageView noItemTips;

    public TextView menuEditBtn;
    
    public TextView menuRecommendTips;
    public TextView menuRecommendClickTips;

	public static final String TAG = "MenuSettingActivity";
    /**
     * Taken from the "selected_channel_id" intent extra and handed to menuAdapter; it stays empty
     * when the extra is absent.
     */
    public String selectedChannelId = "";
    /**
     * Set only when the user taps a channel outside edit mode; finish returns its id in preference
     * to the one derived from the change log.
     */
    public ChannelInfo selectedChannel = null;

    /**
     * Formats with Locale.CHINA. A bad format string or argument mismatch is caught and logged as
     * a warning, so logging never throws into the caller.
     */
    public static void log(String msg, Object...args) {
        try {
            UploadLog.logInfoAlt(TAG, String.format(Locale.CHINA, msg, args));
        } catch (Exception e) {
            UploadLog.logWarning(TAG, String.format(Locale.CHINA, "Exception in MenuSettingActivity #log, msg:%s", e.getMessage()));
        }
    }

    /**
     * 将新频道排在列表最前面，并从原列表中移除这些频道。
     */
    private List<ChannelInfo> sortPinnedFirst(List<ChannelInfo> chs) {
        // Reorders in two passes: new channels are pulled out of chs in their original order, then
        // whatever is left in chs is appended. This changes the caller's list. Example: [A,
        // B(new), C, D(new)] returns [B, D, A, C] and leaves chs as [A, C]. Null entries are
        // skipped by the new-channel check but stay in chs, so they land in the tail. A null chs
        // yields an empty list, never null.
        ArrayList<ChannelInfo> pinned = new ArrayList<>();

        if (chs != null) {
            for (Iterator<ChannelInfo> iter = chs.iterator(); iter.hasNext();) {
                ChannelInfo ch = iter.next();

                if (ch == null)
                    continue;

                if (ch.isNewChannel()) {
                    pinned.add(ch);
                    iter.remove();
                }
            }
            pinned.addAll(chs);
        }
        return pinned;
    }

    /**
     * Already-selected channels are stripped from both candidate lists before the new-first sort,
     * so a channel never shows in both grids. The Bundle argument is not read.
     */
    private void loadChannels(final Bundle b) {
        ChannelDataManager channelManager = ChannelDataManager.getInstance();

        // 即将显示的频道数据
        selectedChannels = channelManager.getAllChannelInfos();

        // 订阅推荐频道
        List<ChannelInfo> srvRecommend = channelManager.getChannelInfoList("recommend_channel");
        // 本地频道
        List<ChannelInfo> srvLocals = channelManager.getChannelInfoList("local_channel");

        if (srvLocals != null) {
            srvLocals.removeAll(selectedChannels);
        }

        if (srvRecommend != null) {
            srvRecommend.removeAll(selectedChannels);
            recommendChannels = sortPinnedFirst(srvRecommend);
        }
        // srvLocals may be null here; sortPinnedFirst then returns an empty list, so localChannels
        // is never null afterwards.
        localChannels = sortPinnedFirst(srvLocals);

        // subList returns a view backed by the sorted list, so later add and remove calls on
        // localChannels go through that view. Example: 30 locals keep only indices 0 to 23.
        if (localChannels.size() > 24) {
            localChannels = localChannels.subList(0, 24);
        }

        // 初始化频道设置命令
        channelSettingCommands = new ArrayList<>();

        // Only the selected grid gets its adapter here; the candidate adapters are attached to
        // menuListGrid later by onSwitchChanged.
        menuAdapter = new ChannelMenuAdapter(this);
        menuAdapter.setSelectedId(selectedChannelId);
        menuAdapter.setChannels(selectedChannels);

        selectMenuGrid.setAdapter(menuAdapter);
        menuAdapter.notifyDataSetChanged();

        recommendAdapter = new ChannelSelectedGridAdapter(this);
        recommendAdapter.setChannels(recommendChannels);

        localAdapter = new ChannelSelectedGridAdapter(this);
        localAdapter.setChannels(localChannels);
    }

    /**
     * Reverse of a selection: the channel goes to index 0 of its candidate list, chosen by type
     * ("local_channel" or otherwise recommend). It is logged with newOrder -1 and the tip text is
     * refreshed. It runs after the unselect animation and for removals returned through
     * onActivityResult.
     */
    private void unselectChannel(ChannelInfo info) {
        selectedChannels.remove(info);
        menuAdapter.setChannels(selectedChannels);
        menuAdapter.notifyDataSetChanged();

        if (info.getType().equals("local_channel")) {
            localChannels.add(0, info);
            localAdapter.setChannels(localChannels);
            localAdapter.notifyDataSetChanged();
        } else {
            recommendChannels.add(0, info);
            recommendAdapter.setChannels(recommendChannels);
            recommendAdapter.notifyDataSetChanged();
        }
        recordSettingCommand(info, -1);

        updateEditTips();
    }

    /**
     * Puts the channel at the end of the selection, takes it out of its candidate list, and logs
     * its new index as size - 1. Example: adding to 7 selected channels logs order 7.
     */
    private void appendSelectedChannel(ChannelInfo info) {
        selectedChannels.add(info);
        menuAdapter.setChannels(selectedChannels);
        menuAdapter.notifyDataSetChanged();

        if (info.getType().equals("local_channel")) {
            localChannels.remove(info);
            localAdapter.setChannels(localChannels);
            localAdapter.notifyDataSetChanged();
        } else {
            recommendChannels.remove(info);
            recommendAdapter.setChannels(recommendChannels);
            recommendAdapter.notifyDataSetChanged();
        }
        recordSettingCommand(info, selectedChannels.size() - 1);

        updateEditTips();
    }

    /**
     * Must run before loadChannels, which calls setAdapter on selectMenuGrid. Both grids get the
     * same 5dp and 13dp cell margins and the same cell size, so a cell moved between them keeps
     * its dimensions.
     */
    private void initView() {
        setContentView(R.layout.custom_menu);

        selectMenuGrid = (DragDropGridView) findViewById(R.id.select_menu_content);
        dragButton = findViewById(R.id.drag_button);
        customMenuBtnLayout = (LinearLayout) dragButton.findViewById(R.id.custom_menu_btn_layout);
        channelItem = (TextView) customMenuBtnLayout.findViewById(R.id.channel_item);

        dragButton.setVisibility(View.GONE);

        menuListGrid = (DragDropGridView) findViewById(R.id.menu_list_content);
        noItemTips = (ImageView) findViewById(R.id.noItemTips);

        final int horizonMargin = DeviceConfig.dpToPx(5);
        final int verticalMargin = DeviceConfig.dpToPx(13);
        final int childWidth = getResources().getDimensionPixelSize(R.dimen.custom_menu_btn_width);
        final int childHeight = getResources().getDimensionPixelSize(R.dimen.custom_menu_btn_height);

        selectMenuGrid.setCellHorizonMargin(horizonMargin);
        selectMenuGrid.setCellVerticalMargin(verticalMargin);
        selectMenuGrid.setChildSize(childWidth, childHeight);

        menuListGrid.setCellHorizonMargin(horizonMargin);
        menuListGrid.setCellVerticalMargin(verticalMargin);
        menuListGrid.setChildSize(childWidth, childHeight);

        // 标题区域
        settingTitle = findViewById(R.id.setting_title);
        settingTitleText = (TextView) findViewById(R.id.setting_title_text);
        completeButton = (ImageView) findViewById(R.id.menu_setting_complete);

        // Closing via the complete button goes through quitActivity, the same path as the back
        // key.
        completeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                quitActivity();

                ClickReporter.getInstance().reportClick(v);
            }
        });

        customMenuMore = (TextView) findViewById(R.id.custom_menu_more);
        customMenuMoreClick = findViewById(R.id.custom_menu_more_click);
        customMenuMoreClick.setVisibility(View.GONE);

        customMenuMoreArrow = (ImageView) findViewById(R.id.custom_menu_more_arrow);

        customMenuMoreClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainChannelUtils.openCityChannelDetail(MenuSettingActivity.this, selectedChannels, 0, "");

                ClickReporter.getInstance().reportClick(v);
            }
        });

        scrollView = (InterceptScrollView) findViewById(R.id.scroll_view);
        listTopShadow = (ImageView) findViewById(R.id.list_top_shadow);
        // The top shadow shows only while the list is scrolled away from its top (y != 0).
        scrollView.setScrollViewListener(new ScrollListener() {

            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx,
                    int oldy) {
                if (y == 0) {
                    listTopShadow.setVisibility(View.GONE);
                } else {
                    listTopShadow.setVisibility(View.VISIBLE);
                }
            }
        });

        toolTips = (TextView) findViewById(R.id.tool_tips);
        dragTips = (TextView) findViewById(R.id.drag_tips);
        mask = findViewById(R.id.mask);
        dragContainer = findViewById(R.id.drag_container);
        titleHeaderDivider = findViewById(R.id.title_header_divider_line);
        moreChannelBarDiv = findViewById(R.id.more_channel_bar_div);
        menuEditBtn = (TextView) findViewById(R.id.menu_edit_btn);

        // The null check keeps toggling from running before loadChannels has created the adapter.
        menuEditBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (menuAdapter != null) {
                    toggleEditMode();
                }

                ClickReporter.getInstance().reportClick(v);
            }
        });
        
        menuRecommendTips = (TextView) findViewById(R.id.menu_recommend_tips);
        menuRecommendClickTips = (TextView) findViewById(R.id.menu_recommend_click_tips);
    }

    /**
     * Resets both grids to WRAP_CONTENT so they re-measure after their item counts change; called
     * after a tab switch and after an activity result.
     */
    private void wrapGridHeights() {
        ViewGroup.LayoutParams params = menuListGrid.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        menuListGrid.setLayoutParams(params);

        params = selectMenuGrid.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        selectMenuGrid.setLayoutParams(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request 0, each returned command is replayed: newOrder -1 unselects the channel, any
        // other value inserts it at that index (clamped in insertSelectedChannel). HashMap
        // iteration has no fixed order, so several commands apply in an unspecified order. Heights
        // are rewrapped even when no data came back.
        if (requestCode == 0) {
            if (data != null) {
                HashMap<String, ChannelSettingCommand> changed = (HashMap<String, ChannelSettingCommand>) data
                        .getSerializableExtra("changed");

                for (ChannelSettingCommand cmd : changed.values()) {
                    int newOrder = cmd.newOrder;
                    if (newOrder == -1) {
                        unselectChannel(cmd.info);
                    } else {
                        insertSelectedChannel(cmd.info, newOrder);
                    }
                }
            }
            wrapGridHeights();
        }
    }

    /**
     * Static accessors let code that holds only the activity reference read its state or toggle
     * edit mode.
     */
    public static List<ChannelInfo> getSelectedChannels(MenuSettingActivity activity) {
        return activity.selectedChannels;
    }

    public static ImageView getListTopShadow(MenuSettingActivity activity) {
        return activity.listTopShadow;
    }

    public static ChannelMenuAdapter getMenuAdapter(MenuSettingActivity activity) {
        return activity.menuAdapter;
    }

    public static void toggleEditModeFor(MenuSettingActivity activity) {
        activity.toggleEditMode();
    }

    /**
     * The click handler calls this only when menuAdapter is non-null, so both branches can rely on
     * the adapter.
     */
    private void toggleEditMode() {
        if (!isUnderEditMode()) {
            enterEditMode("click_btn");
        } else {
            exitEditMode();
        }

    }

    @Override
    public boolean isUnderEditMode() {
        // Returns false until loadChannels has created the adapter.
        return menuAdapter != null && menuAdapter.isEditMode();
    }

    /**
     * Always reported with the "click_btn" way, because leaving edit mode is reached only through
     * toggleEditMode.
     */
    private void exitEditMode() {
        if (menuAdapter != null)
            menuAdapter.exitEditMode();
        menuEditBtn.setText("编辑");
        updateEditTips();

        reportEditState(false, "click_btn");
    }

    @Override
    public void enterEditMode(String type) {
        if (menuAdapter != null)
            menuAdapter.enterEditMode();

        menuEditBtn.setText("完成");
        updateEditTips();
        reportEditState(true, type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before the content view is set, so it precedes
        // super.onCreate and initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("selected_channel_id")) {
                selectedChannelId = intent.getStringExtra("selected_channel_id");
            }
        }

        // The order is fixed: views, then data and adapters, then presenters that bind to both,
        // then theme colours applied to the views.
        initView();
        loadChannels(savedInstanceState);
        initPresenters();
        applyTheme();

        if (settingTitle != null) {
            ImmersiveHelper.addImmersivePadding(dragContainer, this, 1);
        }
    }

    /**
     * Needs menuAdapter from loadChannels; the drag helper and the animator share the same two
     * grids and the floating dragButton.
     */
    private void initPresenters() {
        channelSwitchHelper = new ChannelTabController();
        channelSwitchHelper.bind(this);

        dragDropHelper = new ChannelDragHelper();
        dragDropHelper.bindHost(this, channelItem, dragButton, selectMenuGrid, menuListGrid);

        dragAnimator = new ChannelAnimator();
        dragAnimator.bindViews(this, selectMenuGrid, menuListGrid, customMenuBtnLayout, dragButton);

        menuAdapter.setDragHelper(dragDropHelper);
    }

    /**
     * 拖拽状态下受到保留频道个数限制，不允许删除更多频道了
     */
    @Override
    public void onDragDenied() {
        // The tip is refreshed only when the selected grid has shrunk to the tab count or less,
        // which in edit mode shows the keep-at-least message.
        int minSelection = ChannelDataManager.getInstance().getTabCount();
        if (selectMenuGrid.getChildCount() <= minSelection) {
            updateEditTips();
        }

    }

    @Override
    public void onChannelButtonClicked(ChannelInfo info) {
        // In edit mode a tap on a selected channel animates its removal; outside edit mode the tap
        // picks the channel and closes the page.
        if (isUnderEditMode()) {
            // The recommend list is about to receive the removed channel, so the empty-state image
            // is hidden ahead of time.
            if ("recommend_channel".equals(info.getType()) && recommendChannels.isEmpty()) {
                noItemTips.setVisibility(View.INVISIBLE);
            }

            // 频道类型与当前切换栏不一致时传 -1
            int lastItem;
            String currentChannel = this.channelSwitchHelper.getSelectedChannel();
            if (!currentChannel.equals(info.getType())) {
                lastItem = -1;
            } else {
                // 0 matches unselectChannel, which inserts the channel at the front of its
                // candidate list.
                lastItem = 0;
            }
            dragAnimator.animateUnselect(info, selectedChannels.indexOf(info), lastItem);
            new BossReportBuilder("boss_menu_setting_remove_click")
                    .log("channelId", info.getChannelId())
                    .send();
        } else {
            onChannelPicked(info);
        }
    }

    @Override
    public void onChannelSelected(ChannelInfo info) {
        // Insert position comes from remote config; values of 0 or less, or greater than the
        // selection size, fall back to appending. Example: with 10 selected, -1 gives 10, 3 gives
        // 3, and 12 gives 10. A config of 0 also appends, so a new channel is never placed first.
        int index = RemoteConfigStore.getInt2("key_channel_select_order", -1);
        if (index <= 0 || index > selectedChannels.size()) {
            index = selectedChannels.size();
        }
        UploadLog.logVerbose(TAG,"select new channel:" + info.getChannelId() + "  order is:" + index);
        if ("recommend_channel".equals(info.getType())) {
            // Size 1 means this channel is the last recommended one, so the empty-state image is
            // shown once it leaves.
            if (recommendChannels.size() == 1) {
                noItemTips.setVisibility(View.VISIBLE);
            } 
            int dragIndex = recommendChannels.indexOf(info);
            dragAnimator.animateAddChannel(info, index, dragIndex);
        } else {
            int dragIndex = localChannels.indexOf(info);
            dragAnimator.animateAddChannel(info, index, dragIndex);
        }
    }

    /**
     * The local tab shows the "more" entry and never the empty image. The recommend tab uses
     * INVISIBLE rather than GONE for a non-empty list, so the image keeps its layout space.
     */
    public void onSwitchChanged(String newChannel) {
        if ("local_channel".equals(newChannel)) {
            noItemTips.setVisibility(View.GONE);
            menuListGrid.setAdapter(localAdapter);
            localAdapter.notifyDataSetChanged();

            customMenuMoreClick.setVisibility(View.VISIBLE);
        } else {
            if (recommendChannels.isEmpty()) {
                noItemTips.setVisibility(View.VISIBLE);
            } else {
                noItemTips.setVisibility(View.INVISIBLE);
            }

            menuListGrid.setAdapter(recommendAdapter);
            recommendAdapter.notifyDataSetChanged();

            customMenuMoreClick.setVisibility(View.GONE);
        }

        wrapGridHeights();
    }

    /**
     * 用户选的频道
     */
    private void onChannelPicked(ChannelInfo info) {
        // Stored before quitActivity so finish can return this id; the selection report is sent
        // only for a non-null channel.
        this.selectedChannel = info;
        quitActivity();

		if (info != null) {
			new BossReportBuilder("boss_menu_channel_select")
			.log("selectedChannelId", info.getChannelId())
			.send();
		}
    }

    @Override
    public boolean checkHasMaxNumsSelected() {
        // No upper limit on selected channels is enforced here.
        return false;
    }

    @Override
    public void onUnSelectAnimationEnd(ChannelInfo info) {
        // Each animation-end callback commits its list change, then clears the drag state and
        // re-enables the scroll interception that onStartDragView turned off.
        unselectChannel(info);
        dragDropHelper.resetDragState();
        scrollView.enableIntercept();
    }

    @Override
    public void onNewSelectedAnimationEnd(ChannelInfo info, int index) {
        insertSelectedChannel(info, index);
        dragDropHelper.resetDragState();
        scrollView.enableIntercept();
    }

    @Override
    public void onExchangeAnimationEnd(ChannelInfo sourceInfo, int sourceIndex, ChannelInfo destnationInfo, int destIndex) {
        // Only the source channel and index are applied; the destination arguments are not used.
        reorderChannel(true, sourceInfo, sourceIndex);

        dragDropHelper.resetDragState();
        scrollView.enableIntercept();
    }

    /**
     * For the selected list, the entry at index is replaced by info and that index is logged;
     * index 0 or below returns with no change. For a candidate list, the same replace happens in
     * the list matching the channel's type, and the command logs -1.
     */
    private void reorderChannel(boolean selected, ChannelInfo info, int index) {
        if (selected) {
            if (index < 1) {
                return;
            }
            selectedChannels.remove(index);
            selectedChannels.add(index, info);
            menuAdapter.setChannels(selectedChannels);
            menuAdapter.notifyDataSetChanged();
            recordSettingCommand(info, index);
        } else {
            if (info.getType().equals("local_channel")) {
                localChannels.remove(index);
                localChannels.add(index, info);
                localAdapter.setChannels(localChannels);
                localAdapter.notifyDataSetChanged();
            } else {
                recommendChannels.remove(index);
                recommendChannels.add(index, info);
                recommendAdapter.setChannels(recommendChannels);
                recommendAdapter.notifyDataSetChanged();
            }
            recordSettingCommand(info, -1);
        }
    }



    /**
     * Indexes past the end are clamped to append. Example: 8 selected with index 12 gives 8.
     * Callers must pass index >= 0, because List.add rejects negative positions.
     */
    private void insertSelectedChannel(ChannelInfo info, int index) {
        if (index > selectedChannels.size()) {
            index = selectedChannels.size();
        }
        selectedChannels.add(index, info);
        menuAdapter.setChannels(selectedChannels);
        menuAdapter.notifyDataSetChanged();

        if (info.getType().equals("local_channel")) {
            localChannels.remove(info);
            localAdapter.setChannels(localChannels);
            localAdapter.notifyDataSetChanged();
        } else {
            recommendChannels.remove(info);
            recommendAdapter.setChannels(recommendChannels);
            recommendAdapter.notifyDataSetChanged();
        }
        recordSettingCommand(info, index);

        updateEditTips();
    }

    @Override
    public void onSelectChangedAnimationEnd(ChannelInfo info, int index) {
        // The index counts positions after removal. Example: moving A to 2 in [A, B, C, D] gives
        // [B, C, D], then [B, C, A, D].
        selectedChannels.remove(info);
        selectedChannels.add(index, info);
        menuAdapter.setChannels(selectedChannels);
        menuAdapter.notifyDataSetChanged();

        scrollView.enableIntercept();
        dragDropHelper.resetDragState();
        recordSettingCommand(info, index);
    }

    /**
     * 记录频道的设置命令
     */
    private void recordSettingCommand(ChannelInfo info, int reorder) {
        // Null channels are ignored and leave the log unchanged.
        if (info == null) {
            return;
        }
        // 移除该频道已记录的命令
        Iterator<ChannelSettingCommand> removeIt = this.channelSettingCommands.iterator();
        boolean removed = false;
        // Removes the first command whose channel equals info, then breaks, since removed is still
        // false at the first match. Because each add comes through here, the latest change wins,
        // and the channel moves to the end of the log, which sets the order reportChannelChanges
        // sees.
        while (removeIt.hasNext()) {
            ChannelSettingCommand settingCommand = removeIt.next();
            ChannelInfo otherInfo = settingCommand.info;
            if (info.equals(otherInfo)) {
                removeIt.remove();
                if (!removed) {
                    removed = true;
                    break;
                }
            }
        }

        ChannelSettingCommand comm = new ChannelSettingCommand();
        comm.info = info;
        comm.newOrder = reorder;

        channelSettingCommands.add(comm);
        // 调整顺序的时候把new标记去掉
        info.setNewChannel(false);
    }

    /**
     * @return 返回是否有修改
     */
    private boolean saveChannelOrder(List<ChannelInfo> chs) {
        // Builds comma-separated id strings of the stored order (chs) and the edited order.
        // modified starts true when the sizes differ; otherwise it becomes true at the first
        // position whose ids differ. Example: [a, b, c] against [a, c, b] gives "a,b,c" and
        // "a,c,b", and modified turns true at i = 1. chs is indexed only while modified is false,
        // which implies equal sizes, so the index stays in range.
        StringBuilder beforeChanged = new StringBuilder();
        StringBuilder afterChanged = new StringBuilder();

        boolean modified = chs.size() != selectedChannels.size();

        for (int i = 0; i < chs.size(); i++) {
            beforeChanged.append(chs.get(i).getChannelId()).append(",");
        }
        // Drops the trailing comma; an empty list leaves an empty string.
        if (beforeChanged.length() > 0) {
            beforeChanged.setLength(beforeChanged.length() - 1);
        }

        // -1 means "news_news_reading" is not in the edited selection.
        int currentPos = -1;
        for (int i = 0; i < selectedChannels.size(); i++) {
            ChannelInfo info = selectedChannels.get(i);
            afterChanged.append(info.getChannelId()).append(",");
            if ("news_news_reading".equals(info.getChannelId())) {
                currentPos = i;
            }
            if (!modified) {
                modified = !TextUtils.equals(chs.get(i).getChannelId(), info.getChannelId());
            }
        }

        if (afterChanged.length() > 0) {
            afterChanged.setLength(afterChanged.length() - 1);
        }

        ChannelInfo channel = ChannelDataManager.getInstance().getChannelInfo("news_news_reading");
        if (channel != null) {
            // Compared with the stored selected order: -1 now means removed, -1 before means
            // added, and two different real positions mean moved. Equal positions send nothing.
            int originPos = channel.getSelectedOrder();
            if (currentPos != originPos) {
                if (currentPos == -1) {
                    HashMap<String, String> paraMap = new HashMap<>();
                    paraMap.put("qqnews_reading_qmei", AlveRexSdk.getInstance().getFallbackBizId());
                    BossReporter.reportEvent("qqnews_reading_remove", paraMap);
                } else if (originPos == -1) {
                    HashMap<String, String> paraMap = new HashMap<>();
                    paraMap.put("qqnews_reading_qmei", AlveRexSdk.getInstance().getFallbackBizId());
                    paraMap.put("qqnews_reading_pos", String.valueOf(currentPos));
        			BossReporter.reportEvent("qqnews_reading_add", paraMap);
                } else {
                    HashMap<String, String> paraMap = new HashMap<>();
                    paraMap.put("qqnews_reading_qmei", AlveRexSdk.getInstance().getFallbackBizId());
                    paraMap.put("qqnews_reading_pos", String.valueOf(currentPos));
                    paraMap.put("qqnews_reading_before_move", String.valueOf(originPos));
                    BossReporter.reportEvent("qqnews_reading_move", paraMap);
                }
            }
        }

        PropertiesSafeWrapper pros = new PropertiesSafeWrapper();
        pros.setProperty("key_channel_before_change", beforeChanged.toString());
        pros.setProperty("key_channel_after_change", afterChanged.toString());

        // The before and after strings are reported on every call, even when nothing changed.
        CommonParams.reportEventForced(Application.getInstance(), "boss_menu_channel_change", pros);

        // The server request for the new selection goes out only when the order or size differs.
        if (modified) {
            TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().buildReportChannelChangeRequest(selectedChannels), this);
        }

        return modified;
    }

    @Override
    public void onStartDragView(int fromId, int toId) {
        // Stops the scroll view from taking touch moves during a drag; the animation-end callbacks
        // turn interception back on.
        scrollView.disableIntercept();

    }

    @Override
    public Point getGlobalXYInScroll(View textview) {
        // Uses getLeft and getTop, so the point is relative to the view's parent, not the screen.
        int x = textview.getLeft();
        int y = textview.getTop();
        Point pos = new Point();
        pos.set(x, y);
        return pos;
    }

    @Override
    public Rect getSwitchRect(String type) {
        return channelSwitchHelper.getVisibleRect(type);
    }

    @Override
    public void onDragViewEnd(ChannelInfo sourceInfo, int sourceIndex, boolean selected) {
        // selected true means the drag started in the selected grid, so the channel is animated
        // out of it. Otherwise the candidate is animated into the selection.
        if (selected) {
            if ("recommend_channel".equals(sourceInfo.getType())) {
                if (recommendChannels.isEmpty()) {
                    noItemTips.setVisibility(View.INVISIBLE);
                }
            }

            // 频道类型与当前切换栏不一致时传 -1
            int lastItem;
            String selectedId = this.channelSwitchHelper.getSelectedChannel();
            if (!selectedId.equals(sourceInfo.getType())) {
                lastItem = -1;
            } else {
                lastItem = 0;
            }
            dragAnimator.animateUnselect(sourceInfo, sourceIndex, lastItem);
        } else {
            dragAnimator.animateSelect(sourceInfo, sourceIndex);
        }

    }

    /**
     * Outside edit mode the tip explains tapping. In edit mode the selected grid's child count is
     * compared with the tab count. Example: tab count 4 with 4 children shows "至少保留4个频道", and 5
     * children shows the drag-to-move tip.
     */
    private void updateEditTips() {
        if (!isUnderEditMode()) {
            dragTips.setText(R.string.menu_setting_click_togo_tips);
        } else {
            int minSelection = ChannelDataManager.getInstance().getTabCount();
            if (selectMenuGrid.getChildCount() <= minSelection) {
                dragTips.setText(String.format("至少保留%d个频道", minSelection));
            } else {
                dragTips.setText(R.string.menu_setting_drag_to_move_tips);
            }
        }
    }

    @Override
    public void applyTheme() {
        // Re-applies colours and drawables for the current theme to every themed view found in
        // initView.
        this.themeSettingsHelper.setBackgroundColor(this, titleHeaderDivider, R.color.fake_title_line);
        this.themeSettingsHelper.setImageResource(this, completeButton, R.drawable.search_icon_close);
        this.themeSettingsHelper.setBackgroundColor(this, mask, R.color.mask_page_color);
        this.themeSettingsHelper.setBackgroundColor((Context) this, (View) settingTitleText, R.color.titlebar_background);
        this.themeSettingsHelper.setTextColor(this, settingTitleText, R.color.menusetting_title_text_color);
        this.themeSettingsHelper.setBackgroundColor(this, dragContainer, R.color.dragContainer_color);
        this.themeSettingsHelper.setTextColor(this, toolTips, R.color.menusetting_title_text_color);
        this.themeSettingsHelper.setTextColor(this, dragTips, R.color.menu_setting_nav_tips_color);
        this.themeSettingsHelper.setTextColor(this, channelItem, R.color.custom_menu_button_color);
        this.themeSettingsHelper.setBackgroundResource(this, customMenuBtnLayout, R.drawable.custom_menu_button);
        this.themeSettingsHelper.setViewBackground(this, listTopShadow, R.drawable.top_shadow_bg);
        this.themeSettingsHelper.setTextColor(this, customMenuMore, R.color.custom_menu_button_color);
        this.themeSettingsHelper.setViewBackground(this, customMenuMoreClick, R.drawable.custom_menu_button);

        this.themeSettingsHelper.setBackgroundColor(this, moreChannelBarDiv, R.color.global_list_item_divider_color);
        this.themeSettingsHelper.setImageResource(this, customMenuMoreArrow, R.drawable.search_result_section_header_more_icon);
        this.themeSettingsHelper.setImageResource(this, noItemTips, R.drawable.custom_channel_tips);
        this.themeSettingsHelper.setTextColor(this, menuRecommendTips, R.color.menusetting_title_text_color);
        this.themeSettingsHelper.setTextColor(this, menuRecommendClickTips, R.color.menu_setting_nav_tips_color);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Asks the red-dot manager to refresh its slot each time the page pauses.
        RedDotManager.getInstance().refreshSlot(10);
    }

    @Override
    public void finish() {
        // Stops any running drag animation before the lists are read for reporting.
        dragAnimator.cancelCurrentAnimation();

        Intent intent = new Intent();
        // Changes are saved and reported on every finish, even when a channel was tapped; a tapped
        // channel's id then replaces the derived one.
        String newChannelId = reportChannelChanges();

        if (selectedChannel != null) {
            newChannelId = selectedChannel.getChannelId();
        }

        if (!StringUtils.isEmpty(newChannelId)) {
            intent.putExtra("first_new_add_channel", newChannelId);
        }

        // -1 equals Activity.RESULT_OK; the "first_new_add_channel" extra is added only for a
        // non-empty id.
        setResult(-1, intent);

        // Persists which tabs were shown before the activity actually closes.
        channelSwitchHelper.commitShownChannels();

        super.finish();
    }

    private String reportChannelChanges() {
        // Returns "" when saveChannelOrder finds no change. Otherwise every logged command goes to
        // the data layer as an (id, newOrder) pair.
        ChannelDataManager channelManager = ChannelDataManager.getInstance();

        boolean changed = saveChannelOrder(channelManager.getAllChannelInfos());

        if (!changed) {
            log("checkAndReportChannelState, do not change");
            return "";
        }

        ArrayList<Pair<String, Integer>> pairs = new ArrayList<>();

        ChannelSettingCommand firstNewSelChannelCmd = null;
        StringBuilder modifiedChs = new StringBuilder();
        for (ChannelSettingCommand comm : channelSettingCommands) {
            ChannelInfo info = comm.info;
            int newOrder = comm.newOrder;

            String Id = info.getChannelId();
            pairs.add(new Pair<>(Id, newOrder));

            // Entries are joined with a full-width comma, for the log line only.
            modifiedChs.append(String.format(Locale.CHINA, "%s[%d]，", Id, newOrder));

            // The returned id belongs to the command with the smallest positive newOrder whose
            // channel is not removable; with <=, a later command wins a tie. Example: (x,3),
            // (y,1), (z,-1) with x and y not removable gives y. Order 0 never qualifies.
            if (newOrder > 0 && !channelManager.isChannelRemovable(Id)) {
                if (firstNewSelChannelCmd == null
                    || newOrder <= firstNewSelChannelCmd.newOrder) {
                    firstNewSelChannelCmd = comm;
                }
            }
        }

        // 更新频道顺序到数据层。
        channelManager.updateChannelSelections(pairs, 1, "MenuSettingActivity");
        String chId = firstNewSelChannelCmd == null ? "" : firstNewSelChannelCmd.info.getChannelId();
        log("modified: %s firstNewAddChannel: %s", modifiedChs.toString(), chId);

        //用户在频道页有过手动行为，就不再更新频道了
        ChannelPrefs.putBoolean(ChannelPrefs.KEY_IS_RECOMMEND_AUTO_UPDATE, false);
        //记录这次的更新时间戳
        long timestamp = System.currentTimeMillis();
        Date date = new Date(timestamp);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss:SSS", Locale.US);
        String timestampStr = String.valueOf(timestamp + " " + formatter.format(date));
        ChannelPrefs.setModifyAutoUpdateLog(timestampStr + " MenuSettingActivity change order " + ChannelPrefs.KEY_IS_RECOMMEND_AUTO_UPDATE + " false");
        ChannelPrefs.setStopAutoUpdateTime(timestampStr);

        return chId;
    }

    private void reportEditState(boolean entered, String type) {
        // Maps the flag to "enter_edit" or "exit_edit" and sends it with the way the change was
        // triggered.
        String state = entered ? "enter_edit" : "exit_edit";

        Properties pro = new PropertiesSafeWrapper();
        pro.put("state", state);
        pro.put("by_way", type);
        CommonParams.reportEventForced(this, "boss_menu_setting_edit_state", pro);
    }

    @Override
    public void onBackPressed() {
        // Back closes the page by the same path as the complete button, so changes are saved
        // either way.
        quitActivity();
    }

    @Override
    public void setCreatePendingTransition() {
        // Fade in on open, fade out on close.
        overridePendingTransition(R.anim.enteralpha, R.anim.none);
    }

    @Override
    public void setFinishPendingTransition() {
        overridePendingTransition(R.anim.none, R.anim.exitalpha);
    }

    @Override
    public Context getContext() {
        return MenuSettingActivity.this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The click reporter sees each touch event before dispatch, then again with the dispatch
        // result.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean result = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, result, false);
        return result;
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public String getOperationPageType() {
        // Page type string used to identify this screen.
        return "ChannelSetting";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onConfigurationChanged(this, newConfig);
    }
}
