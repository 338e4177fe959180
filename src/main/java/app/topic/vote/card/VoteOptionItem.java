/*
 * Renders one option row of a vote sub-question and handles taps on it. bindData copies the sub
 * project, option, vote and flags out of a VoteItemModel. It derives whether the row is still
 * clickable, labels the option with a letter or number, and shows a percentage bar once voting is
 * closed to this user. The click handlers read the same fields: a tap toggles the option under
 * single- or multi-choice rules and calls listener.onLoadMore, while the expand control marks the
 * vote expanded and calls listener.onRefresh. applyTheme runs last in bindData, so its colors
 * follow the clickable state and the option's isChooseMost flag.
 */
package app.topic.vote.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.R;
import com.tencent.fresco.drawee.pojo.FaceDimen;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.topic.VoteOption;
import com.tencent.news.model.pojo.topic.VoteProject;
import com.tencent.news.model.pojo.topic.VoteSubProject;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.listitem.ListItemHelper;

import report.api.click.ClickReporter;
import app.list.cell.CellDataHolder;
import app.topic.link.helper.CheckIconHolder;
import app.topic.link.helper.ItemLinkHelper;
import app.topic.link.helper.VoteHelper;
import app.topic.vote.holder.VoteViewHolder.VoteItemListener;
import news.list.topic.model.VoteItemModel;
import app.util.ClickUtils;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;

/**
 * 投票-选项页
 */
public class VoteOptionItem extends BaseThemedItem implements VoteItemListener {

    public ViewGroup bigSectionBorder;
    public ViewGroup sectionBorder;

    public ViewGroup optionArea;
    public AsyncImageView singleImage;

    public TextView optionIndex;
    public TextView titleText;

    public ViewGroup resultArea;
    public TextView resultText;
    public android.view.View percentView;

    public View maskView;
    public View expandLayout;
    public ImageView expandIcon;
    public View expandAddBlank;


    /**
     * voted and finished come from the model; when either is true the row stops being clickable
     * and shows results.
     */
    public boolean voted = false;
    public boolean finished = false;
    /**
     * 65 is the character code of 'A', so index 0 gives "A." and index 25 gives "Z.".
     */
    public int letterBase = 65;
    public boolean clickable = true;
    public boolean selected = false;

    public VoteSubProject subProject;
    public VoteOption option;
    /**
     * Built as voteId_subProjectId_itemId and used to ask VoteHelper whether this option was
     * already recorded as voted.
     */
    public String optionKey;
    public int index;
    public VoteProject vote;

    /**
     * Wraps the inflated container and controls the check icon's visibility and image.
     */
    public CheckIconHolder optionStyler;

