/*
 * Binds the shared decorations of a news list cell around its main content, driven by the item's
 * extraUiConfig and locationInfo. These are a publisher or topic header on top, an interaction bar
 * at the bottom, a location row and a bottom description text. Each decoration view is created on
 * first bind, given a fixed id and added to its container, so later binds on the same recycled
 * view find and reuse it. Showing the header pulls the content container up with a negative top
 * margin, and hiding it resets that margin to zero. Focus write-back events refresh the header's
 * follow button.
 */
package app.list.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.pojo.FocusReportExtraInfo;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.newslist.R;
import com.tencent.news.ui.listitem.common.focus.CommonUserView;
import com.tencent.news.ui.listitem.common.tllistbootombar.ListItemBottomBar;
import com.tencent.news.ui.listitem.common.tllistlocation.ListItemLocationView;

import app.list.cell.BaseViewHolder;
import app.list.cell.item.ItemCell;
import app.list.item.GuestConverter;
import app.news.list.item.BaseNewsListItem;
import app.newslist.behavior.IdleExposureBehavior;
import app.newslist.behavior.ItemRetentionBehavior;
import app.newslist.behavior.ListEventListener;
import app.timeformat.DateFormatManager;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;

import java.util.List;

/**
 * 列表项ViewHolder基类
 */
public abstract class ItemViewHolder<D extends ItemCell> extends BaseViewHolder<D> {
    /** 顶部间距 */
    public int topSpacing;
    /** 底部间距 */
    public int bottomSpacing;
    /** 顶部用户视图 */
    public CommonUserView userView;

    public ItemViewHolder(View itemView) {
        super(itemView);
        // Spacing values are read once from the D15 and D10 dimensions when the holder is built.
        this.topSpacing = getContext().getResources().getDimensionPixelOffset(R.dimen.D15);
        this.bottomSpacing = getContext().getResources().getDimensionPixelOffset(R.dimen.D10);
    }

    /** 检查顶部容器是否可见 */
    private boolean isTopContainerVisible() {
        // False when the layout has no top container, so items without a header ignore focus
        // events.
        FrameLayout topContainer = itemView.findViewById(R.id.c_list_fw_recycler_top_view_container);
        return topContainer != null && topContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * 处理列表写回事件，更新媒体关注状态
     */
    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        super.onReceiveWriteBackEvent(event);
        // Only focus-media events matter, and only while the header shows; the existing user view
        // is refreshed, never created here.
        if (event.getActionType() == ListWriteBackEvent.ActionType.focusMedia && isTopContainerVisible()) {
            CommonUserView userView = getTopUserView();
            if (userView != null) {
                userView.refreshFocusBtnState();
            }
        }
    }

    /**
     * 注册生命周期行为
     */
    @Override
    public void onRegisterLifecycleBehavior(List<ListEventListener> lifecycleBehaviors) {
        super.onRegisterLifecycleBehavior(lifecycleBehaviors);
        // Appended after the behaviors the base class registers, so it follows them in the list.
        lifecycleBehaviors.add(new ItemRetentionBehavior(this));
    }

    /**
     * 注册生命周期后处理行为
     */
    @Override
    public void onRegisterLifecyclePostProcessBehavior(List<ListEventListener> postProcessLifecycleBehaviors) {
        super.onRegisterLifecyclePostProcessBehavior(postProcessLifecycleBehaviors);
        postProcessLifecycleBehaviors.add(new IdleExposureBehavior(this));
    }

    /**
     * 创建底部栏视图
     */
    public ListItemBottomBar createBottomBar() {
        // Factory used only when the bottom container has no bar yet; subclasses can return their
        // own bar type.
        return new ListItemBottomBar(getContext());
    }

