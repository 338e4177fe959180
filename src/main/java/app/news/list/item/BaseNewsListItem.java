/*
 * A news-list row view that fills its title, abstract, labels, time tag, expert bar and
 * topic-series icon from an Item. The full constructor looks up the child views in rootLayout and
 * creates a ListItemCommonPart presenter for the row's label area. bindItem stores the position
 * and channel in fields that the other methods read, binds the presenter, then updates each part
 * of the row in turn. Write-back events refresh the presenter and the read state of the title. The
 * open methods route to topic, channel or special pages, and each falls back to openDetailPage
 * when the item lacks its target.
 */
package app.news.list.item;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.tencent.fresco.drawee.generic.RoundingParams;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.framework.router.ActivityRouteKey;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ExpertInfo;
import com.tencent.news.model.pojo.ExpertInfoList;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsModuleConfig;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.newslist.R;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.type.DebugRecommendReasonView;

import java.util.Iterator;
import java.util.List;

import app.bridge.RouterBridgeHolder;
import app.channel.module.ModuleHolder;
import app.common.utils.CommonUtils2;
import app.image.manager.decode.DecodeOption;
import app.list.item.ItemActionCallback;
import app.list.item.ItemStateCallback;
import app.newslist.header.TimeFormatUtil2;
import app.prefs.NewsReadSp;
import report.api.click.ClickReporter;
import app.search.slide.SearchTextHighlighter;
import app.util.AppLog;
import app.util.CollectionUtils2;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.CallSuper;
import news.jump.ItemDetailJump;
import news.jump.TagJump;
import news.jump.TopicJump;
import news.listitem.image.behavior.RendererUtils;
import news.listitem.image.behavior.TextRenderer;
import news.listitem.image.behavior.WidthAwareTitleRenderer;
import news.listitem.image.callback.ListItemCommonPart;

public abstract class BaseNewsListItem extends BaseListItemView {
    /**
     * Theme mode used at the last bind; the initial -1 makes the first bindItem always call
     * applyTheme.
     */
    public int lastTheme = -1;

    /**
     * Callers may replace this; getDefaultBackgroundRes falls back to the global selector when it
     * is zero or negative.
     */
    public int defaultBackgroundRes = R.drawable.global_list_item_bg_selector;
    public int defaultBackgroundColor = R.color.global_list_item_background_color;
    /**
     * Extra listener that the topic tag calls with the tag view before it routes to the topic
     * page; null means no extra callback.
     */
    public View.OnClickListener clickListener;
    public TextView titleView;
    public TextView topicHeaderView;
    public TextView timePastView;

    /**
     * Joined expert names of this length or more are cut down to the first expert's nick in
     * buildExpertNames.
     */
    public static final int MAX_NAMES_LENGTH = 20;

    /**
     * The expert bar and its icons and intro stay null until updateExpertBar inflates the
     * ViewStub.
     */
    public View expertInfoBar;
    public RoundedAsyncImageView expertIcon1;
    public RoundedAsyncImageView expertIcon2;
    public RoundedAsyncImageView expertIcon3;
    public TextView expertIntro;

    public ListItemCommonPart presenter;
    @Nullable public TextView abstractView;
    @Nullable public TextView bottomAbstractView;

    public View topicSeriesIconLayout;
    public View topicSeriesIcon;
    public DebugRecommendReasonView recommendReasonView;
    /**
     * Set by bindItem and later read by the presenter refresh, the detail intent and the
     * special-item route.
     */
    public int position;
    public String channel2;

    /**
     * Runs the one-argument constructor first, so the presenter already exists when the listener
     * is handed to it.
     */
    public BaseNewsListItem(Context context, ItemActionCallback listener) {
        this(context);
        if (presenter != null) {
            presenter.setListener(listener);
        }
    }

