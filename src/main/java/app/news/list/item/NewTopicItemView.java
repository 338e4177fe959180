/*
 * Shows a followed-topic entry in the news list, with an optional header above it and an optional
 * "more" bar below. computeTopicItemType() gives each item a topicItemType based on its index and
 * the list size, and bindItem() reads that type to show or hide the header and the bar. Clicks and
 * focus changes go to a listener that is looked up on each event. The listener set on this view is
 * used first, and the list context is the fallback when it is a TopicListBase. currentItem is
 * shared by the click callbacks, the divider logic and the week-tip flags, which are stored on the
 * item so they last across rebinds.
 */
package app.news.list.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItemModelConverter;
import com.tencent.news.ui.my.focusfans.focus.FocusCategoryActivity;
import com.tencent.news.ui.topic.view.FocusTopicView;

import app.news.core.video.focus.VisibilityListener;
import app.list.item.ItemActionCallback;
import app.list.item.NoopListItemListener;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import androidx.annotation.Nullable;
import news.list.topic.TopicListBase;
import report.api.click.ClickReporter;

public class NewTopicItemView extends NoopListItemListener {

    public View topDivider;
    public Context context;
    public TextView headerTitleView;
    public FocusTopicView focusTopicView;
    public TextView rightArrowView;
    public View headerView;
    public View bottomDivider;
    public ViewGroup rootView;
    public Item currentItem;
    /**
     * Decides whether tapping the header opens the focus category screen, whether the right arrow
     * shows, and which header background applyTheme() uses.
     */
    public boolean focusEnabled = true;
    /**
     * Sent as the "add_focus_category_id" extra when the header is tapped. setFocusCategoryId()
     * replaces it only with a non-empty value.
     */
    public String focusCategoryId = "2";
    public String channel;
    public TopicActionListener topicActionListener;
    public ItemActionCallback itemActionCallback;
    public View moreTopicBar;

    public interface TopicActionListener {
        // 话题点击
        void onTopicClick(View v, Item currentItem);

        // 话题焦点状态改变
        void onFocusChanged(boolean isFocused, Item currentItem);

        // 话题关注状态改变
        default void onTopicFocusChanged(boolean isFocused, Item currentItem) {
            // Forwards to onFocusChanged, so an implementer who overrides only that method still
            // gets topic focus changes.
            onFocusChanged(isFocused, currentItem);
        }
    }

    public NewTopicItemView(Context context) {
        this.context = context;
        // getLayoutId() is called here, during construction, so a subclass override must not
        // depend on fields the subclass sets itself.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), null);
        moreTopicBar = rootView.findViewById(R.id.more_topic_bar);
        headerTitleView = (TextView) rootView.findViewById(R.id.new_topic_header_title);
        rightArrowView = (TextView) rootView.findViewById(R.id.right_arrow_icon);
        headerView = rootView.findViewById(R.id.new_topic_header);
        focusTopicView = (FocusTopicView) rootView.findViewById(R.id.new_topic_focus_topic_view);
        topDivider = rootView.findViewById(R.id.new_topic_top_divider);
        bottomDivider = rootView.findViewById(R.id.more_topic_bottom_divider);
    }

    @Override
    public void applyTheme() {
        ThemeManager themeManager = ThemeManager.getInstance();

        // A clickable header gets a selector background that shows press feedback. A header that
        // is not clickable gets a plain color.
        if (focusEnabled) {
            themeManager.setViewBackgroundResource(context, headerView, R.drawable.global_list_item_bg_selector);
        } else {
            themeManager.setViewBackgroundColor(context, headerView, R.color.global_list_item_background_color);
        }
        themeManager.setTextColor(context, headerTitleView, R.color.topic_title_text_color);
        themeManager.setViewBackgroundColor(context,
                rootView.findViewById(R.id.new_topic_header_divider), R.color.global_list_item_divider_color);
        themeManager.setTextColor(context, rightArrowView, R.color.topic_intro_text_color);

        themeManager.setViewBackgroundColor(context, topDivider,
                R.color.recommend_list_focus_topic_item_dark_divider);
        themeManager.setViewBackgroundColor(context, bottomDivider,
                R.color.recommend_list_focus_topic_item_dark_divider);
    }

    @Override
    public Item getItem() {
        return currentItem;
    }

    // 控制 headerView 和 moreTopicBar 显隐
    private void updateHeaderVisibility() {
        // Example mapping: 32 shows only the header, 33 shows neither, 34 shows only the more bar,
        // and 35 shows both; any other value hides both. currentItem must already be set.
        switch (currentItem.topicItemType) {
            case 32:
                headerView.setVisibility(View.VISIBLE);
                moreTopicBar.setVisibility(View.GONE);
                break;
            case 33:
                headerView.setVisibility(View.GONE);
                moreTopicBar.setVisibility(View.GONE);
                break;
            case 34:
                headerView.setVisibility(View.GONE);
                moreTopicBar.setVisibility(View.VISIBLE);
                break;
            case 35:
                headerView.setVisibility(View.VISIBLE);
                moreTopicBar.setVisibility(View.VISIBLE);
                break;
            default:
                headerView.setVisibility(View.GONE);
                moreTopicBar.setVisibility(View.GONE);
                break;
        }
    }


