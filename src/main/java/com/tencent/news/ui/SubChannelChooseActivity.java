/*
 * Screen for choosing a sub-channel entry for the channel id passed in the intent. onCreate looks
 * up the SubChannelList; if the id or list is missing or empty it toasts, logs, sends a forced
 * report event and quits. Otherwise it builds views and listeners, then loadData flattens the hot
 * list and the letter-grouped map on the network pool into channelItems, section arrays and a
 * letter-to-position map. A message to the Handler then hands that data to the adapter, index bar
 * and pinned header. Any choice is posted as a SubChannelTag on StickyEventBus and the screen
 * closes.
 */
package com.tencent.news.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.subchannel.SubChannelInfo;
import com.tencent.news.model.pojo.subchannel.SubChannelList;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.view.BladeView;
import com.tencent.news.ui.view.PinnedHeaderListView;
import com.tencent.news.ui.view.SubChannelChooseLoadingView;
import com.tencent.news.ui.view.titlebar.TitleBarType5;

import app.log.upload.UploadLog;
import app.media.player.CityIndexer;
import app.channel.content.SubChannelManager;
import app.channel.content.SubChannelCallback;
import app.list.adapter.CarCityAdapter;
import app.netutil.StringUtils;
import app.exclusive.data.SubChannelTag;
import app.rx.StickyEventBus;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.valtalio.CommonParams;
import report.api.click.ClickReporter;
import tips.toast.TipsToast2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class SubChannelChooseActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, CarCityAdapter.OnSubItemClickListener {

    public TitleBarType5 titleBar;

    public PinnedHeaderListView listView;

    public BladeView letterView;

    public SubChannelChooseLoadingView loadingView;

    public CarCityAdapter adapter;

    public CityIndexer sectionIndexer;

    public String[] sectionTitles;

    public int[] sectionCounts;

    public View locHeaderView;

    public TextView locCityText;

    public TextView locCityTipText;

    public View rootLayout;

    public String channelId;

    public SubChannelList subChannelList;

    /**
     * Maps an index-bar letter to its absolute ListView position, counting the header row at
     * position 0.
     */
    public HashMap<String, Integer> letterPositions;

    public List<String> letters;

    public List<SubChannelInfo> channelItems;

    /**
     * Sorted copy of the list's letter groups; letterView taps do nothing while it is empty.
     */
    public TreeMap<String, List<SubChannelInfo>> groupedChannels;

    /**
     * Starts as the intent's entry; if absent, loadData picks the first "country" entry.
     * Header-row clicks re-choose it.
     */
    public SubChannelInfo selectedInfo;

    public class ChannelMessageHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // Stops view updates once the activity is finishing, for example after the user closes
            // it while loading.
            if (isFinishing()) {
                return false;
            }
            switch (msg.what) {
                // Sent by the load task after every collection is filled, so updateViews sees
                // complete data.
                case 0:
                    loadingView.setVisibility(View.GONE);
                    loadingView.showState(0);

                    updateViews();
                    break;
                case 1:
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.showState(1);
                    break;
                // Sent by loadData before the background task starts.
                case 3:
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.showState(3);
                    break;
            }
            return false;
        }

        private void updateViews() {
            letterView.setLetters(letters);
            letterView.invalidate();

            // The indexer is rebuilt from the arrays the load task just filled, one title and
            // count per section.
            sectionIndexer = new CityIndexer(sectionTitles, sectionCounts);

            adapter.setData(channelItems, sectionIndexer);
            // The adapter is also the scroll listener, so it sees scrolling as the pinned header
            // changes.
            listView.setOnScrollListener(adapter);
            listView.setPinnedHeaderView(LayoutInflater.from(SubChannelChooseActivity.this)
                    .inflate(R.layout.subchannel_choose_listitem, listView, false));
            adapter.notifyDataSetChanged();

            // The header row shows the current selection's city name when one exists.
            if (selectedInfo != null) {
                locCityText.setText(selectedInfo.cityname);
            }
        }
    }

    /**
     * Handler(Callback) uses the looper of the constructing thread, so load-task messages run
     * handleMessage there rather than on the network pool.
     */
    public Handler mHandler = new Handler(new ChannelMessageHandler());

    @Override
    public void applyTheme() {
        super.applyTheme();
        if (loadingView != null) {
            loadingView.applyTheme();
        }
        if (titleBar != null) {
            titleBar.applyStyle();
        }

        // The location header's text colors and background are themed separately because the
        // header is inflated outside the main layout.
        locCityText.setTextColor(
                themeSettingsHelper.getColor(this, R.color.car_city_name_color));
        locCityTipText.setTextColor(
                themeSettingsHelper.getColor(this, R.color.car_city_tip_color));
        themeSettingsHelper.setBackgroundResource(this, locHeaderView, R.drawable.car_city_item_bg_selector);

        themeSettingsHelper.setBackgroundColor(this, rootLayout, R.color.timeline_home_bg_color);
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subchannel_choose);

        channelId = getIntent().getStringExtra("channel_id");
        selectedInfo = (SubChannelInfo) getIntent().getSerializableExtra("subchannel_choose");
        subChannelList = SubChannelManager.getInstance().getSubChannelList(channelId, (SubChannelCallback) null);
        // On this path the method returns before initView, so no views, adapter or listeners are
        // set up.
        if (StringUtils.isEmpty(channelId) || subChannelList == null || subChannelList.isEmpty()) {
            TipsToast2.getInstance().showGatedTips("数据异常！");
            quitActivity();

            // The list is serialized with Gson for the warning even when it is null or empty.
            UploadLog.logWarning("CityChoose", "data error! " + channelId + " | "
                    + GsonProvider.getFullGson().toJson(subChannelList));
            PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
            properties.put("stick_channel", channelId);
            CommonParams.reportEventForced(Application.getInstance(), "boss_subchannel_choose_dataerror",
                    properties);
            return;
        }

        initView();
        initListener();
        loadData();
    }

    private void initView() {
        titleBar = (TitleBarType5) findViewById(R.id.titlebar);
        rootLayout = findViewById(R.id.rootlayout);
        listView = (PinnedHeaderListView) findViewById(R.id.listview);
        letterView = (BladeView) findViewById(R.id.letterview);
        loadingView = (SubChannelChooseLoadingView) findViewById(R.id.loading_layout);

        locHeaderView = LayoutInflater.from(this).inflate(R.layout.subchannel_choose_locheader,
                null);
        locCityText = (TextView) locHeaderView.findViewById(R.id.loc_city_tv);
        locCityTipText = (TextView) locHeaderView.findViewById(R.id.loc_city_tip_tv);

        // The header takes list position 0, which is why item positions start at 1 and clicks
        // subtract 1.
        listView.addHeaderView(locHeaderView);

        adapter = new CarCityAdapter(this);
        adapter.setOnSubItemClickListener(this);
        listView.setAdapter(adapter);
    }

    private void initListener() {
        titleBar.setCloseBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitActivity();
                ClickReporter.getInstance().reportClick(v);
            }
        });
        // Tapping the title centre scrolls the list back to the header row.
        titleBar.setCenterLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listView != null) {
                    listView.setSelection(0);
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });

        letterView.setOnItemClickListener(new BladeView.LetterSelectListener() {
            @Override
            public void onLetterSelected(final String str) {

                // A jump happens only if groupedChannels is non-empty and the letter has a
                // non-negative recorded position. So when the grouped map is empty, even tapping
                // "热" does nothing.
                if (groupedChannels != null && !groupedChannels.isEmpty() && letterPositions.get(str) != null &&
                        letterPositions.get(str) >= 0) {
                    listView.setSelection(letterPositions.get(str));
                }
            }
        });

        listView.setOnItemClickListener(this);
    }

    private void loadData() {
        titleBar.setTitleText("选择城市");

        // The collections are created here on the calling thread and are filled only by the
        // background task.
        letterPositions = new HashMap<String, Integer>();
        letters = new ArrayList<String>();
        channelItems = new ArrayList<SubChannelInfo>();
        groupedChannels = new TreeMap<String, List<SubChannelInfo>>();

        // Shows the loading state before the task runs; the task ends by sending message 0.
        mHandler.sendEmptyMessage(3);
        TaskDispatcher.runOnNetworkPool(new NamedTask("subchannel choose initdata") {
            @Override
            public void run() {
                groupedChannels.clear();
                if (subChannelList.subList != null && !subChannelList.subList.isEmpty()) {
                    groupedChannels.putAll(subChannelList.subList);
                }

                channelItems.clear();
                // One slot per group plus slot 0 for the hot section; groups with empty lists are
                // skipped, so trailing slots stay null or 0. Example: A has 2 items, B none, C 1,
                // giving titles [热门, A, C, null] and counts [hot size, 2, 1, 0].
                sectionTitles = new String[groupedChannels.size() + 1];
                sectionCounts = new int[groupedChannels.size() + 1];
                List<SubChannelInfo> hotInfoList = subChannelList.hotList;
                // Without a hot list, a single "全国" entry with cityid "country" and the current
                // channel id is used. It is local and not written back to subChannelList.
                if (hotInfoList == null) {
                    // 做下异常处理
                    hotInfoList = new ArrayList<>();
                    SubChannelInfo info = new SubChannelInfo();
                    info.cityid = "country";
                    info.cityname = "全国";
                    info.chlid = channelId;
                    hotInfoList.add(0, info);
                }
                // Starts at 1 to skip the header row. Example: a 3-item hot list puts "热" at 1 and
                // the first letter group at 4.
                int itemPosition = 1;

                letterPositions.put("热", itemPosition);
                letters.add("热");
                sectionTitles[0] = "热门";
                sectionCounts[0] = hotInfoList.size();
                itemPosition += hotInfoList.size();

                for (int j = 0; j < hotInfoList.size(); j++) {
                    channelItems.add(hotInfoList.get(j));
                }

                int i = 1;
                // TreeMap iteration yields letters in sorted key order, matching the order items
                // are appended to channelItems.
                for (String letter : groupedChannels.keySet()) {
                    List<SubChannelInfo> channelList = groupedChannels.get(letter);

                    if (channelList == null || channelList.size() <= 0) {
                        continue;
                    }

                    letterPositions.put(letter, itemPosition);
                    letters.add(letter);

                    sectionTitles[i] = letter;
                    sectionCounts[i] = channelList.size();

                    itemPosition += channelList.size();

                    for (int j = 0; j < channelList.size(); j++) {
                        channelItems.add(channelList.get(j));
                    }

                    i++;
                }

                // Picks the first entry with cityid "country", ignoring case, so the header shows
                // a default.
                if (selectedInfo == null) {
                    for (SubChannelInfo info : channelItems) {
                        if (info.cityid.equalsIgnoreCase("country")) {
                            selectedInfo = info;
                            break;
                        }
                    }
                }

                mHandler.sendEmptyMessage(0);
            }
        });

    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                            final long id) {
        // position minus 1 maps the ListView row back to channelItems. Position 0 is the header,
        // so it re-chooses selectedInfo.
        if (position > 0 && channelItems.get(position - 1) != null) {
            chooseChannel(channelItems.get(position - 1));
        } else if (selectedInfo != null) {
            chooseChannel(selectedInfo);
        }
        ClickReporter.getInstance().reportItemClick(parent, view, position, id);
    }

    @Override
    public void onSubItemClick(int groupPosition, int childPosition) {
        // groupPosition indexes channelItems directly with no header offset, and childPosition
        // indexes that entry's own subList. When any check fails, selectedInfo is chosen instead.
        if (groupPosition >= 0 && childPosition >= 0 && channelItems.get(groupPosition) != null &&
                channelItems.get(groupPosition).subList != null && channelItems.get(groupPosition).subList.get(childPosition)
                != null) {
            chooseChannel(channelItems.get(groupPosition).subList.get(childPosition));
        } else if (selectedInfo != null) {
            chooseChannel(selectedInfo);
        }
    }

    private void chooseChannel(SubChannelInfo info) {
        // The event carries both the chosen entry and this screen's channel id, and the activity
        // closes right after posting.
        StickyEventBus.getInstance().post(new SubChannelTag(info, channelId));
        quitActivity();
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back closes through quitActivity and is consumed, and Menu is consumed with no action.
        // Other keys go to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            quitActivity();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Same before and after touch reporting as the list base activity, so the second report
        // gets the handled result.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, false, true); //分发之前先上报
        boolean r = super.dispatchTouchEvent(event);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, r, false); //分发之后后上报
        return r;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().reportConfigurationChanged(this, newConfig);
    }
}