    public BaseNewsListItem(Context context) {
        super(context);
        titleView = (TextView) rootLayout.findViewById(R.id.title_text);
        topicHeaderView = (TextView) rootLayout.findViewById(R.id.topic_header);
        timePastView = (TextView) rootLayout.findViewById(R.id.time_past);

        // The presenter is created with a null listener; the listener is attached later through
        // setItemListener or the two-argument constructor.
        presenter = new ListItemCommonPart(rootLayout, null);
        abstractView = (TextView) rootLayout.findViewById(R.id.m_list_title_abstract);
        bottomAbstractView = (TextView) rootLayout.findViewById(R.id.m_list_bottom_abstract);

        topicSeriesIconLayout = rootLayout.findViewById(R.id.topic_series_icon_layout);
        topicSeriesIcon = rootLayout.findViewById(R.id.topic_series_icon);
        recommendReasonView = (DebugRecommendReasonView) rootLayout.findViewById(R.id.item_view_recommend_reason_info_view);
    }

    /**
     * This constructor looks up no child views and creates no presenter, so those fields keep
     * their null defaults; the null checks on the presenter and the views cover rows built this
     * way.
     */
    public BaseNewsListItem(Context context, View convertView) {
        super(context, convertView);
    }

    /**
     * Maps slot 0 to the first icon and slot 1 to the second; every other value goes to the third
     * icon. Callers must make sure currentItem.expertInfo is non-null, which updateExpertBar does
     * by checking hasExpertInfo first.
     */
    private void updateExpertIcon(int position) {
        RoundedAsyncImageView iconView = null;
        if (position == 0) {
            iconView = expertIcon1;
        } else if (position == 1) {
            iconView = expertIcon2;
        } else {
            iconView = expertIcon3;
        }

        if (CommonUtils2.getConfig().isHideExpertInfo()) {
            ViewUtils.setVisibility(iconView, View.GONE);
            return;
        }

        List<ExpertInfo> expertInfoList = this.currentItem.expertInfo.expertList;
        // A list of two experts shows slots 0 and 1 and hides slot 2; any shown slot also makes
        // the bar visible.
        if (expertInfoList.size() > position) {
            ViewUtils.setVisibility(expertInfoBar, View.VISIBLE);
            ViewUtils.setVisibility(iconView, View.VISIBLE);
            String url = expertInfoList.get(position).head_url;
            loadAvatar(iconView, url);
        } else {
            ViewUtils.setVisibility(iconView, View.GONE);
        }
    }

    private void updateExpertBar() {
        if (currentItem == null) {
            ViewUtils.setVisibility(expertInfoBar, View.GONE);
            return;
        }

        // The bar is inflated once per view. If the stub is missing, the method returns early and
        // expertInfoBar stays null.
        if (expertInfoBar == null) {
            ViewStub viewStub = (ViewStub) rootLayout.findViewById(R.id.expert_info_bar_stub);
            if (viewStub == null) {
                return;
            }
            expertInfoBar = viewStub.inflate();
            expertIcon1 = (RoundedAsyncImageView) rootLayout.findViewById(R.id.expert_icon_1);
            expertIcon2 = (RoundedAsyncImageView) rootLayout.findViewById(R.id.expert_icon_2);
            expertIcon3 = (RoundedAsyncImageView) rootLayout.findViewById(R.id.expert_icon_3);
            expertIntro = (TextView) rootLayout.findViewById(R.id.expert_intro);
        }
        ViewUtils.setVisibility(expertInfoBar, View.VISIBLE);

        //如果是带话题的回答
        if (currentItem.isAnswer()) {
            // The answer branch shows only the first icon, and only when the answer's author
            // qualifies as big-V and has a head URL. Otherwise the whole bar is hidden.
            if (currentItem.getAnswerComment().shouldShowBigV() && !StringUtils.isEmpty(currentItem.getAnswerComment().getHeadUrl())) {
                if (CommonUtils2.getConfig().isHideExpertInfo()) {
                    ViewUtils.setVisibility(expertIcon1, View.GONE);
                } else {
                    ViewUtils.setVisibility(expertIcon1, View.VISIBLE);
                    String url = currentItem.getAnswerComment().getHeadUrl();
                    loadAvatar(expertIcon1, url);
                }

                // The intro is the author's nick followed by a fixed Chinese suffix, with two
                // spaces between them.
                String text = currentItem.getAnswerComment().getNick() + "  回答了问题";
                ViewUtils.setText(expertIntro, text);
                //其余两个图标俺部消失
                ViewUtils.setVisibility(expertIcon2, View.GONE);
                ViewUtils.setVisibility(expertIcon3, View.GONE);

            } else {
                //当大V显示不合适时先隐藏
                ViewUtils.setVisibility(expertInfoBar, View.GONE);
            }
            // Answers stop here, so an answer item never falls through to the question branch
            // below.
            return;
        }

        //如果是feed带大V图标
        if (currentItem.isQuestion() && currentItem.hasExpertInfo()) {
            // The bar and icon visibility is set per slot; when expert info is hidden by config,
            // all three icons are hidden but the intro text is still set.
            updateExpertIcon(0);
            updateExpertIcon(1);
            updateExpertIcon(2);
            ViewUtils.setText(expertIntro, buildExpertNames(currentItem.expertInfo));
            return;
        }

        ViewUtils.setVisibility(expertInfoBar, View.GONE);
    }