    public VoteOptionItem(Context context) {
        super(context);
        container = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), null);
        // The styler is created right after inflation; it receives the container, not individual
        // views.
        optionStyler = new CheckIconHolder(container);
        initViews(container);
        // setupClick must follow initViews, because it attaches a listener to expandLayout, which
        // initViews looks up.
        setupClick();
    }

    private void setupClick() {

        // 选项
        container.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Taps are ignored while results are shown or before bindData has set subProject,
                // but they are still reported below.
                if (clickable && subProject != null) {
                    // Choice limits are checked only when turning an option on; deselecting always
                    // goes through.
                    if (!selected) {
                        // 单选，清除上一次选中的
                        if ("0".equals(subProject.subType)) {
                            subProject.clearSelected();
                        }
                        // 多选，检查选项
                        else if ("1".equals(subProject.subType)) {
                            // A selectMax of zero or less means no limit. For example, with
                            // selectMax 3 and 3 already selected, the toast shows and the tap
                            // returns without toggling.
                            int maxSelection = (subProject.selectMax > 0 ? subProject.selectMax : Integer.MAX_VALUE);
                            if (subProject.selectMax > 0 && maxSelection <= subProject.getSelectedNum()) {
                                VoteHelper.showToast("本题最多可选择" + subProject.selectMax + "个选项!");
                                ClickReporter.getInstance().report(v);
                                // The click is reported here because this early return skips the
                                // report at the end.
                                return;
                            }
                        }
                    }
                    // The new state is written to both the row and option.isSelected. This lets
                    // the model's selection count and a later rebind see it.
                    selected = !selected;
                    option.isSelected = selected;
                    // With showIcon true, the check icon is hidden when the option is deselected.
                    updateSelectState(option.isSelected, true);

                    if (listener != null) {
                        // The listener is notified after every accepted toggle.
                        listener.onLoadMore();
                    }
                }

                ClickReporter.getInstance().report(v);
            }
        });

        // 展开更多
        expandLayout.setOnClickListener(ClickUtils.singleTriggerProxy(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (listener != null) {
                    // isExpand is set before onRefresh so that the refresh sees the expanded
                    // state. Nothing changes when no listener is set.
                    vote.isExpand = true;
                    listener.onRefresh();
                }

                ClickReporter.getInstance().report(v);
            }
        }, "onClick", null, 1000));
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        if (themeHelper.usesAlternateTheme()) {
            // The selected bar style and darker result text apply only to the most-chosen option
            // while results are showing, meaning the row is not clickable.
            if (!clickable && (null != option && option.isChooseMost)) {
                percentView.setBackgroundResource(com.tencent.news.R.drawable.shape_rectangle_vote_item_precent_line_selected_bg);
                resultText.setTextColor(context.getResources().getColor(R.color.text_color_777777));
            } else {
                percentView.setBackgroundResource(com.tencent.news.R.drawable.shape_rectangle_vote_item_precent_line_bg);
                resultText.setTextColor(context.getResources().getColor(com.tencent.news.R.color.color_d8d8d8));
            }

            optionArea.setBackgroundResource(R.color.transparent);
            optionIndex.setTextColor(context.getResources().getColor(R.color.text_color_777777));
            titleText.setTextColor(context.getResources().getColor(R.color.text_color_777777));

            bigSectionBorder.setBackgroundResource(com.tencent.news.R.drawable.choice_vote_item_bg);

            expandAddBlank.setBackgroundResource(com.tencent.news.R.drawable.choice_vote_item_bg);
            expandIcon.setImageResource(com.tencent.news.R.drawable.topic_choice_open);
            maskView.setBackgroundResource(com.tencent.news.R.drawable.shape_rectangle_choice_vote_item_mask_bg);
        } else {
            if (!clickable && (null != option && option.isChooseMost)) {
                percentView.setBackgroundResource(com.tencent.news.R.drawable.shape_rectangle_vote_item_precent_line_selected_bg);
                resultText.setTextColor(context.getResources().getColor(R.color.text_color_777777));
            } else {
                percentView.setBackgroundResource(com.tencent.news.R.drawable.shape_rectangle_vote_item_precent_line_bg);
                resultText.setTextColor(context.getResources().getColor(com.tencent.news.R.color.color_d8d8d8));
            }

            optionArea.setBackgroundResource(R.color.transparent);
            optionIndex.setTextColor(context.getResources().getColor(R.color.text_color_777777));
            titleText.setTextColor(context.getResources().getColor(R.color.text_color_777777));

            bigSectionBorder.setBackgroundResource(com.tencent.news.R.drawable.choice_vote_item_bg);

            expandAddBlank.setBackgroundResource(com.tencent.news.R.drawable.choice_vote_item_bg);
            expandIcon.setImageResource(com.tencent.news.R.drawable.topic_choice_open);
            maskView.setBackgroundResource(com.tencent.news.R.drawable.shape_rectangle_choice_vote_item_mask_bg);
        }

        // The divider color value is passed to setBackgroundResource, so it is used as a resource
        // id.
        int color = ItemLinkHelper.getDividerColor();
        container.setBackgroundResource(color);
    }

    /**
     * 设置互动区总结数据结果是否显示
     *
     * @param isVisiable
     */
    public void setResultVisible(boolean isVisiable){
        // INVISIBLE rather than GONE keeps the result area's space in the layout when it is
        // hidden.
        resultArea.setVisibility(isVisiable ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
        if (isVisiable) {
            int percent = 0;
            // option.percent is text. Any exception while parsing it, including a null value,
            // leaves percent at 0, which hides the bar and gives it zero width.
            try {
                percent = Integer.valueOf(option.percent);
            } catch (Exception ex) {
            }
            if (percent > 0) {
                percentView.setVisibility(android.view.View.VISIBLE);
            } else {
                percentView.setVisibility(android.view.View.INVISIBLE);
            }
            updatePercentWidth(percent);
        }

    }

    /**
     * Unlike setResultVisible, hiding here uses GONE, so the text gives up its space.
     */
    public void setResultTextVisible(boolean isVisiable) {
        resultText.setVisibility(isVisiable ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    public void updateTextSize() {
        if (optionIndex != null) {
            // Each view is null-checked because it comes from findViewById and may be absent from
            // the layout.
            CustomTextView.refreshTextSize(context, optionIndex, R.dimen.S14);
        }

        if (titleText != null) {
            CustomTextView.refreshTextSize(context, titleText, R.dimen.S14);
        }

        if (resultText != null) {
            CustomTextView.refreshTextSize(context, resultText, R.dimen.S10);
        }
    }

    /**
     * Bar width is (title width - D10) * percent / 100, rounded. For example, a 600 px title, a 20
     * px D10 and 35 percent give 580 * 0.35 = 203 px. The title width comes from the laid-out
     * width, then the measured width, then an estimate from the screen width.
     */
    private void updatePercentWidth(int percent) {

        // 取预估的宽度,得到最终的宽度
        int tWidth = titleText.getWidth();
        if (tWidth == 0) {
            tWidth = titleText.getMeasuredWidth();
        }
        if (tWidth == 0) {
            // 屏幕宽度-标题两边的杠-图片 （预估最大）
            tWidth = DeviceConfig.getScreenWidth() - (context.getResources().getDimensionPixelSize(com.tencent.news.R.dimen.topic_choice_config_padding)
                    + context.getResources().getDimensionPixelSize(com.tencent.news.R.dimen.topic_choice_side_pk_padding)) * 2 - context.getResources().getDimensionPixelSize(R.dimen.D25);
            if (singleImage!=null && singleImage.getVisibility() == android.view.View.VISIBLE) {
                tWidth -= context.getResources().getDimensionPixelSize(R.dimen.D50)
                        + context.getResources().getDimensionPixelSize(com.tencent.news.R.dimen.news_list_item_image_margin_left);
            } else {
                tWidth -= context.getResources().getDimensionPixelSize(R.dimen.D20)
                        + context.getResources().getDimensionPixelSize(R.dimen.D3);
            }
        }
        int width = Math.round(((float) (tWidth - context.getResources().getDimensionPixelSize(R.dimen.D10))) * percent / 100.0F);
        android.view.ViewGroup.LayoutParams lp = percentView.getLayoutParams();
        // The width is written into the existing layout params object; no new params are set on
        // the view.
        lp.width = width;
    }

    @Override
    public void bindData(CellDataHolder cellData) {
        if (cellData != null && cellData instanceof VoteItemModel) {
            VoteItemModel model = (VoteItemModel) cellData;
            subProject = model.getSubProject();
            option = model.getOption();
            voted = model.isVoted();
            // finished is taken from model.isSelected().
            finished = model.isSelected();
            boolean isEidt = model.isEdite();
            index = model.getPosition();
            vote = model.getProject();
            if (vote == null || subProject == null) {
                // Returning here also skips applyTheme, so the row keeps its previous look.
                return;
            }
            cellData.getChannel();
            // The image loads before the index label because the label is hidden whenever the
            // image ends up visible.
            loadImage(option.imgUrl);
            if (optionIndex != null) {
                if (singleImage!=null && singleImage.getVisibility() == android.view.View.VISIBLE) {
                    optionIndex.setVisibility(android.view.View.GONE);
                } else {
                    // Indexes 0 to 25 become letters; others become one-based numbers. Index 2
                    // gives "C.", and index 30 gives "31.".
                    String tag = index >= 0 && index < 26 ? "" + (char) (letterBase + index) + "." : (index + 1) + ".";
                    optionIndex.setText(tag);
                    optionIndex.setVisibility(android.view.View.VISIBLE);
                }
            }
            titleText.setText(option.title);
            resultText.setText(option.percent + "%");
            if (voted || finished) {
                clickable = false;
            } else {
                clickable = true;
            }
            optionKey = vote.voteId + "_" + subProject.id + "_" + option.itemId;
            // A recorded vote for optionKey takes precedence; otherwise the option's own
            // isSelected flag is used.
            selected = VoteHelper.isVoteRecorded(optionKey);
            if (!selected) {
                selected = option.isSelected;
            }
            // Results show only when the row is not clickable. In that state showIcon is true, so
            // unselected options lose their check icon, while clickable rows always show it.
            setResultVisible(!clickable);
            updateSelectState(selected, clickable ? false : true);

            setExpandVisible(isEidt);

            updateTextSize();
        }
        // applyTheme runs after the state fields are set, because its choice of colors depends on
        // clickable and option.
        applyTheme();
    }

    /**
     * The edit flag shows or hides the mask, the expand control and the extra blank together.
     */
    private void setExpandVisible(boolean isEidt) {
        maskView.setVisibility(isEidt ? android.view.View.VISIBLE : android.view.View.GONE);
        expandLayout.setVisibility(isEidt ? android.view.View.VISIBLE : android.view.View.GONE);
        if (!isEidt) {
            expandAddBlank.setVisibility(android.view.View.GONE);
        } else {
            expandAddBlank.setVisibility(android.view.View.VISIBLE);
        }
    }

    public void updateSelectState(boolean flag, boolean showIcon) {
        // The icon is hidden only when showIcon is true and flag is false; in every other case it
        // is visible. The image then follows flag and the current theme.
        if (showIcon && !flag) {
            optionStyler.setCheckVisible(false);
        } else {
            optionStyler.setCheckVisible(true);
        }
        optionStyler.updateCheckImage(flag, themeHelper.usesAlternateTheme());
    }

    /**
     * 取得默认logo drawable
     *
     * @param big 是否为大logo
     * @return 默认logo drawable
     */
    public static int getDefaultLogo(boolean big) {
        ThemeManager.getInstance().isNightMode();

        if (big) {
            return R.drawable.default_big_logo_icon;
        } else {
            return com.tencent.news.R.drawable.default_small_logo;
        }
    }

    private void initViews(android.view.View container) {
        bigSectionBorder = (ViewGroup) container.findViewById(com.tencent.news.R.id.section_border_big);
        sectionBorder = (ViewGroup) container.findViewById(com.tencent.news.R.id.section_border);
        optionArea = (ViewGroup) container.findViewById(com.tencent.news.R.id.option_area);
        singleImage = (AsyncImageView) container.findViewById(com.tencent.news.R.id.single_image);
        // Batch response is enabled only when the layout contains the image view.
        if (singleImage!=null) singleImage.setBatchResponse(true);
        optionIndex = (TextView) container.findViewById(com.tencent.news.R.id.option_index);
        titleText = (TextView) container.findViewById(com.tencent.news.R.id.title_text);

        resultArea = (ViewGroup) container.findViewById(com.tencent.news.R.id.result_area);
        resultText = (TextView) container.findViewById(com.tencent.news.R.id.result_txt);
        percentView = container.findViewById(com.tencent.news.R.id.percent_view);

        maskView = container.findViewById(com.tencent.news.R.id.mask_view);
        expandLayout = container.findViewById(com.tencent.news.R.id.icon_expand_layout);
        expandAddBlank = container.findViewById(com.tencent.news.R.id.expand_add_blank);
        expandIcon = (ImageView) container.findViewById(com.tencent.news.R.id.icon_expand);
    }

    public void loadImage(String url) {
        // An empty or null url hides the image. Nothing happens when the layout has no image view.
        if (!TextUtils.isEmpty(url) && null != singleImage) {
            singleImage.setVisibility(android.view.View.VISIBLE);
            singleImage.setUrl(url, ImageType.SMALL_IMAGE, ListItemHelper.getInstance().getIconBitmap(), (FaceDimen) null);
        } else if (null != singleImage) {
            singleImage.setVisibility(android.view.View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return com.tencent.news.R.layout.news_list_item_vote_item_layout;
    }
}
