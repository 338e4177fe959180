/*
 * Shows one followed topic or media account as a list row with an icon, name, intro, a
 * category-and-count line that can swap with a weekly-update line, a release time and a follow
 * button. setData(TopicItem) stores the item in topicItem, and every later update method reads
 * that field, so setData must run first. Original data type 0 marks a topic and 2 a media account;
 * this choice sets the follow cache, the presenter class, the icon shape and the page opened on
 * tap. The category and week lines share one cancellable animator, and each non-animated switch
 * resets their alpha and offset.
 */
package com.tencent.news.ui.topic.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.fresco.drawee.generic.RoundingParams;
import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.model.pojo.topic.MediaModelConverter;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.system.Application;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.view.CustomFocusBtn;

import androidx.annotation.Nullable;

import app.cache.UserFocusCache;
import app.image.manager.decode.DecodeOption;
import app.cp.focus.CpFocusViewHolder;
import app.focus.cache2.FocusCountFormatter;
import app.news.core.video.focus.VisibilityListener;
import app.list.item.MediaDataHelper;
import app.list.item.VipIconBinder;
import topic.cache.TopicCache;
import app.topic.focus.FocusButtonBase;
import app.topic.focus.TopicFocusPresenter;
import app.topic.report2.TopicNavigator;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

public class FocusTopicView extends RelativeLayout {

    // 切换动画的时长及延迟
    public static final int ANIMATION_DURATION = 330;
    // 切换动画时移动的距离
    public static final int TRANSLATE_DISTANCE = DeviceConfig.dpToPx(12);

    /**
     * Called on every tap of the whole row, with this view as the argument, before any page is
     * opened.
     */
    public View.OnClickListener rootClickListener;

    /**
     * Passed to a focus presenter only when that presenter is built, so setting it later does not
     * reach an existing presenter from here.
     */
    public ViewGroup rootView;
    /**
     * Topic pages are started for result with focusBtnRequestCode and media pages with
     * cpRequestCode, so callers can tell the two results apart.
     */
    public int focusBtnRequestCode = 2000;
    public int cpRequestCode = 2001;

    public RoundedAsyncImageView iconView;
    public TextView nameView;
    public TextView introView;
    public TextView categoryView;
    public TextView subCountView;
    public TextView releaseTimeView;
    public View categoryAndSubContainer;
    public TextView weekUpdateView; // 热榜显示更新于几期
    public CustomFocusBtn focusBtn;
    // 且号类型的标记
    public AsyncImageView qieHaoView;
    /**
     * Only when this is true can refreshWeekUpdate ask for the animated switch to the week-update
     * line.
     */
    public boolean shouldShowUpdateWeek = true;

    // 当前展示的专题
    @Nullable
    public TopicItem topicItem;
    // 正在进行的切换动画
    private ValueAnimator swapAnimator;
    //关注按钮的通信
    public FocusButtonBase focusPresenter;
    /**
     * Passed to the media-page intent when a non-topic row is tapped.
     */
    public String topicTag;
    public SimpleNewsDetail newsDetail;
    public int listItemBgSelector = R.drawable.global_list_item_bg_selector;//设置item未选中时的背景

    public FocusTopicView(Context context, AttributeSet arr, int defStyle) {
        super(context, arr, defStyle);
        initViews();
    }

    public FocusTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FocusTopicView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Called from initViews inside the superclass constructor chain, so an override must not read
     * fields of its own subclass, which are not yet set at that point.
     */
    public int getLayoutId() {
        return R.layout.view_focus_topic;
    }

