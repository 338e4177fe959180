/*
 * Renders a two-sided vote card. Before a vote it shows two option buttons with animated
 * backgrounds, and after a vote it shows a split progress bar with percentages. bindData takes the
 * first two options of the bound project as left and right, formats their percentages and lets
 * updateResultView choose between the buttons and the results. A button tap runs vote, which marks
 * the option, submits the project, notifies the listener and plays a shake. When the shake ends,
 * the buttons are hidden, the results are shown and both bars grow from zero before the listener
 * is asked to refresh. The two animator set fields are kept so that each new run cancels the one
 * before it.
 */
package app.topic.vote.card;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.R;
import com.tencent.news.model.pojo.topic.VoteOption;
import com.tencent.news.model.pojo.topic.VoteProject;
import com.tencent.news.model.pojo.topic.VoteSubProject;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.topic.view.TopicLottieAnimationView;

import app.list.cell.CellDataHolder;
import app.topic.link.helper.ItemLinkHelper;
import app.topic.link.helper.VoteHelper;
import app.topic.vote.holder.VoteViewHolder;
import news.list.topic.model.VoteProjectModel;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import report.api.click.ClickReporter;

/**
 * Vote PK view managing dual side vote interaction.
 */
public class VotePkView extends BaseThemedItem implements VoteViewHolder.VoteItemListener {
    public TextView subTitle;
    public ViewGroup sectionBorder;
    public TopicLottieAnimationView lottiePkLeft;
    public TopicLottieAnimationView lottiePkRight;
    public RelativeLayout bothSidesPk;
    public TextView leftSideBtn;
    public TextView rightSideBtn;
    public View leftSideBtnBg;
    public View rightSideBtnBg;
    public TextView resultLeftTitle;
    public TextView resultRightTitle;
    public TextView resultLeftNum;
    public TextView resultRightNum;
    public ViewGroup resultProgressLayout;
    public ImageView resultLeftProgress;
    public ImageView resultRightProgress;
    public ImageView resultLeftNumBg;
    public ImageView resultRightNumBg;

    /**
     * subProject supplies the options list and the total vote count. leftOption and rightOption
     * are options 0 and 1, or null when the list is shorter.
     */
    public VoteSubProject subProject;
    public VoteProject project;
    public VoteOption leftOption;
    public VoteOption rightOption;
    /**
     * hasVoted comes from VoteHelper.hasVoted and hasVotedSide from VoteHelper.isVoteEnded. If
     * either is true, the results are shown instead of the buttons.
     */
    public boolean hasVoted = false;
    public boolean hasVotedSide = false;
    /**
     * After a vote this holds a time one interval in the future, and vote() measures taps against
     * it.
     */
    public long lastVoteTime = System.currentTimeMillis();
    /**
     * Throttle interval in milliseconds.
     */
    public int voteInterval = 1000;
    /**
     * Set when a shake starts. The shake's end callback acts only while it is set and clears it,
     * so the switch to results runs once per flag set.
     */
    public boolean animating = false;
    public AnimatorSet animatorSet;
    public AnimatorSet progressAnimatorSet;

