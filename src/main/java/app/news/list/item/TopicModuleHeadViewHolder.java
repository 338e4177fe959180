/*
 * Renders the header of a topic module in a news list: its title, a join count and a follow
 * button. The constructor wires the follow button to a ViewFocusButton helper and registers this
 * holder as that helper's callback. Each bindItem loads the topic, rebinds the helper and redraws
 * the count. Follow changes then arrive through onVisibilityChanged, which shifts a local delta
 * added to the server count, so the shown number moves at once without refetching.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.news.core.video.focus.VisibilityListener;
import app.topic.focus.ViewFocusButton;
import app.topic.report.HotTopicBossReporter;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.report2.NewsListBossHelper;
import report.api.click.ClickReporter;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsModule;
import com.tencent.news.model.pojo.topic.TopicItem;

public class TopicModuleHeadViewHolder extends NewsModuleHead implements VisibilityListener {
    public ImageView iconView;
    public TextView titleView9;
    public TextView focusInfoView;
    public View focusButton;
    public ViewFocusButton focusHelper;
    /**
     * Server-side join count for the bound topic, floored at 1 during binding.
     */
    public int joinCount;
    /**
     * Net local follow/unfollow changes since the topic was bound; it can go negative.
     */
    public int focusDelta;
    public TopicItem topicItem;

    public TopicModuleHeadViewHolder(Context context) {
        super(context);
        this.iconView = (ImageView) this.rootLayout.findViewById(R.id.module_topic_icon);
        this.titleView9 = (TextView) this.rootLayout.findViewById(R.id.module_topic_title);
        this.focusInfoView = (TextView) this.rootLayout.findViewById(R.id.module_topic_focus_info);
        this.focusButton = this.rootLayout.findViewById(R.id.focus_btn);
        // Widens the small follow button's tap target by 15 dp.
        MobileUtil.expandTouchArea(focusButton, MobileUtil.dpToPx(15));
        focusHelper = new ViewFocusButton(this.context, null, focusButton);
        focusHelper.setFocusCallback(this);
        focusButton.setOnClickListener(focusHelper);
    }

    private void updateFocusInfo() {
        // Example: joinCount 1 and focusDelta -2 give -1, which is clamped to 0.
        int count = joinCount + focusDelta;
        if (count < 0) {
            count = 0;
        }
        this.focusInfoView.setText(StringUtils.formatCount(count) + "参与");
    }

    @Override
    public void applyTheme() {
        this.themeManager.setViewBackgroundColor(this.context, this.rootLayout, getDefaultBackgroundColor());
        this.themeManager.setTextColor(this.context, titleView9, R.color.color_161a24);
        this.themeManager.setTextColor(this.context, focusInfoView,
                R.color.global_list_item_848e98);
        this.themeManager.setImageDrawable(this.context, iconView, R.drawable.news_extra_topic_icon);
    }

    @Override
    public void bindItem(Item item, String channel, int pos) {
        this.currentItem = item;
        this.channel2 = channel;
        if (currentItem != null && currentItem.getNewsModule() != null) {
            NewsModule.TopicModuleItem topicItem = currentItem.getNewsModule().getTopicItem();
            if (topicItem != null) {
                String title = topicItem.getTpname();
                if (!StringUtils.isEmpty(title)) {
                    this.titleView9.setText(title);
                }

                joinCount = topicItem.getTpjoincount();
                if (joinCount < 1) {
                    joinCount = 1;
                }
                // A local follow change counts only for the topic it was made on.
                if (this.topicItem == null || !StringUtils.isEqual(this.topicItem.getTpid(), topicItem.getTpid())) {
                    focusDelta = 0;
                }

                focusHelper.rebind(convertToTopicItem(topicItem));
                updateFocusInfo();
            }

            // The no-op listener in the else branch replaces any listener left from an earlier
            // bind, so a reused holder stops reacting to header clicks.
            if (currentItem.getNewsModule().getHeaderDisableClick() != 1) {
                this.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (currentItem != null && currentItem.getNewsModule() != null) {
                            if (currentItem.isTopicModuleItemHead()) {
                                openTopic();
                            }

                            NewsListBossHelper.reportWithExtras("expandModelHeadClick", channel2, currentItem, null);
                        }

                        ClickReporter.getInstance().reportClick(v);
                    }
                });
            } else {
                this.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

        }

        // Runs even when the item or its module is null, so colours are reapplied on every bind.
        applyTheme();
    }

    /**
     * Reuses one TopicItem across binds, copying id, name and icon into it, so the helper and the
     * id check in bindItem see the same object.
     */
    private TopicItem convertToTopicItem(NewsModule.TopicModuleItem topicItem) {
        if (this.topicItem == null) {
            this.topicItem = new TopicItem();
        }
        this.topicItem.setTpid(topicItem.getTpid());
        this.topicItem.setTpname(topicItem.getTpname());
        this.topicItem.setIcon(topicItem.getIcon());

        return this.topicItem;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_module_single_topic_head;
    }

    @Override
    public boolean canShow(Item item) {
        // This head is never reported as showable through this check.
        return false;
    }

    @Override
    public void onVisibilityChanged(boolean isFocused) {
        // Follow adds 1 and unfollow subtracts 1. Only a follow is reported, and an empty id is
        // sent if no topic is bound.
        focusDelta += isFocused ? 1 : -1;
        updateFocusInfo();

        if (isFocused) {
            HotTopicBossReporter.reportTopicModuleFocusClick(currentItem, channel2, topicItem != null ? topicItem.getTpid() : "");
        }
    }
}