    private void initViews() {
        setClickable(true);
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // lets the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        iconView = (RoundedAsyncImageView) findViewById(R.id.topic_icon);
        nameView = (TextView) findViewById(R.id.topic_name);
        introView = (TextView) findViewById(R.id.topic_intro);
        categoryView = (TextView) findViewById(R.id.topic_category);
        subCountView = (TextView) findViewById(R.id.topic_sub_count);
        releaseTimeView = (TextView) findViewById(R.id.topic_release_time);
        categoryAndSubContainer = findViewById(R.id.category_and_sub_container);
        weekUpdateView = (TextView) findViewById(R.id.topic_week_update);

        focusBtn = (CustomFocusBtn) findViewById(R.id.focus_btn);
        qieHaoView = (AsyncImageView) findViewById(R.id.qiehao);
        //放大关注按钮的点击区域
        DeviceConfig.expandTouchArea(focusBtn, DeviceConfig.dpToPx(15));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before navigation, and it runs even when no item is bound.
                if (rootClickListener != null) {
                    rootClickListener.onClick(FocusTopicView.this);
                }
                if (topicItem != null) {
                    // Type 0 opens the topic page. Every other type, including unknown ones, is
                    // converted to CpInfo and opens the media page.
                    if (topicItem.getOriginalDataType() == 0) {
                        // The cast on the next line needs this view to be hosted in an Activity
                        // context; any other context throws ClassCastException.
                        Intent intent = TopicNavigator.createIntent(topicItem, getContext(), "", "");
                        ((Activity) getContext()).startActivityForResult(intent, focusBtnRequestCode);
                    } else {
                        Intent intent = MediaDataHelper.buildCpIntent(getContext(),
                                MediaModelConverter.topicItem2CpInfo(topicItem), topicTag, "", null);
                        ((Activity) getContext()).startActivityForResult(intent, cpRequestCode);
                    }
                }
                ClickReporter.getInstance().report(v);
            }
        });

    }

    /**
     * Type 2 reads the user-follow cache and type 0 reads the topic cache. Any other type, or no
     * item, counts as not followed.
     */
    private boolean isTopicFocused() {
        boolean isFocused = false;
        if (topicItem != null) {
            if (2 == topicItem.getOriginalDataType()) {
                isFocused = UserFocusCache.getInstance().isSubscribed(topicItem.getTpid());
            } else if (topicItem.getOriginalDataType() == 0) {
                isFocused = TopicCache.getInstance().isSubscribed(topicItem.getTpid());
            }
        }
        return isFocused;
    }

    /**
     * 人数后缀文案：专题为参与，其它为关注
     */
    private String getActionText() {
        String actionText = "关注";
        if (topicItem != null && topicItem.getOriginalDataType() == 0) {
            actionText = "参与";
        }
        return actionText;
    }

    public void setOnRootClickListener(OnClickListener listener) {
        rootClickListener = listener;
    }

    /**
     * 更新品类标签
     */

    public void setCategory(String category) {
        // A null, empty or whitespace-only category hides the label instead of showing blank text.
        if (categoryView != null) {
            if (category == null || category.trim().equals("")) {
                categoryView.setVisibility(GONE);
            } else {
                categoryView.setVisibility(View.VISIBLE);
                categoryView.setText(category);
            }
        }
    }

    public void setData(CpInfo data) {
        if (data != null) {
            // A null conversion skips the row update, but the VIP badge below is still loaded.
            TopicItem item = MediaModelConverter.cpInfo2TopicItem(data);
            if (item != null) {
                setData(item);
            }
            VipIconBinder.loadCpVipIcon(data, qieHaoView);
        }
    }

    /**
     * data must not be null, because its type is read right away. Type 2 uses the user-head
     * placeholder while the icon loads.
     */
    public void setData(TopicItem data) {
        int res = ThemeManager.getInstance().usesAlternateTheme() ? R.drawable.default_avatar_square : R.drawable.default_avatar_square;
        if (2 == data.getOriginalDataType()) {
            res = ThemeManager.getInstance().usesAlternateTheme() ? R.drawable.user_center_head_icon : R.drawable.user_center_head_icon;
        }

        DecodeOption decodeOption = new DecodeOption();
        // A 10 px round radius is set on the decode step, and the view's own rounding is applied
        // later by setIconCornerStyle.
        decodeOption.rotate = true;
        decodeOption.roundRadius = 10;
        iconView.setDecodeOption(decodeOption);
        iconView.setUrl(data.getIcon(), ImageType.SMALL_IMAGE, res, null);
        // Assigned before setCategory, updateSubCount and updateReleaseTime because those methods
        // read topicItem, not data.
        topicItem = data;

        nameView.setText(data.getTpname());
        CustomTextView.refreshTextSize(nameView);
        introView.setText(data.getDesc());

        setCategory(data.getCatName());
        updateSubCount();
        updateReleaseTime();

        setQieHao(data.getOriginalDataType());

        setIconCornerStyle(iconView, 2 == topicItem.getOriginalDataType());
        /**
         * 更新关注按钮
         */

        updateFocusBtn();
        // Runs after updateFocusBtn so the presenter that was just bound refreshes its state for
        // the new item.
        refreshFocusPresenter();
        applyTheme();
    }

    public void refreshFocusPresenter() {
        if (focusPresenter != null) {
            focusPresenter.refreshFocus();
        }
    }


    public void applyTheme() {
        ThemeManager tm = ThemeManager.getInstance();
        tm.setTextColor(getContext(), nameView, R.color.global_list_item_222222);
        tm.setTextColor(getContext(), introView, R.color.global_list_item_848e98);
        tm.setTextColor(getContext(), categoryView, R.color.global_list_item_848e98);
        tm.setTextColor(getContext(), subCountView, R.color.global_list_item_848e98);
        tm.setTextColor(getContext(), releaseTimeView, R.color.global_list_item_848e98);
        // getListItemBgSelector falls back to the default selector when the stored id is not
        // positive.
        tm.setViewBackground(getContext(), this, getListItemBgSelector());
    }


    /**
     * 动态设置是否显示简介
     */
    public void setIntroVisible(int visibility) {
        if (introView != null) {
            introView.setVisibility(visibility);
        }
    }

    public void setFocusBtnRequestCode(int focusBtnRequestCode) {
        this.focusBtnRequestCode = focusBtnRequestCode;
    }

    /**
     * 设置左侧头图为方形还是圆形
     *
     * @param imageView 头像对象
     * @param isCP      是否为圆形，true代表是，false代表否
     */
    public static void setIconCornerStyle(AsyncImageView imageView, boolean isCP) {
        // Media accounts get a circle and other items get 2 dp corners, both with a 0.5 dp border.
        // A null image view is ignored.
        if (imageView != null) {
            if (isCP) {
                imageView.getHierarchy().setRoundingParams(RoundingParams.asCircle().setBorder(Application.getInstance().getResources().getColor(R.color.focus_item_icon_border_color), DeviceConfig.dpToPxFloat(0.5f)));
            } else {
                imageView.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(DeviceConfig.dpToPx(2)).setBorder(Application.getInstance().getResources().getColor(R.color.focus_item_icon_border_color), DeviceConfig.dpToPxFloat(0.5f)));
            }
        }
    }

    public void setQieHao(int originalDataType) {
        if (qieHaoView != null) {
            if (2 == originalDataType) {
                qieHaoView.setVisibility(View.VISIBLE);
            } else {
                qieHaoView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新关注按钮
     */
    public void updateFocusBtn() {
        // The presenter is reused while its class matches the item type. Otherwise it is replaced
        // and the button's click listener is reattached. Types other than 0 and 2 leave the
        // presenter and the button untouched.
        if (topicItem != null) {
            if (topicItem.getOriginalDataType() == 0) {
                // 专题焦点item
                if (focusPresenter == null || !(focusPresenter instanceof TopicFocusPresenter)) {
                    // 此处position传空值
                    focusPresenter = new TopicFocusPresenter(getContext(), null, focusBtn, rootView);
                    focusBtn.setOnClickListener(focusPresenter);
                }
                focusPresenter.rebind(topicItem);
            } else if (2 == topicItem.getOriginalDataType()) {
                // 媒体焦点item
                // 此处position传空值
                if (focusPresenter == null || !(focusPresenter instanceof CpFocusViewHolder)) {
                    focusPresenter = new CpFocusViewHolder(getContext(), null, focusBtn, rootView);
                    focusBtn.setOnClickListener(focusPresenter);
                }
                // The media presenter binds CpInfo, so the topic item is converted at each bind.
                focusPresenter.rebind(MediaModelConverter.topicItem2CpInfo(topicItem));
            }

        }
    }

    public FocusButtonBase getFocusPresenter() {
        return focusPresenter;
    }

    public TopicItem getTopicItem() {
        return topicItem;
    }

    public int getFocusBtnRequestCode() {
        return focusBtnRequestCode;
    }

    /**
     * For example, setListItemBgSelector(0) makes this return the default list-item selector.
     */
    public int getListItemBgSelector() {
        if (0 < listItemBgSelector)
            return listItemBgSelector;
        else
            return R.drawable.global_list_item_bg_selector;
    }

    /**
     * 设置item未选中时的背景
     *
     * @param listItemBgSelector the listItemBgSelector to set
     */
    public void setListItemBgSelector(int listItemBgSelector) {
        this.listItemBgSelector = listItemBgSelector;
    }

    public void setShouldShowUpdateWeek(boolean shouldShowUpdateWeek) {
        this.shouldShowUpdateWeek = shouldShowUpdateWeek;
    }

    /**
     * Works only after a presenter exists, so call it after setData or updateFocusBtn; before that
     * the listener is dropped.
     */
    public void setOnFocusListener(final VisibilityListener listener) {
        if (focusPresenter != null) {
            focusPresenter.setFocusCallback(listener);
        }
    }

    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    /**
     * The follower count gets a suffix of "参与" for topics or "关注" for others. If the formatter
     * returns an empty string, the count view is hidden.
     */
    public void updateSubCount() {
        if (topicItem == null) return;
        String count = "" + topicItem.getTpjoincount();
        if (subCountView != null && topicItem != null) {
            // A followed item with a stored count of "0" shows "1", so the user's own follow is
            // counted. That adjusted value is then written back through setSubCount.
            count = isTopicFocused() && "0".equals(count) ? "1" : count;
            String finalCount = FocusCountFormatter.formatCountWithSuffix(count, getActionText());
            if (!StringUtils.isEmpty(finalCount)) {
                subCountView.setText(finalCount);
                topicItem.setSubCount(count);
                subCountView.setVisibility(VISIBLE);
            } else {
                subCountView.setVisibility(GONE);
            }
        }
    }

    /**
     * Jumps straight to the category line with no animation and hides the week line.
     */
    public void showCategoryContainer() {
        if (categoryAndSubContainer != null && topicItem != null) {
            categoryAndSubContainer.setVisibility(View.VISIBLE);
            resetAnimationState();
            setCategory(topicItem.getCatName());
            updateSubCount();
            weekUpdateView.setVisibility(GONE);
        }
    }

    public void updateReleaseTime() {
        if (releaseTimeView != null && topicItem != null) {
            String releaseTime = null;
            try {
                // getLastArtUpdate must be a decimal timestamp string. A null or non-numeric value
                // throws, leaves releaseTime null and hides the view.
                releaseTime = StringUtils.formatTimestamp(Long.parseLong(topicItem.getLastArtUpdate()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!StringUtils.isEmpty(releaseTime)) {
                releaseTimeView.setText(releaseTime);
                releaseTimeView.setVisibility(VISIBLE);
            } else {
                releaseTimeView.setVisibility(GONE);
            }
        }
    }

    public void refreshWeekUpdate(boolean hotTabFirstAnimation) {
        if (topicItem != null) {
            boolean needAnimation = false;
            boolean isFocused = isTopicFocused();
            //只有在关注态下需要播放动画，热榜需要在第一次才播放动画
            if (shouldShowUpdateWeek && isFocused) {
                needAnimation = true;
            }
            updateWeekUpdateView(needAnimation, hotTabFirstAnimation);
        }
    }

    public void updateWeekUpdateView(boolean shouldAnimation, boolean isHotTabFirstAnimation) {
        if (weekUpdateView != null && categoryView != null && subCountView != null && topicItem != null) {
            final String week = topicItem.getUpdateWeek();
            // A missing, empty or "0" week means no update count, so the category line is always
            // shown and no animation runs.
            if (week == null || "".equals(week) || "0".equals(week)) {
                categoryAndSubContainer.setVisibility(View.VISIBLE);
                weekUpdateView.setVisibility(View.GONE);
                updateSubCount();
                resetAnimationState();
            } else {
                // Category branch: if this is the first hot-tab display, animate back to the
                // category line; otherwise jump to it and reset any partial offsets.
                if (!shouldShowUpdateWeek || !shouldAnimation) {
                    setCategory(topicItem.getCatName());
                    updateSubCount();
                    if (!isHotTabFirstAnimation) {
                        categoryAndSubContainer.setVisibility(View.VISIBLE);
                        weekUpdateView.setVisibility(View.GONE);
                        resetAnimationState();
                    } else {
                        showCategoryAnimated();
                    }
                } else {
                    // Week branch: the update_week_tips format is filled with the week value, then
                    // the line is either animated in or shown at once.
                    weekUpdateView.setText(String.format(getResources().getString(R.string.update_week_tips), topicItem.getUpdateWeek()));
                    if (isHotTabFirstAnimation) {
                        showWeekUpdateAnimated();
                    } else {
                        categoryAndSubContainer.setVisibility(View.GONE);
                        weekUpdateView.setVisibility(View.VISIBLE);
                        resetAnimationState();
                    }
                }
            }
        }
    }

    private void showCategoryAnimated() {
        cancelSwapAnimation();
        // If the category line is already fully shown, only the count is refreshed; this avoids
        // restarting a fade that has already finished.
        if (categoryAndSubContainer.getVisibility() == View.VISIBLE && categoryAndSubContainer.getAlpha() == 1) {
            updateSubCount();
        } else {
            categoryAndSubContainer.setVisibility(View.VISIBLE);
            weekUpdateView.setVisibility(View.VISIBLE);
            // Both views stay VISIBLE and cross-fade, so the week line ends at alpha 0 rather than
            // GONE.
            categoryAndSubContainer.setAlpha(0);
            weekUpdateView.setAlpha(1f);
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(ANIMATION_DURATION);
            swapAnimator = animator;
            // The start delay equals the duration, so the switch begins 330 ms after start and
            // ends at 660 ms.
            animator.setStartDelay(ANIMATION_DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // At fraction 0.5 the week line is 6 dp up at alpha 0.5, and the category line
                    // is 6 dp down at alpha 0.5, rising to 0.
                    weekUpdateView.setTranslationY(-1 * TRANSLATE_DISTANCE * animation.getAnimatedFraction());
                    weekUpdateView.setAlpha(1 - animation.getAnimatedFraction());
                    categoryAndSubContainer.setTranslationY(TRANSLATE_DISTANCE * (1 - animation.getAnimatedFraction()));
                    categoryAndSubContainer.setAlpha(animation.getAnimatedFraction());
                }
            });
            animator.start();

        }
    }

    private void showWeekUpdateAnimated() {
        cancelSwapAnimation();
        // Already showing the week line fully, so no animation is needed.
        if (weekUpdateView.getVisibility() == View.VISIBLE && weekUpdateView.getAlpha() == 1) {
            return;
        }
        categoryAndSubContainer.setVisibility(View.VISIBLE);
        weekUpdateView.setVisibility(View.VISIBLE);
        categoryAndSubContainer.setAlpha(1);
        weekUpdateView.setAlpha(0f);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(ANIMATION_DURATION);
        swapAnimator = animator;
        animator.setStartDelay(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // This is the reverse of showCategoryAnimated: the week line drops from 12 dp
                // above into place while the category line slides down 12 dp and fades out.
                weekUpdateView.setTranslationY(-1 * TRANSLATE_DISTANCE * (1 - animation.getAnimatedFraction()));
                weekUpdateView.setAlpha(animation.getAnimatedFraction());
                categoryAndSubContainer.setTranslationY(TRANSLATE_DISTANCE * animation.getAnimatedFraction());
                categoryAndSubContainer.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        animator.start();
    }

    /**
     * Cancelling alone would leave views at a mid-animation offset or alpha, so both are restored
     * to their resting values.
     */
    private void resetAnimationState() {
        cancelSwapAnimation();
        categoryAndSubContainer.setTranslationY(0);
        weekUpdateView.setTranslationY(0);
        categoryAndSubContainer.setAlpha(1);
        weekUpdateView.setAlpha(1);
    }

    /**
     * Only one swap animation runs at a time. Cancelling first keeps two animators from writing
     * the same alpha and translation values.
     */
    private void cancelSwapAnimation() {
        if (swapAnimator != null) {
            swapAnimator.cancel();
            swapAnimator = null;
        }
    }
}