    /**
     * Joins all nicks with the Chinese enumeration comma. For example, two 10-character nicks give
     * 10 + 1 + 10 = 21 characters, which is at least 20, so only the first nick is kept. An empty
     * list gives an empty string, so get(0) is never reached and no wording is appended.
     */
    private String buildExpertNames(ExpertInfoList expertInfoList) {
        StringBuilder names = new StringBuilder();
        Iterator<ExpertInfo> iterator = expertInfoList.expertList.iterator();
        while (iterator.hasNext()) {
            ExpertInfo info = iterator.next();
            names.append(info.nick);
            if (iterator.hasNext()) {
                names.append("、");
            }
        }
        if (names.length() >= MAX_NAMES_LENGTH) {
            names = new StringBuilder(expertInfoList.expertList.get(0).nick);
        }

        // The wording suffix is appended only when there is at least one name to attach it to.
        if (!StringUtils.isEmpty(expertInfoList.wording) && !StringUtils.isEmpty(names.toString())) {
            names.append(expertInfoList.wording);
        }
        return names.toString();
    }

    /**
     * Clears the presenter's time label only when auto refresh is turned off. The base class
     * always returns true, so this has an effect only in subclasses that override
     * isAutoRefreshEnabled.
     */
    private void bindPresenter() {
        if (presenter != null && !isAutoRefreshEnabled()) {
            presenter.clearTimeLabel();
        }
    }

    public boolean isAutoRefreshEnabled() {
        return true;
    }

