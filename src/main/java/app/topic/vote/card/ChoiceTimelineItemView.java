/*
 * Timeline entry in a choice topic list. It shows an Item's title and formatted publish time, plus
 * an expand control that asks the attached TopicListBase to release and refresh. The constructor
 * inflates the layout, looks up the child views and then wires the click handler, since the
 * handler is attached to the expandLayout that initViews finds. bindData takes a
 * TopicTimelineModel, keeps its Item for getItem, fills the text, shows or hides the expand
 * control by the model's expanded flag and resizes the text. applyTheme then recolours the views.
 */
package app.topic.vote.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.topic.view.DottedUnderlineTextView;

import app.list.cell.CellDataHolder;
import app.topic.link.helper.ItemLinkHelper;
import app.topic.vote.holder.VoteViewHolder;
import app.util.ClickUtils;
import app.netutil.StringUtils;
import news.list.topic.model.TopicTimelineModel;
import report.api.click.ClickReporter;

public class ChoiceTimelineItemView extends BaseThemedItem implements VoteViewHolder.VoteItemListener {

    public DottedUnderlineTextView titleView;
    public TextView pubTimeView;
    public View leftTipImg;

    public View expandLayout;
    public ImageView expandIcon;
    public ViewGroup sectionBorder;

    public Item item;


    @Override
    public int getLayoutId() {
        return R.layout.choice_time_line_item_layout;
    }

    public ChoiceTimelineItemView(Context context) {
        super(context);
        container = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), null);
        initViews(container);
        bindClickListeners();
    }

    /**
     * GONE rather than INVISIBLE, so a hidden control takes no space in the row.
     */
    private void setExpandVisibility(boolean showExpand) {
        expandLayout.setVisibility(showExpand ? View.VISIBLE : View.GONE);
    }

    private void bindClickListeners() {
        // Wrapped so that repeated taps within 1000 ms trigger only once
        expandLayout.setOnClickListener(ClickUtils.singleTriggerProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set through setListener the tap is only reported; otherwise
                // release runs before onRefresh.
                if (listener != null) {
                    listener.release();
                    listener.onRefresh();
                }
                ClickReporter.getInstance().report(v);
            }
        }, "onClick", null, 1000));
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // In the alternate theme leftTipImg keeps whatever background it last had; only the
        // default branch sets the ring shape.
        if(themeHelper.usesAlternateTheme()) {
            sectionBorder.setBackgroundResource(R.drawable.choice_vote_item_bg);
            titleView.setDottedUnderlineColorRes(R.color.text_color_a8b3ba);
            titleView.setTextColor(context.getResources().getColor(com.tencent.R.color.text_color_222222));
            pubTimeView.setTextColor(context.getResources().getColor(com.tencent.R.color.text_color_777777));
            expandIcon.setImageResource(R.drawable.topic_choice_open);
        }  else {
            sectionBorder.setBackgroundResource(R.drawable.choice_vote_item_bg);
            leftTipImg.setBackgroundResource(R.drawable.shape_ring_choice_timeline);
            titleView.setDottedUnderlineColorRes(com.tencent.R.color.color_BBBBBB);
            titleView.setTextColor(context.getResources().getColor(com.tencent.R.color.text_color_222222));
            pubTimeView.setTextColor(context.getResources().getColor(com.tencent.R.color.text_color_777777));
            expandIcon.setImageResource(R.drawable.topic_choice_open);
        }

        // This runs after super.applyTheme, so the divider colour replaces the light or dark
        // background the base class just chose.
        int topicDrawable = ItemLinkHelper.getDividerColor();
        container.setBackgroundResource(topicDrawable);
    }

    @Override
    public Item getItem() {
        return item;
    }

    @Override
    public void bindData(CellDataHolder data) {
        if (data != null && data instanceof TopicTimelineModel) {
            TopicTimelineModel timelineModel = (TopicTimelineModel) data;
            this.item = timelineModel.getItem();

            boolean showExpand = timelineModel.isExpanded();

            // A non-empty topic_title wins; a null or empty one falls back to the item's general
            // title.
            String title = item.topic_title;
            if (TextUtils.isEmpty(title)) {
                title = item.getTitle();
            }
            titleView.setText(title);
            refreshPubTime();
            setExpandVisibility(showExpand);
            refreshTextSize();
        }
        applyTheme();
    }

    /**
     * Each view is resized only if it was found in the layout.
     */
    public void refreshTextSize() {
        if (titleView != null) {
            CustomTextView.refreshTextSize(context, titleView, com.tencent.R.dimen.S16);
        }
        if (pubTimeView != null) {
            CustomTextView.refreshTextSize(context, pubTimeView, com.tencent.R.dimen.S10);
        }
    }

    public void refreshPubTime() {
        if (pubTimeView == null || item == null) {
            return;
        }

        // A timestamp that is null or not a number makes parseLong throw. The exception is caught,
        // time stays null and the time view is hidden.
        String time = null;
        try {
            time = StringUtils.formatTime(Long.parseLong(item.getTimestamp()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!StringUtils.isEmpty(time)) {
            pubTimeView.setText(time);
            pubTimeView.setVisibility(View.VISIBLE);
        } else {
            pubTimeView.setVisibility(View.GONE);
        }
    }

    /**
     * Lookups go through the container field, which the constructor assigns just before this call;
     * running it earlier would throw.
     */
    private void initViews(View container) {
        sectionBorder = (ViewGroup) this.container.findViewById(R.id.section_border);
        leftTipImg = this.container.findViewById(R.id.left_tip_img);

        titleView = (DottedUnderlineTextView) this.container.findViewById(com.tencent.R.id.title);
        pubTimeView = (TextView) this.container.findViewById(R.id.pub_time);

        expandLayout = this.container.findViewById(R.id.icon_expand_layout);
        expandIcon = (ImageView) this.container.findViewById(R.id.icon_expand);
    }
}
