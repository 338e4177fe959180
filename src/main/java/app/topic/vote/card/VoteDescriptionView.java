/*
 * Shows a topic's description text inside a themed section framed by a head and a foot divider
 * image. The constructor inflates the layout and looks up the child views. bindData then fills the
 * text from a TopicDescriptionModel and reapplies the text size and the theme. Each theme pass
 * resets the section background, the divider images and the text color, and it takes the container
 * background from the shared divider color helper.
 */
package app.topic.vote.card;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.textsize.CustomTextView;

import app.list.cell.CellDataHolder;
import app.topic.link.helper.ItemLinkHelper;
import app.topic.vote.holder.VoteViewHolder;
import news.list.topic.model.TopicDescriptionModel;

/**
 * Vote description view.
 */
public class VoteDescriptionView extends BaseThemedItem implements VoteViewHolder.VoteItemListener {
    public ImageView headLine;
    public TextView description;
    public ImageView footLine;
    public ViewGroup sectionBorder;

    /**
     * The layout is inflated without a parent, so whoever owns the card attaches container.
     * bindViews must run here, because every later bind or theme call dereferences the fields it
     * fills.
     */
    public VoteDescriptionView(Context context) {
        super(context);
        container = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), null);
        bindViews(container);
    }

    private void initSampleText() {
        String content = "这两天最新的话题发生在辽宁，一段辽宁都市频道播出的视频太亮眼了，" +
                "沈阳交警以“未保持机动车号牌完整与清晰”为由，对多辆车罚款200元，" +
                "其中一个不清晰的车牌是下面这样的。都这样了还看不清楚？" +
                "车主抱怨“哪里有毛病？”交警说“你有责任保持车牌不受任何污染”。";
        setDescription(content);
    }

    /**
     * The root of this card is reported as not clickable.
     */
    @Override
    public boolean canClickRootView() {
        return false;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        if (themeHelper.isNightMode()) {
            sectionBorder.setBackgroundResource(R.drawable.choice_vote_pk_bg);
            headLine.setImageResource(R.drawable.seg_up);
            description.setTextColor(context.getResources().getColor(com.tencent.R.color.text_color_777777));
            footLine.setImageResource(R.drawable.seg_down);
        } else {
            sectionBorder.setBackgroundResource(R.drawable.choice_vote_pk_bg);
            headLine.setImageResource(R.drawable.seg_up);
            description.setTextColor(context.getResources().getColor(com.tencent.R.color.text_color_777777));
            footLine.setImageResource(R.drawable.seg_down);
        }
        // The divider color value is applied as a background resource on the whole container,
        // beneath the bordered section.
        int dividerColor = ItemLinkHelper.getDividerColor();
        container.setBackgroundResource(dividerColor);
    }

    @Override
    public void bindData(CellDataHolder a1) {
        // Null data or data of another type leaves the previous text and size untouched.
        // applyTheme still runs because it sits outside this check.
        if (a1 != null && a1 instanceof TopicDescriptionModel) {
            TopicDescriptionModel descriptionModel = (TopicDescriptionModel) a1;
            setDescription(descriptionModel.getDescription());
            updateTextSize();
        }
        applyTheme();
    }

    public void updateTextSize() {
        if (description != null) {
            CustomTextView.refreshTextSize(context, description, com.tencent.R.dimen.S15);
        }
    }

    /**
     * A null or empty string becomes "", so a missing description clears the view rather than
     * passing null to setText.
     */
    private void setDescription(String text) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        description.setText(builder);
    }

    /**
     * Lookups go through container rather than the parameter. The constructor passes container
     * itself, so the two are the same view.
     */
    private void bindViews(View view) {
        sectionBorder = (ViewGroup) container.findViewById(R.id.section_border);
        headLine = (ImageView) container.findViewById(R.id.description_head_line);
        description = (TextView) container.findViewById(R.id.description);
        footLine = (ImageView) container.findViewById(R.id.description_foot_line);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_description_layout;
    }
}