    private void updateTopicTag() {
        if (topicHeaderView == null || currentItem == null) {
            return;
        }

        if (!StringUtils.isEmpty(currentItem.tpname)) {
            topicHeaderView.setVisibility(View.VISIBLE);
            topicHeaderView.setText(currentItem.tpname);
            // The listener reads currentItem when the click happens, not when it is bound, so a
            // recycled row routes to the item shown at that moment. The click is reported even
            // when no route is taken.
            topicHeaderView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (context != null && context instanceof Activity) {
                        if (currentItem != null && !StringUtils.isEmpty(currentItem.tpid)) {
                            if (clickListener != null) {
                                clickListener.onClick(topicHeaderView);
                            }

                            RouterBridgeHolder.getBridge().route(ActivityRouteKey.topic, new TopicJump(context, currentItem.tpid, channel2, "", currentItem.topicItem), null);
                        }
                    }
                    ClickReporter.getInstance().report(v);
                }
            });
            // Enlarges the tag's touch target by 10dp beyond its drawn bounds.
            MobileUtil.expandTouchArea(topicHeaderView, MobileUtil.dpToPx(10));
        } else {
            topicHeaderView.setVisibility(View.GONE);
        }
    }

    private void updateTopicSeriesIcon() {
        if (currentItem == null || topicSeriesIcon == null || topicSeriesIconLayout == null) {
            return;
        }

        // The series icon layout is shown only when applyParentModuleColor succeeds in tinting the
        // icon.
        if (applyParentModuleColor()) {
            ViewUtils.setVisibility(topicSeriesIconLayout, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(topicSeriesIconLayout, View.GONE);
        }
    }

    /**
     * Returns true only after it has set the icon background. A color that fails to parse, or that
     * is pure white, returns false, and the layout is then hidden.
     */
    private boolean applyParentModuleColor() {
        String moduleType = currentItem.getParentArticleType();
        NewsModuleConfig parentConfig = currentItem.getParentModuleConfig();
        // only parent modules of type 320 tint the series icon with their module color
        if ("320".equals(moduleType) && parentConfig != null) {
            int color;
            try {
                String moduleColor = StringUtils.normalizeColor(parentConfig.moduleColor);
                // A value such as "ff0000" becomes "#ff0000", the form Color.parseColor accepts. A
                // value that already contains '#' is left as it is.
                if (!moduleColor.contains(("#"))) {
                    moduleColor = "#" + moduleColor;
                }
                // Color.parseColor throws on a malformed value. The catch turns that into false,
                // so a bad server color hides the icon instead of crashing the bind.
                color = Color.parseColor(moduleColor);
            } catch (Exception e) {
                AppLog.verbose("BaseListItem", "色值下发错误");
                return false;
            }

            if (color == Color.WHITE) {
                return false;
            }

            ViewUtils.setBackgroundColor(topicSeriesIcon, color);
            return true;
        }

        return false;
    }

    /**
     * Rebinds the presenter with the stored channel and position before refreshing its labels, so
     * a changed count or read state shows in the label area.
     */
    private void refreshPresenter() {
        if (presenter != null) {
            presenter.bind(currentItem, channel2, position);
            presenter.refreshLabels();
        }
    }

    @Override
    public void applyTheme() {
        if (presenter != null) {
            presenter.refresh();
        }

        updateTitleTheme();

        // The background is left alone while a view animation has tagged the row, so the theme
        // does not overwrite the animated background.
        if (rootLayout.getTag(R.id.is_under_anim) == null) {
            themeManager.setViewBackground(context, rootLayout, getDefaultBackgroundRes());
        }

        themeManager.setViewBackgroundResource(context, timePastView, R.drawable.news_list_item_time_past_bg);
        themeManager.setTextColor(context, timePastView, R.color.text_color_ffffff);
        themeManager.setCompoundDrawables(context, timePastView, R.drawable.white_circle_dot);

        themeManager.setTextColor(context, expertIntro, R.color.text_color_848e98);
    }


    @CallSuper
    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        super.onReceiveWriteBackEvent(event);
        // The runnable refreshes the labels, saves the item as read and then recolors the title,
        // so the title turns to the read color right away.
        ListItemHelper.postNewsClick(event, currentItem, new Runnable() {

            @Override
            public void run() {
                refreshPresenter();
                NewsReadSp.markItemRead(currentItem);
                updateTitleColor(currentItem);
            }
        });

        // The join-count and follow-count checks are independent, so one event that changes both
        // refreshes the presenter twice.
        if (ListItemHelper.applyJoinCount(event, currentItem)) {
            refreshPresenter();
        }
        if (ListItemHelper.applyQuestionFollowCount(event, currentItem)) {
            refreshPresenter();
        }
    }

    /**
     * Does nothing when there is no item or when the remote switch turns off default click jumps.
     */
    public void openDetailPage() {
        //open web detail
        if (currentItem == null || !RemoteValuesHelper.getEnableListItemClickDefaultJump()) {
            return;
        }

        Item item = currentItem;
        // Items that carry a real article ID are opened through a clone whose ID is swapped in and
        // whose realArticleId is cleared. The bound currentItem is left unchanged.
        if (!StringUtils.isEmpty(currentItem.realArticleId)) {
            item = currentItem.clone();
            item.id = currentItem.realArticleId;
            item.realArticleId = "";
        }
        Intent intent = ListItemHelper.createDetailIntent(context, item, channel2, MobileUtil.getAppName(), position);
        ListItemHelper.startActivitySafely(context, intent);
    }

    public boolean isRichTextEnabled() {
        return ListItemHelper.isCustomSearchChannel(channel2);
    }

    public void openTopic() {
        if (currentItem != null && currentItem.getNewsModule() != null
                && currentItem.getNewsModule().getTopicItem() != null) {
            RouterBridgeHolder.getBridge().route(ActivityRouteKey.topic, new TopicJump(context, currentItem.getNewsModule().getTopicItem().getTpid(),
                    channel2, "", currentItem.getNewsModule().getTopicItem()), null);
        } else {
            openDetailPage();
        }
    }

    /**
     * Colors the title of the given item; the unread color here differs from the one
     * updateTitleTheme uses.
     */
    public void updateTitleColor(Item item) {
        if (NewsReadSp.isItemRead(item)) {
            themeManager.setTextColor(context, titleView, R.color.readed_news_title_color);
        } else {
            themeManager.setTextColor(context, titleView, R.color.text_color_222222);
        }
    }

    public void openChannel() {
        // An empty channel id, including when the module or its channel item is missing, falls
        // back to the detail page.
        final String item = (currentItem != null && currentItem.getNewsModule() != null && currentItem.getNewsModule().getChannelItem() != null)
                ? currentItem.getNewsModule().getChannelItem().getChlid() : "";
        if (!StringUtils.isEmpty(item)) {
            RouterBridgeHolder.getBridge().route(ActivityRouteKey.channelPreview, new TagJump(context, item), null);
        } else {
            openDetailPage();
        }
    }

    /**
     * The renderer is chosen from currentItem's module, not from the passed item, so currentItem
     * should already be set; bindItem guarantees this by calling super first.
     */
    public void bindTitle(Item item) {
        if (item == null) {
            return;
        }
        final TextRenderer<Item> renderer = getDisplayDataFactory();
        renderer.bindText(titleView, channel2, item);
        updateTitleColor(item);
        // The history hint applies only to subclasses that also implement ItemStateCallback.
        if (this instanceof ItemStateCallback) {
            ListItemHelper.showMineHistoryHint(context, titleView, item, channel2);
        }
    }

    public void updateCustomTextSize() {
        CustomTextView.refreshTextSize(context, titleView);
    }

    public void updateAbstract(Item item) {
        // The abstract shows only when isShowAbstract is exactly 1 and the text is non-empty. In
        // rich-text (search) channels the text is highlighted.
        final boolean visible = item != null && item.isShowAbstract == 1 && !StringUtils.isEmpty(item.getBstract());
        if (visible) {
            ViewUtils.setVisibility(abstractView, View.VISIBLE);
            final CharSequence text = isRichTextEnabled() ? SearchTextHighlighter.getInstance().highlight(item.getBstract()) : item.getBstract();
            ViewUtils.setText(abstractView, text);
            themeManager.setTextColor(context, abstractView, R.color.text_color_848e98);
        } else {
            ViewUtils.setVisibility(abstractView, View.GONE);
        }
    }

    @Override
    public boolean canShow(Item item) {
        return item != null;
    }

    /**
     * Uses the bound currentItem and the timeline title color; applyTheme calls it on theme
     * changes.
     */
    public void updateTitleTheme() {
        if (NewsReadSp.isItemRead(currentItem)) {
            themeManager.setTextColor(context, titleView, R.color.readed_news_title_color);
        } else {
            themeManager.setTextColor(context, titleView, R.color.timeline_list_item_title_color);
        }
    }

    public void updateTimePast() {
        if (currentItem == null || timePastView == null) {
            return;
        }
        // Module body and divider items never show the time tag, even when the item asks for it.
        final boolean visible = TimeFormatUtil2.isShowBlueTag() && currentItem.shouldShowTimeTitle
                && !currentItem.isModuleItemBody() && !currentItem.isModuleItemDiv();
        if (visible) {
            final String today = TimeFormatUtil2.formatTime(currentItem.getTimestamp());
            // An empty formatted time hides the tag instead of showing an empty badge.
            if (!StringUtils.isEmpty(today)) {
                timePastView.setText(today);
                timePastView.setVisibility(View.VISIBLE);
                return;
            }
        }
        timePastView.setVisibility(View.GONE);
    }

    /**
     * Default renderer that getDisplayDataFactory passes on. Subclasses override this, because
     * getDisplayDataFactory is final.
     */
    @NonNull
    public TextRenderer<Item> createDataSource() {
        return new WidthAwareTitleRenderer();
    }

    public int getDefaultBackgroundColor() {
        // A value of zero or below, for example one set through setDefaultBackgroundColor(0),
        // falls back to the global background color.
        return defaultBackgroundColor > 0 ? defaultBackgroundColor : R.color.global_list_item_background_color;
    }

    public int getDefaultBackgroundRes() {
        return defaultBackgroundRes > 0 ? defaultBackgroundRes : R.drawable.global_list_item_bg_selector;
    }

    @NonNull
    public final TextRenderer<Item> getDisplayDataFactory() {
        // Lets RendererUtils pick a renderer for the channel and the item's module, with
        // createDataSource's renderer as the fallback.
        return RendererUtils.selectTitleRenderer(channel2, ModuleHolder.getInstance().getModuleForItem(currentItem), createDataSource());
    }

    @Override
    public void setItemListener(ItemActionCallback callback) {
        super.setItemListener(callback);
        // The presenter receives the same callback as the base view, so label clicks and row
        // actions report to one listener.
        if (presenter != null) {
            presenter.setListener(callback);
        }
    }

    public void setDefaultBackgroundColor(int defaultBackgroundColor) {
        this.defaultBackgroundColor = defaultBackgroundColor;
    }

    public CharSequence getFormattedTitle(Item item) {
        if (item == null) {
            return "";
        } else {
            return getDisplayDataFactory().getText(channel2, item);
        }
    }

    /**
     * Changes the item's labels in place, and only in rich-text channels.
     */
    public void truncateLabels(Item item) {
        if (isRichTextEnabled() && item != null && !CollectionUtils2.isEmpty(item.labelList)) {
            for (int i = 0; i < item.labelList.length; i++) {
                String wording = item.labelList[i].getWord();
                final int ALIVIUM = 13;
                // A 20-character label becomes its first 12 characters plus "...", 15 in all.
                // Binding again cuts those 15 down to the same 12 plus "...", so the result does
                // not change.
                if (wording.length() > ALIVIUM) {
                    item.labelList[i].setWord(wording.substring(0, ALIVIUM-1) + "...");
                }
            }
        }
    }

    public void setDefaultBackgroundRes(int defaultBackgroundRes) {
        this.defaultBackgroundRes = defaultBackgroundRes;
    }

    private void updateRecommendReason(Item item, String channel, int position) {
        if (recommendReasonView == null) {
            return;
        }
        // The view is shown only when the module holder enables recommend reasons and the item is
        // non-null.
        final boolean isVisible = item != null && ModuleHolder.getInstance().isRecommendReasonEnabled();
        if (isVisible) {
            recommendReasonView.setVisibility(View.VISIBLE);
            recommendReasonView.setItemData(item, channel, position);
        } else {
            recommendReasonView.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: super sets currentItem, the fields store the channel and position for later
     * calls, and the labels are truncated before the presenter binds them. When a presenter
     * exists, data must be non-null because isSpreadAds is called on it.
     */
    @Override
    public void bindItem(Item data, String channel, int position) {
        super.bindItem(data, channel, position);
        this.position = position;
        this.channel2 = channel;
        updateRecommendReason(data, channel, position);
        if (presenter != null) {
            if (data.isSpreadAds()) {
                presenter.setTagLabel("活动");
            }
            truncateLabels(data);
            // A subclass that returns a label callback from getPresenterConfig gets the
            // callback-aware bind; the base class returns null.
            if (getPresenterConfig() == null) {
                presenter.bind(data, channel, position);
            } else {
                presenter.bindWithLabelCallback(data, channel, position, getPresenterConfig());
            }
            bindPresenter();
            presenter.refreshLabels();
        }

        updateCustomTextSize();
        bindTitle(data);
        updateAbstract(data);
        updateDynamicDesc(data);
        int theme = ThemeManager.getInstance().getMode();
        // The theme is reapplied only when the app's mode has changed since this row was last
        // bound, so repeated binds avoid redundant theme calls.
        if (lastTheme != theme) {
            applyTheme();
            lastTheme = theme;
        }

        // These steps read currentItem, not data, and each of them handles a null item.
        updateTopicTag();
        updateTimePast();
        updateExpertBar();
        updateTopicSeriesIcon();
    }

    public void updateDynamicDesc(Item item) {
        // Shows the dynamic description below the row in the same way as the abstract, but without
        // a flag check.
        final boolean isVisible = item != null && !StringUtils.isEmpty(item.dynamicDesc);
        if (isVisible) {
            ViewUtils.setVisibility(bottomAbstractView, View.VISIBLE);
            final CharSequence text = isRichTextEnabled() ? SearchTextHighlighter.getInstance().highlight(item.dynamicDesc) : item.dynamicDesc;
            ViewUtils.setText(bottomAbstractView, text);
            themeManager.setTextColor(context, bottomAbstractView, R.color.text_color_848e98);
        } else {
            ViewUtils.setVisibility(bottomAbstractView, View.GONE);
        }
    }

    public ListItemCommonPart.LabelCallback getPresenterConfig() {
        return null;
    }

    /**
     * Loads the avatar as a small image with a default square placeholder, then rounds it into a
     * circle with a 1dp border in the theme's icon border color. A null view or an empty URL
     * leaves the icon as it is.
     */
    public void loadAvatar(RoundedAsyncImageView iconView, String url) {
        if (iconView != null && !StringUtils.isEmpty(url)) {
            ThemeManager.getInstance().usesAlternateTheme();
            int defaultAvatar = R.drawable.default_avatar_square;

            DecodeOption decodeOption = new DecodeOption();
            decodeOption.rotate = true;
            iconView.setDecodeOption(decodeOption);
            iconView.setUrl(url, ImageType.SMALL_IMAGE, defaultAvatar, null);
            iconView.getHierarchy().setRoundingParams(RoundingParams.asCircle().setBorder(ThemeManager.getInstance().getColor(context, R.color.focus_item_icon_border_color), MobileUtil.dpToPx(1)));
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void openSpecialItem(String fromName) {
        if (context != null && currentItem != null && currentItem.getNewsModule() != null && currentItem.getNewsModule().getSpecialListItem() != null) {
            Item item = currentItem.getNewsModule().getSpecialListItem();
            RouterBridgeHolder.getBridge().route(ActivityRouteKey.newsItem, new ItemDetailJump(context, item, fromName, "示例应用", position, ""), null);
        } else {
            // 走通用的逻辑
            openDetailPage();
        }
    }

    public void startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // startActivity throws.
        if (!(context instanceof Activity)) {
            //application context need it
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * Sets the view to the list's standard image width and height. The layout params are changed
     * and reapplied only when the width differs, so a view that already has the right width is not
     * laid out again.
     */
    public static void adjustImageWidth(Context context, View view) {
        if (view == null) {
            return;
        }
        // The context checks run only in debug builds; release builds take any non-null context.
        if (MobileUtil.isDebug()) {
            if (context == null) {
                throw new RuntimeException("context must not be null!");
            }
            if (context instanceof Application) {
                throw new RuntimeException("context must be activity context!");
            }
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int width = lp.width;
        int newWidth = context.getResources().getDimensionPixelOffset(R.dimen.news_list_item_image_width);
        if (width != newWidth) {
            lp.width = newWidth;
            lp.height = context.getResources().getDimensionPixelOffset(R.dimen.news_list_item_image_height);
            view.setLayoutParams(lp);
        }
    }

    /**
     * Binds the item's title (bindTitle); a row may bind more of the item here.
     */
    public void bindItem(Item item) {
        bindTitle(item);
    }

    /**
     * The label callback of the item's bottom part, as getPresenterConfig gives it.
     */
    public ListItemCommonPart.LabelCallback provideLabelCallback() {
        return getPresenterConfig();
    }

    /**
     * The title renderer of the bound item, the one getDisplayDataFactory selects.
     */
    public TextRenderer<Item> getDataSource() {
        return getDisplayDataFactory();
    }

    /**
     * Passing a list context only sets the item listener, which also reaches the presenter.
     */
    @Override
    public void setListContext(ItemActionCallback callback) {
        setItemListener(callback);
    }
}