    /**
     * 绑定底部栏数据，更新底部栏显示
     */
    @Override
    public void onBindBottomData(D d) {
        super.onBindBottomData(d);
        RelativeLayout container = (RelativeLayout) this.itemView.findViewById(R.id.c_list_view_container);
        FrameLayout bottomBarContainer = (FrameLayout) this.itemView.findViewById(R.id.c_list_interaction_bottom_bar_container);
        String channel = d.getChannel();
        // Layouts without a bottom bar container return before touching the left label bar.
        if (bottomBarContainer == null) {
            return;
        }
        View leftBottomLabelBar = this.itemView.findViewById(R.id.left_bottom_label_bar);
        Item item = d.getItem();
        // Without an item or its extraUiConfig, the bottom bar hides and the left label bar, when
        // present, shows instead; this method never shows the two together.
        if (item == null || item.getExtraUiConfig() == null) {
            bottomBarContainer.setVisibility(View.GONE);
            if (leftBottomLabelBar != null) {
                leftBottomLabelBar.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        // Only a footer value of exactly "1" enables the bar; null, "0" or any other string hides
        // it.
        boolean isBottomBarEnable = "1".equals(item.extraUiConfig.footer);
        ListItemBottomBar bottomBar = (ListItemBottomBar) bottomBarContainer.findViewById(R.id.c_list_bottom_common_bar);
        if (!isBottomBarEnable) {
            bottomBarContainer.setVisibility(View.GONE);
            if (leftBottomLabelBar != null) {
                leftBottomLabelBar.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        // Created once per view; setting the fixed id lets the findViewById above reuse it on
        // later binds. Width is MATCH_PARENT (-1), height WRAP_CONTENT (-2).
        if (bottomBar == null) {
            bottomBar = createBottomBar();
            bottomBar.setId(R.id.c_list_bottom_common_bar);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
            lp.setMargins(0, DeviceConfig.getDimensionPixelSize2(R.dimen.list_item_bottom_bar_margin_top), 0, 0);
            bottomBarContainer.addView(bottomBar, lp);
        }
        bottomBarContainer.setVisibility(View.VISIBLE);
        // Data is set on every bind, since a reused bar may still hold a previous item.
        bottomBar.setData(item, channel, d.getPosition());
        if (leftBottomLabelBar != null) {
            leftBottomLabelBar.setVisibility(View.GONE);
        }
    }

    /**
     * 获取顶部用户视图
     */
    public CommonUserView getTopUserView() {
        // Null when the container is missing or no header has been created in it yet.
        FrameLayout topContainer = itemView.findViewById(R.id.c_list_fw_recycler_top_view_container);
        if (topContainer != null) {
            return (CommonUserView) topContainer.findViewById(R.id.publisher_top_bar);
        }
        return null;
    }

    /**
     * 创建用户信息视图
     * @param headerType 头部类型
     */
    public CommonUserView createUserView(String headerType) {
        // The base ignores headerType; subclasses may use it to choose a view kind.
        return new CommonUserView(getContext());
    }

    /**
     * 绑定顶部数据，更新用户信息
     */
    @Override
    public void onBindTopData(D d) {
        String desc = "";
        super.onBindTopData(d);
        FrameLayout topContainer = itemView.findViewById(R.id.c_list_fw_recycler_top_view_container);
        Item item = d.getItem();
        String channel = d.getChannel();
        // Nothing is bound, and nothing hidden, when the layout has no top container or the cell
        // has no item.
        if (topContainer != null && item != null) {
            String headerType;
            // A missing extraUiConfig counts as header type "0", which hides the header.
            if (item != null && item.getExtraUiConfig() != null) {
                headerType = item.extraUiConfig.header;
            } else {
                headerType = "0";
            }
            boolean isVisible = false;
            // An empty value or "0" hides the header and removes the content's top offset.
            if (StringUtils.isEmpty(headerType) || "0".equals(headerType)) {
                updateTopLayout(View.GONE, 0);
            } else {
                // Shown early so the user view can be added; updateTopLayout below may hide it
                // again.
                topContainer.setVisibility(View.VISIBLE);
                // The field is reassigned on each bind, so applyUserViewParams and later calls act
                // on this cell's view.
                userView = topContainer.findViewById(R.id.publisher_top_bar);
                if (userView == null) {
                    userView = createUserView(headerType);
                    userView.setId(R.id.publisher_top_bar);
                    topContainer.addView(userView, new FrameLayout.LayoutParams(-1, -2));
                }

                // 描述文案：时间在前，头部描述在后，以空格分隔
                try {
                    // A non-numeric timestamp makes Long.valueOf throw; the catch then leaves the
                    // description empty, since the time is computed first.
                    String time = "";
                    if (item.extraUiConfig != null && !StringUtils.isEmpty(item.extraUiConfig.timestamp)) {
                        // The timestamp is in seconds: "1700000000" becomes 1700000000000 ms
                        // before formatting.
                        time = DateFormatManager.getInstance().formatTimeLine(Long.valueOf(item.extraUiConfig.timestamp) * 1000L);
                    }
                    String headerDesc = "";
                    if (item.extraUiConfig != null && !StringUtils.isEmpty(item.extraUiConfig.headerDesc)) {
                        headerDesc = item.extraUiConfig.headerDesc;
                    }
                    // With time T and header description D, the text is "T D"; with only one of
                    // them, that one stands alone with no space.
                    if (!StringUtils.isEmpty(time)) {
                        desc = "" + time;
                    }
                    if (!StringUtils.isEmpty(headerDesc)) {
                        if (!StringUtils.isEmpty(desc)) {
                            desc += " ";
                        }
                        desc += headerDesc;
                    }
                } catch (Throwable tr) {
                    // ignore
                }

                // The item id is passed to setData as the page position.
                String pagePos = item.getId();
                // Layout params are applied before data is set, on every bind.
                applyUserViewParams();

                // Type "1" shows a guest header; if no guest can be derived from the item, the
                // header stays hidden.
                if ("1".equals(headerType)) {
                    GuestInfo guestInfo = GuestConverter.getGuestFromItem(item);
                    if (guestInfo != null) {
                        guestInfo.reportExtraInfo = new FocusReportExtraInfo(item.getPageType(), channel, "item_header_line", item.getPageArticleType());
                        guestInfo.vip_desc = desc;
                        userView.setData(guestInfo, pagePos, getDataHolder().getChannel(), item);
                        isVisible = true;
                    }
                } else {
                    // Types "2" and "3" share the topic path and need item.topicItem; without it
                    // the header hides.
                    if ("2".equals(headerType) || "3".equals(headerType)) {
                        TopicItem topicItem = item.topicItem;

                        if (topicItem != null) {
                            topicItem.reportExtraInfo = new FocusReportExtraInfo(item.getPageType(), channel, "item_header_line", item.getPageArticleType());
                            topicItem.local_desc = desc;
                            userView.setData(topicItem, pagePos, getDataHolder().getChannel(), item);
                            isVisible = true;
                        }
                    } else {
                        // 其他头部类型不绑定数据，顶部栏仍显示
                        isVisible = true;
                    }
                }

                // A visible header shifts the content up by 6 dp converted to pixels; a hidden one
                // puts the margin back to 0.
                if (isVisible) {
                    // 负的上边距
                    updateTopLayout(View.VISIBLE, DeviceConfig.dpToPx(-6));
                } else {
                    updateTopLayout(View.GONE, 0);
                }
            }

            // Runs for every header type, including "0", but only when the top container and item
            // exist.
            TextView picNum = itemView.findViewById(R.id.pic_num);
            if (picNum != null) {
                if (item != null && item.extraUiConfig != null && !TextUtils.isEmpty(item.extraUiConfig.bottomDesc)) {
                    picNum.setText(item.extraUiConfig.bottomDesc);
                    picNum.setVisibility(View.VISIBLE);
                } else {
                    picNum.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 设置用户视图的布局参数
     */
    public void applyUserViewParams() {
        // No-op until a header view has been found or created.
        if (userView == null) {
            return;
        }
        CommonUserView.CustomLayoutParam param = userView.getCustomLayoutParam();
        CommonUserView.CustomLayoutParam lp = new CommonUserView.CustomLayoutParam.Builder()
                .setPaddings(R.dimen.D15, R.dimen.D11, R.dimen.D15, -1)
                .setMediaIconSize(36)
                .setFlagIconSize(12)
                .setNameTextSize(14)
                .setDescTextSize(10)
                .setVisibility(true, true, true)
                .setFillParent(true).build();
        // The view's existing param absorbs these values through merge; only when it has none is
        // the new one used as is.
        if (param == null) {
            param = lp;
        } else {
            param.merge(lp);
        }
        userView.setCommonUiParams(param);
    }

    /**
     * 更新顶部容器的可见性和内容区的上边距
     * @param visibility 可见性
     * @param topMargin 顶部边距
     */
    private void updateTopLayout(int visibility, int topMargin) {
        // Shared by the header show and hide paths; when the container is absent, only the margin
        // changes.
        FrameLayout container = itemView.findViewById(R.id.c_list_fw_recycler_top_view_container);
        if (container != null) {
            container.setVisibility(visibility);
        }
        View contentView = itemView.findViewById(R.id.c_list_item_view_container);
        // Falls back to the content view exposed by a BaseNewsListItem kept in the item view's
        // tag.
        if (contentView == null && itemView.getTag() instanceof BaseNewsListItem) {
            contentView = ((BaseNewsListItem) itemView.getTag()).getContentView();
        }
        if (contentView != null) {
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            // Only RelativeLayout params are adjusted; other layouts keep their margin. Left,
            // right and bottom margins are set to 0 as well.
            if (lp instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) lp).setMargins(0, topMargin, 0, 0);
            }
        }
    }

    /**
     * 绑定话题列表数据，更新地理位置信息
     */
    @Override
    public void onBindTopicListsData(D d) {
        super.onBindTopicListsData(d);
        FrameLayout locationContainer = this.itemView.findViewById(R.id.c_list_location_view_container);
        if (locationContainer != null && (locationContainer instanceof FrameLayout)) {
            Item item = d.getItem();
            // The location row shows only when the item has locationInfo with a non-empty label;
            // otherwise the container hides.
            if (item != null && item.locationInfo != null && !StringUtils.isEmpty(item.locationInfo.getLocLabelStr())) {
                locationContainer.setVisibility(View.VISIBLE);
                ListItemLocationView locationView = (ListItemLocationView) locationContainer.findViewById(R.id.c_list_location_view);
                // Created once with a fixed id, so later binds reuse it.
                if (locationView == null || !(locationView instanceof ListItemLocationView)) {
                    locationView = new ListItemLocationView(getContext());
                    locationView.setId(R.id.c_list_location_view);
                    locationContainer.addView(locationView, new FrameLayout.LayoutParams(-1, -2));
                }
                locationView.setItemData(item, getDataHolder().getChannel());
                return;
            }
            locationContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 返回ItemCell对象
     */
    @Override
    public ItemCell getDataHolder() {
        // Narrows the base holder's data to ItemCell; the cast throws if another cell type was
        // bound.
        return (ItemCell) super.getDataHolder();
    }
}