    public VotePkView(Context context) {
        super(context);
        container = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), null);
        bindViews(container);
        bindClickListeners();
    }

    /**
     * Cancels any running shake, restarts the chosen side's animation view from frame zero and
     * nudges that side's button background. The left background moves right by the D8 dimension
     * and back, and the right one moves left, each over 500 ms.
     */
    private void playShakeAnimation(final boolean isLeft) {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }

        animatorSet = new AnimatorSet();
        animating = true;

        final int distance = context.getResources().getDimensionPixelSize(R.dimen.D8);
        ObjectAnimator animator;
        if (isLeft) {
            lottiePkLeft.setProgress(0f);
            lottiePkLeft.playAnimation();
            animator = ObjectAnimator.ofFloat(leftSideBtnBg, "translationX", 0, distance, 0);
        } else {
            lottiePkRight.setProgress(0f);
            lottiePkRight.playAnimation();
            animator = ObjectAnimator.ofFloat(rightSideBtnBg, "translationX", 0, -distance, 0);
        }
        animator.setDuration(500);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animating) {
                    animating = false;
                    setButtonsVisible(false);
                    setResultVisible(true);
                    startResultAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.play(animator);
        animatorSet.start();
    }

    /**
     * Taps are throttled against lastVoteTime, which is set to now plus voteInterval after each
     * vote. For example, a tap 300 ms after a vote gives diff = 700, which is positive, so the tap
     * is ignored. Once a full interval has passed, diff is no longer positive and the tap goes
     * through. Until then lastVoteTime holds the construction time, so the first tap passes.
     */
    private void vote(boolean left) {
        long now = System.currentTimeMillis();
        long diff = lastVoteTime - now;
        if (diff > 0 && Math.abs(diff) < voteInterval * 2) {
            return;
        }
        // Voting needs both sides to exist. With fewer than two options, taps do nothing.
        if (leftOption == null || rightOption == null) {
            return;
        }
        // The selection flag is set on the option object before the project that holds it is
        // submitted and handed to the listener.
        if (left) {
            leftOption.isSelected = true;
        } else {
            rightOption.isSelected = true;
        }
        VoteHelper.submitVote(project);
        if (listener != null) {
            listener.onVoteProjectClick(project);
        }
        // Stored as a future time so that the check above can compare it directly with the current
        // clock.
        lastVoteTime = System.currentTimeMillis() + voteInterval;
        updateSubTitle();
        playShakeAnimation(left);
    }

    private void setResultVisible(boolean visible) {
        resultLeftTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        resultRightTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        resultLeftNum.setVisibility(visible ? View.VISIBLE : View.GONE);
        resultRightNum.setVisibility(visible ? View.VISIBLE : View.GONE);
        resultProgressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setButtonsVisible(boolean visible) {
        leftSideBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        leftSideBtnBg.setVisibility(visible ? View.VISIBLE : View.GONE);
        lottiePkLeft.setVisibility(visible ? View.VISIBLE : View.GONE);
        rightSideBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        rightSideBtnBg.setVisibility(visible ? View.VISIBLE : View.GONE);
        lottiePkRight.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Prefers the measured width of the two-sided container. Before layout it falls back to the
     * screen width minus twice each of the two padding dimensions. For example, a 1080 px screen
     * with paddings of 30 and 20 gives 1080 - 60 - 40 = 980.
     */
    private int getContentWidth() {
        int width = bothSidesPk.getMeasuredWidth();
        if (width == 0) {
            width = DeviceConfig.getScreenWidth()
                    - context.getResources().getDimensionPixelSize(com.tencent.news.R.dimen.topic_choice_config_padding) * 2
                    - context.getResources().getDimensionPixelSize(com.tencent.news.R.dimen.topic_choice_side_pk_padding) * 2;
        }
        return width;
    }

    /**
     * Rounds the left share of the combined count to a whole percent. For example, counts of 2 and
     * 1 give 66.67, which rounds to 67. A missing option or a zero total yields an even 50.
     */
    private int getLeftPercent() {
        if (leftOption == null || rightOption == null) {
            return 50;
        }
        int total = leftOption.count + rightOption.count;
        if (total == 0) {
            return 50;
        }
        return Math.round((float) leftOption.count / total * 100f);
    }

    private void bindClickListeners() {
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // swallows clicks on the card background
            }
        });
        leftSideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The vote runs first, then the tapped button is passed to the click reporter.
                vote(true);
                ClickReporter.getInstance().reportClick(v);
            }
        });
        rightSideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vote(false);
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    /**
     * The subtitle stays blank while allVotes is zero. Otherwise it carries the count formatted by
     * StringUtils.formatCount. subProject must already be bound.
     */
    private void updateSubTitle() {
        String subTitleText = "";
        if (subProject.allVotes > 0) {
            subTitleText = "目前有 " + StringUtils.formatCount(subProject.allVotes) + "个群众 进行了站队";
        }
        subTitle.setText(subTitleText);
    }

    /**
     * Splits the content width by the left percent using integer division, and the right bar gets
     * the remainder, so the two always sum to the full width. For example, 980 px at 67% gives 980
     * * 67 / 100 = 656 on the left and 324 on the right.
     */
    private void startResultAnimation() {
        int totalWidth = getContentWidth();
        int targetLeft = totalWidth * getLeftPercent() / 100;
        int targetRight = totalWidth - targetLeft;

        if (progressAnimatorSet != null) {
            progressAnimatorSet.cancel();
            progressAnimatorSet = null;
        }
        progressAnimatorSet = new AnimatorSet();

        // ObjectAnimator resolves the "width" property to ProgressWrapper.setWidth, which writes
        // the view's layout params and requests layout on each frame.
        ObjectAnimator leftAnimator = ObjectAnimator.ofInt(new ProgressWrapper(resultLeftProgress), "width", 0, targetLeft);
        leftAnimator.setDuration(300);
        ObjectAnimator rightAnimator = ObjectAnimator.ofInt(new ProgressWrapper(resultRightProgress), "width", 0, targetRight);
        rightAnimator.setDuration(300);
        progressAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is told to refresh only after both bars have finished growing.
                if (listener != null) {
                    listener.onRefresh();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Both bars grow together over the same 300 ms.
        progressAnimatorSet.play(leftAnimator).with(rightAnimator);
        progressAnimatorSet.start();
    }

    /**
     * Three cases apply. Before any vote the buttons are shown. After a vote with no usable width,
     * everything is hidden and the method retries. Otherwise the bars are sized to their final
     * widths at once, without animation.
     */
    private void updateResultView() {
        int totalWidth = getContentWidth();
        if (!hasVoted && !hasVotedSide) {
            setButtonsVisible(true);
            setResultVisible(false);
        } else if (totalWidth == 0) {
            setButtonsVisible(false);
            setResultVisible(false);
            // not measured yet, retry shortly
            resultProgressLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateResultView();
                }
            }, 100);
        } else {
            if (leftOption != null && rightOption != null) {
                final int total = leftOption.count + rightOption.count;
                int leftPercent = total == 0 ? 50 : Math.round((float) leftOption.count / total * 100f);
                // Here the left width is rounded rather than truncated. For example, 980 px at 67%
                // gives 656.6, which becomes 657, leaving 323 for the right bar.
                int leftWidth = Math.round((float) totalWidth * leftPercent / 100f);
                int rightWidth = totalWidth - leftWidth;
                ViewGroup.LayoutParams leftParams = resultLeftProgress.getLayoutParams();
                ViewGroup.LayoutParams rightParams = resultRightProgress.getLayoutParams();
                leftParams.width = leftWidth;
                rightParams.width = rightWidth;
                resultLeftProgress.requestLayout();
                resultRightProgress.requestLayout();
            }
            // Results are shown even when an option is missing. In that case the bar widths are
            // left as they were.
            setButtonsVisible(false);
            setResultVisible(true);
        }
    }

    /**
     * Night mode differs from day mode only in the colors of the right result title, the left
     * percentage and the subtitle. Both animation views then reload their theme-specific animation
     * from themeHelper.
     */
    @Override
    public void applyTheme() {
        super.applyTheme();
        if (themeHelper.isNightMode()) {
            leftSideBtn.setTextColor(context.getResources().getColor(R.color.text_color_ff5d5d));
            leftSideBtnBg.setBackgroundResource(com.tencent.news.R.drawable.shape_rectangle_vote_both_side_left_bg);
            rightSideBtn.setTextColor(context.getResources().getColor(R.color.color_2883e9));
            rightSideBtnBg.setBackgroundResource(com.tencent.news.R.drawable.shape_rectangle_vote_both_side_right_bg);
            resultRightTitle.setTextColor(context.getResources().getColor(R.color.color_51abfd));
            resultLeftTitle.setTextColor(context.getResources().getColor(R.color.text_color_ff5d5d));
            resultRightNum.setTextColor(context.getResources().getColor(R.color.white));
            resultLeftNum.setTextColor(context.getResources().getColor(R.color.text_color_51abfd));
            resultRightProgress.setBackgroundResource(com.tencent.news.R.drawable.shape_rectangle_vote_both_side_result_left_bg);
            resultLeftProgress.setBackgroundResource(com.tencent.news.R.drawable.shape_rectangle_vote_both_side_result_right_bg);
            sectionBorder.setBackgroundResource(com.tencent.news.R.drawable.choice_vote_pk_bg);
            resultLeftNumBg.setImageResource(com.tencent.news.R.drawable.pk_left_percent_num_bg);
            resultRightNumBg.setImageResource(com.tencent.news.R.drawable.pk_right_percent_num_bg);
            subTitle.setTextColor(context.getResources().getColor(R.color.text_color_e9e9e9));
        } else {
            leftSideBtn.setTextColor(context.getResources().getColor(R.color.text_color_ff5d5d));
            leftSideBtnBg.setBackgroundResource(com.tencent.news.R.drawable.shape_rectangle_vote_both_side_left_bg);
            rightSideBtn.setTextColor(context.getResources().getColor(R.color.color_2883e9));
            rightSideBtnBg.setBackgroundResource(com.tencent.news.R.drawable.shape_rectangle_vote_both_side_right_bg);
            resultRightTitle.setTextColor(context.getResources().getColor(R.color.text_color_2883e9));
            resultLeftTitle.setTextColor(context.getResources().getColor(R.color.text_color_ff5d5d));
            resultRightNum.setTextColor(context.getResources().getColor(R.color.white));
            resultLeftNum.setTextColor(context.getResources().getColor(R.color.white));
            resultRightProgress.setBackgroundResource(com.tencent.news.R.drawable.shape_rectangle_vote_both_side_result_left_bg);
            resultLeftProgress.setBackgroundResource(com.tencent.news.R.drawable.shape_rectangle_vote_both_side_result_right_bg);
            sectionBorder.setBackgroundResource(com.tencent.news.R.drawable.choice_vote_pk_bg);
            resultLeftNumBg.setImageResource(com.tencent.news.R.drawable.pk_left_percent_num_bg);
            resultRightNumBg.setImageResource(com.tencent.news.R.drawable.pk_right_percent_num_bg);
            subTitle.setTextColor(context.getResources().getColor(R.color.text_color_777777));
        }

        int dividerColor = ItemLinkHelper.getDividerColor();
        container.setBackgroundResource(dividerColor);

        lottiePkLeft.applyThemeAnimation(themeHelper);
        lottiePkRight.applyThemeAnimation(themeHelper);
    }

    /**
     * Buttons use S15, result titles S12 and the subtitle S10. Each view is null-checked before it
     * is resized.
     */
    public void updateTextSize() {
        if (leftSideBtn != null) {
            CustomTextView.refreshTextSize(context, leftSideBtn, R.dimen.S15);
        }
        if (rightSideBtn != null) {
            CustomTextView.refreshTextSize(context, rightSideBtn, R.dimen.S15);
        }
        if (resultLeftTitle != null) {
            CustomTextView.refreshTextSize(context, resultLeftTitle, R.dimen.S12);
        }
        if (resultRightTitle != null) {
            CustomTextView.refreshTextSize(context, resultRightTitle, R.dimen.S12);
        }
        if (subTitle != null) {
            CustomTextView.refreshTextSize(context, subTitle, R.dimen.S10);
        }
    }

    /**
     * Each animation view gets the same asset as both its theme animation and its current
     * animation, and its progress is set to zero so it rests on the first frame until a vote plays
     * it.
     */
    private void bindViews(View view) {
        subTitle = (TextView) container.findViewById(com.tencent.news.R.id.sub_title);
        sectionBorder = (ViewGroup) container.findViewById(com.tencent.news.R.id.section_border);
        lottiePkLeft = (TopicLottieAnimationView) container.findViewById(com.tencent.news.R.id.lottie_pk_left);
        lottiePkRight = (TopicLottieAnimationView) container.findViewById(com.tencent.news.R.id.lottie_pk_right);
        bothSidesPk = (RelativeLayout) container.findViewById(com.tencent.news.R.id.both_sides_pk);
        leftSideBtn = (TextView) container.findViewById(com.tencent.news.R.id.left_side_btn);
        rightSideBtn = (TextView) container.findViewById(com.tencent.news.R.id.right_side_btn);
        leftSideBtnBg = container.findViewById(com.tencent.news.R.id.left_side_btn_bg);
        rightSideBtnBg = container.findViewById(com.tencent.news.R.id.right_side_btn_bg);
        resultLeftTitle = (TextView) container.findViewById(com.tencent.news.R.id.result_left_title);
        resultRightTitle = (TextView) container.findViewById(com.tencent.news.R.id.result_right_title);
        resultLeftNum = (TextView) container.findViewById(com.tencent.news.R.id.result_left_num);
        resultRightNum = (TextView) container.findViewById(com.tencent.news.R.id.result_right_num);
        resultProgressLayout = (ViewGroup) container.findViewById(com.tencent.news.R.id.result_progress_layout);
        resultLeftProgress = (ImageView) container.findViewById(com.tencent.news.R.id.result_left_progress);
        resultRightProgress = (ImageView) container.findViewById(com.tencent.news.R.id.result_right_progress);
        resultLeftNumBg = (ImageView) container.findViewById(com.tencent.news.R.id.result_left_num_bg);
        resultRightNumBg = (ImageView) container.findViewById(com.tencent.news.R.id.result_right_num_bg);

        lottiePkLeft.setThemeAnimation("animation/left_pk.json");
        lottiePkLeft.setAnimation("animation/left_pk.json");
        lottiePkLeft.setProgress(0f);
        lottiePkRight.setThemeAnimation("animation/right_pk.json");
        lottiePkRight.setAnimation("animation/right_pk.json");
        lottiePkRight.setProgress(0f);
    }

    /**
     * subProject and its options list must be non-null for a matching model. Options 0 and 1
     * become the left and right sides, and any further options are ignored.
     */
    @Override
    public void bindData(CellDataHolder a1) {
        if (a1 != null && a1 instanceof VoteProjectModel) {
            VoteProjectModel model = (VoteProjectModel) a1;
            subProject = model.getSubProject();
            project = model.getProject();
            hasVoted = VoteHelper.hasVoted(project);
            hasVotedSide = VoteHelper.isVoteEnded(project);
            updateSubTitle();

            int optionSize = subProject.options.size();
            if (optionSize > 0) {
                leftOption = subProject.options.get(0);
                leftSideBtn.setText(leftOption.title);
                resultLeftTitle.setText(leftOption.title);
            } else {
                leftOption = null;
                leftSideBtn.setText("");
                resultLeftTitle.setText("");
                resultLeftNum.setText("");
            }

            if (optionSize > 1) {
                rightOption = subProject.options.get(1);
                rightSideBtn.setText(rightOption.title);
                resultRightTitle.setText(rightOption.title);
            } else {
                rightOption = null;
                rightSideBtn.setText("");
                resultRightTitle.setText("");
                resultLeftNum.setText("");
                resultRightNum.setText("");
            }

            // With both sides present, the right percent is the complement of the rounded left
            // percent, so the two always total 100. For example, counts of 30 and 10 give 75% and
            // 25%, and a zero total gives 50% and 50%.
            if (leftOption != null && rightOption != null) {
                int total = leftOption.count + rightOption.count;
                int leftPercent = total == 0 ? 50 : Math.round((float) leftOption.count / total * 100f);
                int rightPercent = 100 - leftPercent;
                resultLeftNum.setText(leftPercent + "%");
                resultRightNum.setText(rightPercent + "%");
            }
            // Visibility and bar sizes are chosen only after the options and percentage texts are
            // set, since updateResultView reads leftOption and rightOption.
            updateResultView();
            updateTextSize();
        }
        // The theme is reapplied even when the data is null or of another type.
        applyTheme();
    }

    @Override
    public int getLayoutId() {
        return com.tencent.news.R.layout.news_list_item_both_sides_pk_layout;
    }

    /**
     * Exposes width and height as int properties backed by the wrapped view's layout params, so an
     * ObjectAnimator can resize a view. Each setter requests layout so the change takes effect.
     */
    public class ProgressWrapper {
        public View view;

        public ProgressWrapper(View view) {
            this.view = view;
        }

        public int getHeight() {
            return view.getLayoutParams().height;
        }

        public int getWidth() {
            return view.getLayoutParams().width;
        }

        public void setHeight(int height) {
            view.getLayoutParams().height = height;
            view.requestLayout();
        }

        public void setWidth(int width) {
            view.getLayoutParams().width = width;
            view.requestLayout();
        }
    }
}