    public void setFocusEnabled(boolean enabled) {
        focusEnabled = enabled;
        if (rightArrowView != null) {
            rightArrowView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        // The theme is applied again because the header background depends on focusEnabled.
        applyTheme();
    }

    public FocusTopicView getFocusTopicView() {
        return focusTopicView;
    }

    public TopicActionListener getTopicActionListener() {
        // Resolved on every event rather than stored, so a listener or list context set after
        // binding still receives clicks; it returns null when neither source exists, and callers
        // check for that.
        if (topicActionListener != null) {
            return topicActionListener;
        }
        if (itemActionCallback != null && itemActionCallback instanceof TopicListBase) {
            TopicListBase topicListContext = (TopicListBase) itemActionCallback;
            return topicListContext.getTopicActionListener();
        }
        return null;
    }

    @Override
    public void setListContext(ItemActionCallback listContext) {
        itemActionCallback = listContext;
    }

    @Override
    public View getView2() {
        return rootView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_new_topic;
    }

    /**
     * 设置接口回调，便于外部处理事件
     */
    public void setTopicActionListener(TopicActionListener listener) {
        topicActionListener = listener;
    }

    /**
     * 设置标题点击后的跳转
     */
    public void setFocusCategoryId(String focusCategoryId) {
        // A null or empty id is ignored, which keeps the previous value in place.
        if (!StringUtils.isEmpty((CharSequence) focusCategoryId)) {
            this.focusCategoryId = focusCategoryId;
        }
    }

    @Override
    public void bindItem(final Item item, String channel, int position) {
        currentItem = item;
        updateHeaderVisibility();

        // The listeners are set again on every bind. They read the currentItem field, so they
        // always act on the item bound most recently.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category screen opens only when focus is enabled, but the click is reported
                // in either case.
                if (context != null && focusEnabled) {
                    Intent intent = new Intent(context, FocusCategoryActivity.class);
                    intent.putExtra("add_focus_category_id", focusCategoryId);
                    context.startActivity(intent);
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });
        // Setting a listener makes the bar clickable, so taps on it are consumed here and not
        // passed to the parent.
        moreTopicBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击，不做处理
            }
        });
        focusTopicView.setData(TopicItemModelConverter.item2TopicItem(item));
        // After a focus change, the week-update tip is refreshed once with animation.
        // needAnimation is then cleared so a later rebind refreshes it without replaying the
        // animation.
        if (currentItem.needRefreshUpdateWeekTip) {
            focusTopicView.refreshWeekUpdate(currentItem.needAnimation);
            currentItem.needAnimation = false;
        }else {
            focusTopicView.showCategoryContainer();
        }
        focusTopicView.setOnFocusListener(new VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean newVisibility) {
                if (getTopicActionListener() != null) {
                    getTopicActionListener().onFocusChanged(newVisibility, currentItem);
                }
                // These flags make the next bind of this item take the week-tip refresh path, with
                // animation.
                currentItem.needRefreshUpdateWeekTip = true;
                currentItem.needAnimation = true;
            }

        });
        focusTopicView.setOnRootClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTopicActionListener() != null) {
                    getTopicActionListener().onTopicClick(v, currentItem);
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });
        applyTheme();
    }

    @Override
    public boolean canShow(Item item) {
        return isFocusTopicItem(item);
    }

    public static boolean isFocusTopicItem(@Nullable Item item) {
        return item != null && item.isTopicFocusItem();
    }

    /**
     * 将话题子项设置为不同Item的类型
     * 如果要改变分割线的表现形式，这里应该作出相应的调整
     *
     * @param index 当前item在列表中的位置
     * @param size  当前列表的总长度
     */
    public static void computeTopicItemType(Item item, int index, int size) {
        // Later checks overwrite earlier ones. Example: size 3 gives indexes 0, 1, 2 the types 32,
        // 33, 34. For size 1, index 0 passes all three checks and ends as 35.
        item.topicItemType = 33;
        if (index == 0) {
            item.topicItemType = 32;
        }
        if (index == size - 1) {
            item.topicItemType = 34;
        }
        if (size == 1) {
            item.topicItemType = 35;
        }
    }

    /**
     * The module (channel) the view is listed in.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setHeaderTitle(String title) {
        if (headerTitleView != null) {
            headerTitleView.setText(title);
        }
    }

    public void updateDividerVisibility(boolean isDark, boolean showDivider) {
        // Does nothing before the first bind. Both dividers are hidden first; the top one then
        // shows only in dark mode for header types, and the bottom one only for more-bar types
        // when showDivider is true.
        if (topDivider != null && bottomDivider != null && currentItem != null) {
            topDivider.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
            // 有Header
            if (currentItem.topicItemType == 32 ||
                    currentItem.topicItemType == 35) {
                topDivider.setVisibility(isDark ? View.VISIBLE : View.GONE);
            }
            // 有more bar
            if (currentItem.topicItemType == 34 ||
                    currentItem.topicItemType == 35) {
                bottomDivider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * The title of the header above the topic, e.g. "相关事件".
     */
    public void setTitle(String title) {
        // Same as setHeaderTitle, so it also does nothing when the header title view is missing.
        setHeaderTitle(title);
    }
}
