/*
 * Shows the local city channels as a grouped list and lets the user either add and remove them
 * from a selected channel list (select mode) or jump to one of them (change mode). onCreate runs
 * parseIntent, which reads the selected list, the mode and the current channel id, then
 * loadChannelData, which groups the local channels and finds the one for the located city. Next it
 * builds the header and the list, and then applies the theme. GroupListAdapter draws one row per
 * group and a nested SubChannelAdapter for groups with several channels; all rows send taps to the
 * handle*Click methods. Edits go into selectedChannels and settingCommands, and finish returns
 * settingCommands to the caller. In change mode, tapping an unselected channel finishes the
 * activity and posts a PanelEvent 300 ms later.
 */
package com.tencent.news.ui.menusetting;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.channel.model.LocalChannel;
import com.tencent.news.model.pojo.channel.AbstractChannel;
import com.tencent.news.model.pojo.citys.Response4Loc;
import com.tencent.news.system.Application;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.menusetting.view.DragDropGridView;
import com.tencent.news.ui.view.titlebar.TitleBarType1;

import app.channel.boss.ChannelBossReporter;
import app.startchannel.ChannelCityHelper;
import app.channel.data.ChannelDataManager;
import app.channel.data.ChannelLogger;
import channel.edit.grid.ChannelOtherGridAdapter;
import app.location.LbsLocationManager;
import app.log.upload.UploadLog;
import app.prefs.RemoteConfigStore;
import app.rx.StickyEventBus;
import app.rx.event.PanelEvent;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CityChannelDetailActivity extends BaseActivity {

    /**
     * Values of mode, read from the "mode" extra, which defaults to 0 (select).
     */
    public static final int MODE_CHANGE_CITY = 1;
    public static final int MODE_SELECT_CITY = 0;
    public static final String TAG = "CityChannelDetailActivity";
    public ListView channelListView;
    public GroupListAdapter groupAdapter;
    /**
     * Pending edits keyed by channel id. newOrder -1 means removed and any other value is the
     * insert position. An add and a remove of the same id within one session cancel each other
     * out, so only net changes are returned by finish.
     */
    public HashMap<String, ChannelSettingCommand> settingCommands;
    public int mode;
    public TitleBarType1 titleBar;

    public ChannelInfo localCityChannel;
    public TextView cityNameText;
    public TextView cityTipText;
    public View currentCityBar;
    public TextView addChannelButton;
    public TextView headerTipsText;
    public LinearLayout historyRoot;
    public TextView historyTipsText;
    public View middleDivider;
    public View bottomDivider;
    public View headerView;
    public View historyDivider;
    public DragDropGridView historyGridView;
    public ChannelOtherGridAdapter historyAdapter;

    public View rootView;

    /**
     * Set only by insertChannel. When true, selected rows use the switchedState label instead of
     * the added label.
     */
    public boolean changed;
    public String currentChannelId = "";

    /**
     * State codes for applyItemState and applyCityState. addedState and switchedState show the
     * selected icon, collapsedState and expandedState show a group toggle icon, and
     * unselectedState shows the add icon or hides the button in change mode.
     */
    public final int addedState = 1;
    public final int switchedState = 10;
    public final int unselectedState = 2;
    public final int collapsedState = 3;
    public final int expandedState = 4;

    /**
     * Replaced by the "selected" extra in parseIntent. Membership is tested with List.contains, so
     * it relies on ChannelInfo.equals.
     */
    public ArrayList<ChannelInfo> selectedChannels = new ArrayList();

    /**
     * Maps a LocalChannel group key to its ChannelGroup so that each key makes only one group.
     * channelGroups keeps the groups in order of first appearance, and that order gives the list
     * positions.
     */
    public androidx.collection.ArrayMap<String, ChannelGroup> channelGroupMap = new androidx.collection.ArrayMap<>();
    public ArrayList<ChannelGroup> channelGroups = new ArrayList();

    public CityChannelDetailActivity() {
        this.mode = 0;
        this.settingCommands = new HashMap();
        this.changed = false;
    }

    /**
     * setupHeader needs channelListView already found, because it inflates against it and adds the
     * header. It also reads mode and localCityChannel, so parseIntent and loadChannelData must run
     * first. onCreate calls setupAdapter only after this, so the header is added before the
     * adapter is set.
     */
    private void initView() {
        setContentView(R.layout.activity_city_channel_detail);

        channelListView = (ListView)findViewById(R.id.channel_list);
        setupHeader();
        titleBar = (TitleBarType1)findViewById(R.id.title_bar);
        titleBar.setTitleText(R.string.all_local_channel_list);
        rootView = findViewById(R.id.city_channel_detail_root);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        titleBar.applyStyle();
        themeSettingsHelper.setBackgroundColor(this, rootView, R.color.dragContainer_color);
        applyThemeColors();
    }

    /**
     * Every normal exit returns settingCommands under the "changed" extra with result -1
     * (Activity.RESULT_OK). The click handlers also call this before they post a PanelEvent.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("changed", this.settingCommands);
        setResult(-1, intent);
        super.finish();
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public void onBackPressed() {
        super.quitActivity();
    }

    /**
     * requestWindowFeature(1) asks for no title bar and must come before any content is set. If
     * parseIntent fails, super.finish() skips the override above, so the result code 0 that
     * parseIntent set is kept and no extras are added.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        if (!parseIntent()) {
            super.finish();

        } else {
            loadChannelData();
            initView();
            setupAdapter();
            applyTheme();
        }
    }

    @Override
    public void setCreatePendingTransition() {
        overridePendingTransition(R.anim.fade_in, R.anim.none);
    }

    @Override
    public void setFinishPendingTransition() {
        overridePendingTransition(R.anim.none, R.anim.fade_out);
    }

    // Puts the channel where the selected local channel was (replacing it), or at the configured insert position.
    private void insertChannel(ChannelInfo channel) {
        androidx.core.util.Pair<ChannelInfo, Integer> insert = findLocalChannelEntry();
        int id = getInsertPosition();
        // An existing local channel is replaced in place. For selected [A, L, B] with L the local
        // channel at index 1, L is removed (and recorded as removed) and the new channel goes in
        // at index 1, giving [A, new, B].
        if (insert != null) {
            id = insert.second.intValue();
            removeChannel(insert.first);
        }

        this.selectedChannels.add(id, channel);
        String chlid = channel.getChannelId();
        ChannelSettingCommand settingCommand = (ChannelSettingCommand)this.settingCommands.get(chlid);
        // If the id already has a pending command with order -1, it was removed earlier in this
        // session, so re-adding just drops that command. A pending add is left as it was.
        if (settingCommand != null) {
            if (settingCommand.newOrder == -1) {
                this.settingCommands.remove(chlid);
            }
        } else {
            settingCommand = new ChannelSettingCommand();
            settingCommand.info = channel;
            settingCommand.newOrder = id;
            this.settingCommands.put(chlid, settingCommand);
        }

        this.changed = true;
    }

    /**
     * Mirrors the bookkeeping of appendChannel and insertChannel. A pending add for the id is
     * dropped instead of being turned into a removal, and a pending removal is kept unchanged.
     */
    private void removeChannel(ChannelInfo channel) {
        this.selectedChannels.remove(channel);
        String chlid = channel.getChannelId();
        ChannelSettingCommand settingCommand = (ChannelSettingCommand)this.settingCommands.get(chlid);
        if (settingCommand != null) {
            if (settingCommand.newOrder != -1) {
                this.settingCommands.remove(chlid);
            }
        } else {
            // An order of -1 marks the channel as removed
            settingCommand = new ChannelSettingCommand();
            settingCommand.info = channel;
            settingCommand.newOrder = -1;
            this.settingCommands.put(chlid, settingCommand);
        }

    }

    /**
     * headerView stays null until setupHeader runs. historyRoot and the history views are assigned
     * only when the history section is shown, so each block is guarded on its own.
     */
    private void applyThemeColors() {
        if (headerView != null) {
            themeSettingsHelper.setBackgroundColor(this, headerView, R.color.global_list_item_background_color);
            themeSettingsHelper.setBackgroundColor(this, currentCityBar, R.color.global_list_item_background_color);
            themeSettingsHelper.setTextDrawable(this, cityNameText, R.drawable.menu_location_icon);
            themeSettingsHelper.setTextColor(this, cityNameText, R.color.car_city_name_color);
            themeSettingsHelper.setTextColor(this, cityTipText, R.color.car_city_tip_color);
            themeSettingsHelper.setBackgroundColor(this, headerTipsText, R.color.transparent);
            headerTipsText.setTextColor(getResources().getColor(themeSettingsHelper.isDefaultTheme() ? R.color.text_color_111111 : R.color.custom_menu_list_button_color));
            themeSettingsHelper.setBackgroundColor(this, middleDivider, R.color.global_list_item_divider_color);
            themeSettingsHelper.setBackgroundColor(this, bottomDivider, R.color.global_list_item_divider_color);
        }
        if (historyRoot != null) {
            themeSettingsHelper.setBackgroundColor(this, historyDivider, R.color.global_list_item_divider_color);
            historyTipsText.setTextColor(getResources().getColor(themeSettingsHelper.isDefaultTheme() ? R.color.text_color_111111 : R.color.custom_menu_list_button_color));
        }
    }

    /**
     * Reads the configured position, which defaults to -1, and accepts it only in the range
     * 1..size. With 5 selected channels, a value of 3 gives 3, while 0, -1 or 7 give 5, which
     * means the end of the list. Index 0 can never come from the configuration.
     */
    private int getInsertPosition() {
        int insertIndex = RemoteConfigStore.getInt2("key_channel_select_order", -1);
        if (insertIndex > 0 && insertIndex <= this.selectedChannels.size()) {
            return insertIndex;
        } else {
            return this.selectedChannels.size();
        }
    }

    /**
     * Returns the first selected channel whose type is "local_channel" together with its index, or
     * null if there is none. For [A, L, B] it returns (L, 1).
     */
    private androidx.core.util.Pair<ChannelInfo, Integer> findLocalChannelEntry() {
        int entryIndex = 0;
        ChannelInfo localChannelInfo = null;
        Iterator<ChannelInfo> iterator = this.selectedChannels.iterator();

        while(iterator.hasNext()) {
            ChannelInfo channelInfo = iterator.next();
            if (channelInfo.getType().equals("local_channel")) {
                localChannelInfo = channelInfo;
                break;
            }

            ++entryIndex;
        }

        if (localChannelInfo != null) {
            return new androidx.core.util.Pair<>(localChannelInfo, Integer.valueOf(entryIndex));
        } else {
            return null;
        }
    }

    private void setupAdapter() {
        this.groupAdapter = new GroupListAdapter();
        this.channelListView.setAdapter(this.groupAdapter);
    }

    /**
     * Builds the groups from every "local_channel" ChannelInfo. The loop does not stop at a match,
     * so if several names equal the located city name, the last one becomes localCityChannel.
     */
    private void loadChannelData() {
        Response4Loc curCity = LbsLocationManager.getInstance().getCurrentCity();
        List<ChannelInfo> channelList = ChannelDataManager.getInstance().getChannelInfoList("local_channel");
        if (!CollectionUtils2.isEmpty(channelList)) {
            Iterator<ChannelInfo> iterator = channelList.iterator();

            while(iterator.hasNext()) {
                ChannelInfo info = iterator.next();
                // If the location is unknown (curCity is null), localCityChannel stays null and
                // setupHeader hides the current city bar.
                if (curCity != null && !StringUtils.isEmpty(info.getChannelName()) && info.getChannelName().equals(curCity.getCityname())) {
                    this.localCityChannel = info;
                }

                AbstractChannel abstractChannel = info.getAbstractChannel();
                if (abstractChannel != null && abstractChannel instanceof LocalChannel) {
                    LocalChannel channel = (LocalChannel)abstractChannel;
                    // A group is created and appended to channelGroups the first time its key is
                    // seen. Later channels with the same key join that group, so every group holds
                    // at least one channel.
                    ChannelGroup group = this.channelGroupMap.get(channel.getGroup());
                    if (group == null) {
                        group = new ChannelGroup();
                        this.channelGroupMap.put(channel.getGroup(), group);
                        this.channelGroups.add(group);
                    }

                    // The province channel becomes the group head and is also kept in the channels
                    // list, so it appears in the sub list as well.
                    if (channel.isProvince()) {
                        ChannelGroup.setHeadChannel(group, info);
                    }

                    ChannelGroup.getChannels(group).add(info);
                } else {
                    // Entries that are not a LocalChannel are logged and left out of every group.
                    ChannelLogger.log("ChannelInfo", "城市切换页，地方站数据异常：%s", abstractChannel);
                }
            }
        } else {
            // With no local channels, no groups are made and the list shows only the header.
            ChannelLogger.log("ChannelInfo", "城市切换页，地方站数为空");
        }

    }

    private void setupHeader() {
        headerView = getLayoutInflater().inflate(R.layout.city_channel_detail_header, (ViewGroup)channelListView, false);
        currentCityBar = headerView.findViewById(R.id.loc_header_current_city_bar);
        cityNameText = (TextView)headerView.findViewById(R.id.loc_city_tv);
        cityTipText = (TextView)headerView.findViewById(R.id.loc_city_tip_tv);
        addChannelButton = (TextView)headerView.findViewById(R.id.loc_add_channel_btn);
        addChannelButton.setVisibility(View.VISIBLE);
        headerTipsText = (TextView)headerView.findViewById(R.id.loc_header_tips_text);
        // The history grid appears only in change mode and only when there is city history. In
        // every other case the history fields stay null.
        if (ChannelCityHelper.getHistoryChannels().size() > 0 && mode == MODE_CHANGE_CITY) {
            historyRoot = (LinearLayout)headerView.findViewById(R.id.city_history_root);
            historyRoot.setVisibility(View.VISIBLE);
            historyGridView = (DragDropGridView)headerView.findViewById(R.id.history_menu);
            historyTipsText = (TextView)headerView.findViewById(R.id.history_header_tips_text);
            historyDivider = headerView.findViewById(R.id.loc_header_history_divider);
            // Cells are spaced 5 dp apart horizontally and 10 dp vertically, and each cell uses
            // the menu button dimensions.
            int margin5 = DeviceConfig.dpToPx(5);
            int margin10 = DeviceConfig.dpToPx(10);
            int width = getResources().getDimensionPixelSize(R.dimen.custom_menu_btn_width);
            int height = getResources().getDimensionPixelSize(R.dimen.custom_menu_btn_height);
            historyGridView.setCellHorizonMargin(margin5);
            historyGridView.setCellVerticalMargin(margin10);
            historyGridView.setChildSize(width, height);
            historyAdapter = new ChannelOtherGridAdapter(this);
            historyAdapter.setClickListener(new ChannelOtherGridAdapter.ChannelTagClickListener() {
                @Override
                public void onChannelTagClick(final String channelId) {
                    // Finishes first, so the result is set. The PanelEvent (from the current
                    // channel to the tapped one) and the "history" click report are sent 300 ms
                    // later on the UI thread.
                    CityChannelDetailActivity.this.finish();
                    Application.getInstance().runOnUIThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            StickyEventBus.getInstance().post(new PanelEvent(CityChannelDetailActivity.this.currentChannelId, channelId, "CityChannelDetailActivity"));
                            ChannelBossReporter.reportCitySwitchClick(CityChannelDetailActivity.this.currentChannelId, channelId, "history");
                        }
                    }, 300L);
                }
            });
            historyGridView.setAdapter(this.historyAdapter);
            historyAdapter.notifyDataSetChanged();
        }

        middleDivider = headerView.findViewById(R.id.loc_header_middle_divider);
        bottomDivider = headerView.findViewById(R.id.loc_header_bottom_divider);
        channelListView.addHeaderView(headerView);
        // The current city bar appears only when loadChannelData matched a channel to the located
        // city.
        if (localCityChannel != null) {
            cityNameText.setText(localCityChannel.getChannelName());
            updateCurrentCityTip();
            currentCityBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bar tap goes through handleCityClick with addChannelButton, so that
                    // button shows the city's state.
                    CityChannelDetailActivity.this.handleCityClick(CityChannelDetailActivity.this.addChannelButton, CityChannelDetailActivity.this.localCityChannel);
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        } else {
            currentCityBar.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the header button to addedState or unselectedState depending on whether the located
     * city channel is currently selected.
     */
    private void updateCurrentCityTip() {
        if (localCityChannel != null) {
            boolean selected = isSelected(localCityChannel);
            applyCityState(addChannelButton, selected ? addedState : unselectedState);
        }
    }

    /**
     * Returns false and sets result 0 (RESULT_CANCELED) when the "selected" extra is missing or
     * cannot be read as an ArrayList, or when change mode has no "currentChannel". With a null
     * intent, the initial empty selectedChannels stays in place and the method returns true in
     * select mode.
     */
    private boolean parseIntent() {
        Intent intent = this.getIntent();
        if (intent != null) {
            try {
                this.selectedChannels = (ArrayList<ChannelInfo>)intent.getSerializableExtra("selected");
            } catch (Exception e) {
                this.selectedChannels = null;
                UploadLog.logWarning("CityChannelDetailActivity", "解析selected列表出错");
            }

            this.mode = intent.getIntExtra("mode", 0);
            if (this.mode == MODE_CHANGE_CITY) {
                this.currentChannelId = intent.getStringExtra("currentChannel");
                if (StringUtils.isEmpty(this.currentChannelId)) {
                    UploadLog.logWarning("CityChannelDetailActivity", "频道切换模式下，缺少currentChannel参数");
                    this.setResult(0);
                    return false;
                }
            }
        }

        if (this.selectedChannels == null) {
            UploadLog.logWarning("CityChannelDetailActivity", "未传递selected列表");
            this.setResult(0);
            return false;
        } else {
            return true;
        }
    }

    /**
     * The channel is always appended to the end of the list. The recorded newOrder is computed
     * after the add, so the new element is already counted. With 4 channels and no valid
     * configured position, the list index is 4 but newOrder becomes 5.
     */
    private void appendChannel(ChannelInfo channel) {
        this.selectedChannels.add(channel);
        String chlid = channel.getChannelId();
        ChannelSettingCommand settingCommand = (ChannelSettingCommand)this.settingCommands.get(chlid);
        if (settingCommand != null) {
            if (settingCommand.newOrder == -1) {
                this.settingCommands.remove(chlid);
            }
        } else {
            settingCommand = new ChannelSettingCommand();
            settingCommand.info = channel;
            settingCommand.newOrder = this.getInsertPosition();
            this.settingCommands.put(chlid, settingCommand);
        }

    }

    private boolean isSelected(ChannelInfo channel) {
        return this.selectedChannels.contains(channel);
    }

    /**
     * Animates the layout height from the current measured height down to 0 over 150 ms. The view
     * stays at height 0, so the expanded branch in getView measures it again when the row is
     * rebound.
     */
    private void collapseView(final View view) {
        final int initialHeight = view.getMeasuredHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[]{initialHeight, 0});
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer)animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.setDuration(150L);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
    }

    /**
     * A view that has never been laid out measures as 0. Measuring it with a very large AT_MOST
     * bound makes a ListView measure all its rows, which gives the full content height to animate
     * to from 0 over 150 ms.
     */
    private void expandView(final View view) {
        int actualHeight = view.getMeasuredHeight();
        if (actualHeight == 0) {
            int finalHeight = View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.AT_MOST);
            view.measure(finalHeight, finalHeight);
            actualHeight = view.getMeasuredHeight();
        }

        ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[]{0, actualHeight});
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer)animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.setDuration(150L);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
    }

    /**
     * In select mode a tap toggles membership. checkHasMaxNumsSelected is always false in this
     * class, so adds always go through. If the tapped channel is the located city, the header
     * button is refreshed to match.
     */
    private void handleChannelClick(CityChannelDetailActivity.ChannelItemHolder holder, final ChannelInfo info) {
        if (holder != null && info != null) {
            if (mode == MODE_SELECT_CITY) {
                if (!this.isSelected(info)) {
                    if (!this.checkHasMaxNumsSelected()) {
                        this.appendChannel(info);
                        this.applyItemState(holder, addedState);
                    }
                } else {
                    this.removeChannel(info);
                    this.applyItemState(holder, unselectedState);
                }

                if (info.equals(localCityChannel)) {
                    updateCurrentCityTip();
                }
            } else if (mode == MODE_CHANGE_CITY) {
                // In change mode, tapping the channel that is already selected does nothing. Any
                // other channel finishes the activity and, 300 ms later, posts the switch event
                // and reports a "list" click.
                if (!isSelected(info)) {
                    finish();
                    Application.getInstance().runOnUIThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            StickyEventBus.getInstance().post(new PanelEvent(CityChannelDetailActivity.this.currentChannelId, info.getChannelId(), "CityChannelDetailActivity"));
                            ChannelBossReporter.reportCitySwitchClick(CityChannelDetailActivity.this.currentChannelId, info.getChannelId(), "list");
                        }
                    }, 300L);
                }
            }
        }
    }

    /**
     * Header version of handleChannelClick. In select mode it also refreshes the whole group list
     * so the rows show the new membership. In change mode it posts only the PanelEvent, with no
     * click report.
     */
    private void handleCityClick(final TextView addBtn, final ChannelInfo info) {
        if (addBtn != null && info != null) {
            if (mode == MODE_SELECT_CITY) {
                if (!isSelected(info)) {
                    if (!checkHasMaxNumsSelected()) {
                        appendChannel(info);
                        applyCityState(addBtn, addedState);
                    }
                } else {
                    removeChannel(info);
                    applyCityState(addBtn, unselectedState);
                }

                if (groupAdapter != null) {
                    groupAdapter.notifyDataSetChanged();
                }
            } else if (mode == MODE_CHANGE_CITY) {
                if (!isSelected(info)) {
                    finish();
                    Application.getInstance().runOnUIThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            StickyEventBus.getInstance().post(new PanelEvent(CityChannelDetailActivity.this.currentChannelId, info.getChannelId(), "CityChannelDetailActivity"));
                        }
                    }, 300L);
                }
            }
        }
    }

    /**
     * Holders are reused, so the text, visibility and name color are reset before the state is
     * applied. For example, a row first shown as added and then rebound as unselected in change
     * mode ends with its button hidden.
     */
    private void applyItemState(CityChannelDetailActivity.ChannelItemHolder holder, int state) {
        if (holder != null) {
            if (holder.nameText == null || holder.actionButton == null) {
                return;
            }

            themeSettingsHelper.setTextColor(this, holder.nameText, R.color.custom_menu_list_button_color);
            holder.actionButton.setText("");
            ViewUtils.setVisibility(holder.actionButton, View.VISIBLE);
            // addedState and switchedState share the selected icon and highlight color and differ
            // only in the button text.
            if (state != addedState && state != switchedState) {
                if (state == collapsedState) {
                    ViewUtils.setCompoundDrawablesSimple(holder.actionButton, R.drawable.add_channel_icon_expand, 4096, 0);
                } else if (state == expandedState) {
                    ViewUtils.setCompoundDrawablesSimple(holder.actionButton, R.drawable.add_channel_icon_collapse, 4096, 0);
                } else if (mode == MODE_CHANGE_CITY) {
                    ViewUtils.setVisibility(holder.actionButton, View.GONE);
                } else {
                    ViewUtils.setCompoundDrawablesSimple(holder.actionButton, R.drawable.add_channel_icon_add, 4096, 0);
                }
            } else {
                ViewUtils.setCompoundDrawablesSimple(holder.actionButton, R.drawable.add_channel_icon_selected, 4096, 5);
                themeSettingsHelper.setTextColor(this, holder.actionButton, R.color.text_color_1479d7);
                if (state == switchedState) {
                    holder.actionButton.setText("已切换");
                } else {
                    holder.actionButton.setText("已添加");
                }

                themeSettingsHelper.setTextColor(this, holder.nameText, R.color.text_color_1479d7);
            }

        }
    }

    /**
     * Header button version of applyItemState. It has no collapse or expand states, and in the
     * added state the label depends on changed.
     */
    private void applyCityState(TextView addBtn, int state) {
        if (addBtn == null) {
            return;
        }

        addBtn.setText("");
        ViewUtils.setVisibility(addBtn, View.VISIBLE);
        if (state != addedState) {
            if (mode == MODE_CHANGE_CITY) {
                ViewUtils.setVisibility(addBtn, View.GONE);
            } else {
                ViewUtils.setCompoundDrawablesSimple(addBtn, R.drawable.add_channel_icon_add, 4096, 0);
            }
        } else {
            ViewUtils.setCompoundDrawablesSimple(addBtn, R.drawable.add_channel_icon_selected, 4096, 5);
            themeSettingsHelper.setTextColor(this, addBtn, R.color.text_color_1479d7);
            if (this.changed) {
                addBtn.setText("已切换");
            } else {
                addBtn.setText("已添加");
            }

            themeSettingsHelper.setTextColor(this, addBtn, R.color.text_color_1479d7);
        }
    }

    /**
     * Always false here, so selecting has no upper limit in this class.
     */
    public boolean checkHasMaxNumsSelected() {
        return false;
    }

    /**
     * ClickReporter is called before dispatch and again after it with the dispatch result.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean result = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, result, false);
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().reportConfigurationChanged(this, newConfig);
    }

    /**
     * One province-style group of local channels. expanded is stored on the model rather than on
     * the row view, so the open or closed state survives when list views are recycled.
     */
    public static class ChannelGroup {
        public ChannelInfo headChannel;
        public boolean expanded;
        public ArrayList<ChannelInfo> channels = new ArrayList();

        public ChannelGroup() {
        }

        /**
         * Static accessors that read and write a group's fields. The setters return the value that
         * was assigned.
         */
        public static ChannelInfo setHeadChannel(ChannelGroup group, ChannelInfo headChannel) {
            return group.headChannel = headChannel;
        }

        public static ArrayList getChannels(ChannelGroup group) {
            return group.channels;
        }

        public static boolean isExpanded(ChannelGroup group) {
            return group.expanded;
        }

        public static boolean setExpanded(ChannelGroup group, boolean newState) {
            return group.expanded = newState;
        }

        public static ChannelInfo getHeadChannel(ChannelGroup group) {
            return group.headChannel;
        }
    }

    /**
     * One row per ChannelGroup. A group with several channels acts as an expand toggle with a
     * nested list, and a group with one channel is selectable itself.
     */
    public class GroupListAdapter extends BaseAdapter {
        public GroupListAdapter() {
        }

        @Override
        public int getCount() {
            return CityChannelDetailActivity.this.channelGroups.size();
        }

        @Override
        public Object getItem(int position) {
            return CityChannelDetailActivity.this.channelGroups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CityChannelDetailActivity.ChannelItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(CityChannelDetailActivity.this).inflate(R.layout.custom_menu_list_group_item, parent, false);
                holder = new CityChannelDetailActivity.ChannelItemHolder();
                holder.rowView = convertView.findViewById(R.id.prov_area);
                holder.nameText = (TextView)convertView.findViewById(R.id.channel_group_name);
                holder.actionButton = (TextView)convertView.findViewById(R.id.plugin_button);
                holder.divider = convertView.findViewById(R.id.group_divder);
                holder.subListView = (ListView)convertView.findViewById(R.id.sub_item);
                holder.newFlagIcon = (ImageView)convertView.findViewById(R.id.new_flag);
                holder.subAdapter = CityChannelDetailActivity.this.new SubChannelAdapter();
                holder.subListView.setAdapter(holder.subAdapter);
                themeSettingsHelper.setBackgroundDrawable(CityChannelDetailActivity.this, holder.rowView, R.drawable.global_list_item_bg_selector);
                themeSettingsHelper.setImageSrc(CityChannelDetailActivity.this, holder.newFlagIcon, R.drawable.channel_icon_new_list);
                themeSettingsHelper.setBackgroundColor(CityChannelDetailActivity.this, holder.divider, R.color.global_list_item_divider_color);
                themeSettingsHelper.setTextColor(CityChannelDetailActivity.this, holder.nameText, R.color.custom_menu_list_button_color);
                convertView.setTag(holder);
            } else {
                holder = (CityChannelDetailActivity.ChannelItemHolder)convertView.getTag();
            }

            // The row is titled with the head channel, or with the first channel if the group has
            // no province. Every group has at least one channel from loadChannelData.
            final ChannelGroup channelGroup = (ChannelGroup)this.getItem(position);
            ChannelInfo headchannel = ChannelGroup.getHeadChannel(channelGroup);
            if (headchannel == null) {
                headchannel = (ChannelInfo)ChannelGroup.getChannels(channelGroup).get(0);
            }

            holder.nameText.setText(headchannel.getChannelName());
            holder.newFlagIcon.setVisibility(View.GONE);
            // On rebind the nested list height is set directly to the expanded or collapsed size
            // without animation. Only a tap animates it.
            if (ChannelGroup.getChannels(channelGroup).size() > 1) {
                holder.subAdapter.setChannels(ChannelGroup.getChannels(channelGroup));
                holder.subAdapter.notifyDataSetChanged();
                if (ChannelGroup.isExpanded(channelGroup)) {
                    CityChannelDetailActivity.this.applyItemState(holder, expandedState);
                    // The same large AT_MOST measure as in expandView, so an expanded group shows
                    // all of its sub rows.
                    int finalHeadchannel = View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.AT_MOST);
                    holder.subListView.measure(finalHeadchannel, finalHeadchannel);
                    holder.subListView.getLayoutParams().height = holder.subListView.getMeasuredHeight();
                    holder.subListView.requestLayout();
                } else {
                    CityChannelDetailActivity.this.applyItemState(holder, collapsedState);
                    holder.subListView.getLayoutParams().height = 0;
                    holder.subListView.requestLayout();
                }

                final CityChannelDetailActivity.ChannelItemHolder finalChannelItemHolder = holder;
                holder.rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the stored expanded flag first, then animates the nested list and
                        // swaps the toggle icon to match.
                        if (ChannelGroup.isExpanded(channelGroup)) {
                            ChannelGroup.setExpanded(channelGroup, false);
                            CityChannelDetailActivity.this.collapseView(finalChannelItemHolder.subListView);
                            CityChannelDetailActivity.this.applyItemState(finalChannelItemHolder, collapsedState);
                        } else {
                            ChannelGroup.setExpanded(channelGroup, true);
                            CityChannelDetailActivity.this.expandView(finalChannelItemHolder.subListView);
                            CityChannelDetailActivity.this.applyItemState(finalChannelItemHolder, expandedState);
                        }

                        ClickReporter.getInstance().reportClick(v);
                    }
                });
            } else {
                // A single-channel group never shows its nested list, so its height is forced to 0
                // in case a recycled row had it open.
                holder.subListView.getLayoutParams().height = 0;
                if (CityChannelDetailActivity.this.selectedChannels.contains(headchannel)) {
                    if (CityChannelDetailActivity.this.changed) {
                        CityChannelDetailActivity.this.applyItemState(holder, switchedState);
                    } else {
                        CityChannelDetailActivity.this.applyItemState(holder, addedState);
                    }
                } else {
                    CityChannelDetailActivity.this.applyItemState(holder, unselectedState);
                }

                final CityChannelDetailActivity.ChannelItemHolder holder1 = holder;
                final ChannelInfo head1 = headchannel;
                holder.rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CityChannelDetailActivity.this.handleChannelClick(holder1, head1);
                        ClickReporter.getInstance().reportClick(v);
                    }
                });
                if (headchannel.isNewChannel()) {
                    holder.newFlagIcon.setVisibility(View.VISIBLE);
                }
            }

            ClickReporter.getInstance().reportItemView(position, convertView, parent, this.getItemId(position));
            return convertView;
        }
    }

    /**
     * Lists the channels of one expanded group. setChannels stores the group's own list reference,
     * not a copy.
     */
    public class SubChannelAdapter extends BaseAdapter {
        public ArrayList<ChannelInfo> channels = new ArrayList();

        public SubChannelAdapter() {
        }

        @Override
        public int getCount() {
            return this.channels.size();
        }

        @Override
        public Object getItem(int position) {
            return this.channels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CityChannelDetailActivity.ChannelItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(CityChannelDetailActivity.this).inflate(R.layout.custom_menu_list_group_item, parent, false);
                holder = new CityChannelDetailActivity.ChannelItemHolder();
                holder.rowView = convertView.findViewById(R.id.prov_area);
                holder.nameText = (TextView)convertView.findViewById(R.id.channel_group_name);
                holder.actionButton = (TextView)convertView.findViewById(R.id.plugin_button);
                holder.divider = convertView.findViewById(R.id.group_divder);
                holder.newFlagIcon = (ImageView)convertView.findViewById(R.id.new_flag);
                themeSettingsHelper.setBackgroundDrawable(CityChannelDetailActivity.this, holder.rowView, R.drawable.global_list_item_bg_selector);
                themeSettingsHelper.setImageSrc(CityChannelDetailActivity.this, holder.newFlagIcon, R.drawable.channel_icon_new_list);
                themeSettingsHelper.setBackgroundColor(CityChannelDetailActivity.this, holder.divider, R.color.global_list_item_divider_color);
                themeSettingsHelper.setTextColor(CityChannelDetailActivity.this, holder.nameText, R.color.custom_menu_sub_list_button_color);
                convertView.setTag(holder);
            } else {
                holder = (CityChannelDetailActivity.ChannelItemHolder)convertView.getTag();
            }

            final ChannelInfo channelInfo = (ChannelInfo)this.getItem(position);
            holder.nameText.setText(channelInfo.getChannelName());
            holder.newFlagIcon.setVisibility(View.GONE);
            if (channelInfo.isNewChannel()) {
                holder.newFlagIcon.setVisibility(View.VISIBLE);
            }

            // Selected channels get addedState only while changed is false, and unselected
            // channels get unselectedState.
            if (CityChannelDetailActivity.this.selectedChannels.contains(channelInfo)) {
                if (!CityChannelDetailActivity.this.changed) {
                    CityChannelDetailActivity.this.applyItemState(holder, addedState);
                }
            } else {
                CityChannelDetailActivity.this.applyItemState(holder, unselectedState);
            }

            final CityChannelDetailActivity.ChannelItemHolder holder1 = holder;
            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CityChannelDetailActivity.this.handleChannelClick(holder1, channelInfo);
                    ClickReporter.getInstance().reportClick(v);
                }
            });
            if (channelInfo.isNewChannel()) {
                holder.newFlagIcon.setVisibility(View.VISIBLE);
            }

            ClickReporter.getInstance().reportItemView(position, convertView, parent, this.getItemId(position));
            return convertView;
        }

        public void setChannels(ArrayList<ChannelInfo> channels) {
            this.channels = channels;
        }
    }

    /**
     * View holder shared by group rows and sub rows. subListView and subAdapter are filled only
     * for group rows.
     */
    public static class ChannelItemHolder {
        public View rowView;
        public TextView nameText;
        public TextView actionButton;
        public ImageView newFlagIcon;
        public ListView subListView;
        public CityChannelDetailActivity.SubChannelAdapter subAdapter;
        public View divider;

        public ChannelItemHolder() {
        }
    }

}
