/*
 * Full-screen dislike panel for a list item: a title, a flow of reason labels built from
 * DislikeOption entries, a confirm button, and an arrow created in code that points at the view
 * that opened the panel. setDislikeReasonLabels fills or reuses label views and tags each one with
 * its option. Tapping a label toggles its selected flag, which drives the label colour, the count
 * in the title and the button text. onShown places the panel below, above or centred on the event
 * view and puts the arrow at that view's horizontal centre. getSelectedOptions reads the choice
 * back from the labels' selected flags and tags, so the label views themselves hold the selection
 * state.
 */
package com.tencent.news.ui.listitem.common;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.model.pojo.DislikeOption;
import com.tencent.news.newslist.R;
import com.tencent.news.ui.search.FlowLayout;

import androidx.annotation.NonNull;

import app.core.news.utils.CollectionUtil;
import app.core.news.utils.StringUtil;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is its own OnClickListener, so one listener instance serves every reason label; the
 * confirm button gets a separate anonymous listener.
 */
@SuppressWarnings({"rawtypes", "unused"})
public class ListItemDislikeReasonView extends BaseFullScreenDislikeView implements View.OnClickListener {
    // These views are looked up or created in initView and are null before it runs.
    public TextView titleView;
    public View titleDivider;
    public TextView dislikeButton;
    public FlowLayout reasonFlowLayout;
    public ImageView arrowView;

    /**
     * 浮层显示在按钮上方或下方时，需要留出的最小空间
     */
    public final int arrowOffset = DeviceConfig.dp2px(50);

    /**
     * 向上或向下时，"不感"点箭头是否需要和item底线重叠
     * 值为0表示不重叠，大于0表示向上重叠n像素，小于0表示向下偏移n像素
     */
    public final int baseOffset = 0;
    // Pixels by which the arrow's base reaches into the panel in onShown, so the seam between the
    // two is covered.
    public final int arrowOverlap = DeviceConfig.dp2px(1);

    // Kept from the last setDislikeReasonLabels call; index i matches the i-th child of
    // reasonFlowLayout.
    public List<DislikeOption> dislikeOptions;

    public ListItemDislikeReasonView(Context context) {
        super(context);
    }

    public ListItemDislikeReasonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListItemDislikeReasonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_dislike_reason_view;
    }

    // The confirm button passes itself to mDislikeListener when one is set, then reports the click
    // to EventCollector.
    @Override
    public void setupListeners() {
        super.setupListeners();
        dislikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDislikeListener != null) {
                    mDislikeListener.onDislike(dislikeButton);
                }
                EventCollector.getInstance().onViewClicked(v);
            }
        });

    }

    /**
     * 设置箭头的位置
     */
    private void setArrowLocation(final int leftMarginPx, final int topMarginPx) {
        // There is nothing to move until initView has created the arrow.
        if (null == arrowView) {
            return;
        }
        // If the arrow has no params, fresh wrap-content ones are used. The cast below expects
        // FrameLayout params, which is what initView gives the arrow.
        ViewGroup.LayoutParams vgl = arrowView.getLayoutParams();
        if (null == vgl) {
            vgl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        final FrameLayout.LayoutParams vfl = (FrameLayout.LayoutParams) vgl;
        vfl.leftMargin = leftMarginPx;
        vfl.topMargin = topMarginPx;
        // Setting the params again requests a layout, so the new margins take effect.
        arrowView.setLayoutParams(vgl);
    }

    // Example: screen 2000 px, panel 400 px, event view bottom at 1200. Then 2000 - 1200 - 400 =
    // 400, which is more than arrowOffset, so the panel opens below at y 1200 and the arrow is
    // flipped 180° to sit just above it.
    @Override
    public void onShown(@NonNull View eventView) {
        // 看下“不感”浮层在所属按钮上方还是下放，箭头要盖在按钮上
        final int screenHeight = DeviceConfig.getScreenHeight();
        final int shortHeight = contentView.getHeight();
        // 不感按钮位置
        final int topY = getTopOnScreen(eventView);
        final int bottomY = getBottomOnScreen(eventView);
        final int arrowMarginTop, contentMarginTop;
        if (screenHeight - bottomY - shortHeight > arrowOffset) { // 卡片底部距屏幕底部还有很多空间，那就把“不感”浮层显示在下方
            contentMarginTop = bottomY - baseOffset;
            arrowMarginTop = contentMarginTop - arrowView.getHeight() + arrowOverlap;
            arrowView.setRotation(180f);
        } else if (topY - shortHeight > arrowOffset) { // 卡片顶部距离屏幕顶部有足够距离，就放这边吧
            contentMarginTop = topY - shortHeight + baseOffset;
            arrowMarginTop = topY - arrowOverlap + baseOffset;
            arrowView.setRotation(0f);
        } else { // 都放不下，居在那吧
            contentMarginTop = (screenHeight - shortHeight) / 2;
            arrowMarginTop = screenHeight / 2;
        }
        applyMargins(0, contentMarginTop, true); // 让浮层始终在屏幕中显示
        // The arrow is centred on the event view. For a centre x of 540 and an arrow width of 40,
        // its left margin is 520.
        setArrowLocation(getCenterXOnScreen(eventView) - arrowView.getWidth() / 2, arrowMarginTop);
    }

    @Override
    public void updateBackgroundColor() {
        super.updateBackgroundColor();

        final ThemeManager theme = ThemeManager.getInstance();
        // The translucent overlay behind the panel differs between the default theme and other
        // themes.
        setBackgroundColor(Color.parseColor(theme.isDefaultTheme() ? "#33000000" : "#1affffff"));

        theme.setViewBackground(context, contentView, R.drawable.corner_bg_ffffff_dark);
        theme.setImageResource(context, arrowView, R.drawable.dislike_arrows);

        theme.setTextColor(context, titleView, R.color.text_color_111111);
        theme.setTextColor(context, dislikeButton, R.color.text_color_ffffff);
        theme.setViewBackground(context, (View) dislikeButton, R.drawable.corner_bg_1479d7);
        theme.setBackgroundColor(context, titleDivider, R.color.global_list_item_divider_color);

        // Labels are recoloured last, so their colours follow their current selected state under
        // the new theme.
        applyLabelTheme();
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        titleView = (TextView) findViewById(R.id.dislike_reason_title);
        titleDivider = findViewById(R.id.dislike_reason_title_divider);
        dislikeButton = (TextView) findViewById(R.id.dislike_reason_btn);
        reasonFlowLayout = (FlowLayout) findViewById(R.id.dislike_reason_flow_layout);

        // 这个不在布局文件中，只能在程序里生成一个
        arrowView = new ImageView(context);
        arrowView.setId(R.id.dislike_arrow);
        // The arrow is added last, so it would draw above the panel. The following bringToFront
        // moves the panel on top, and the arrowOverlap pixels of the arrow's base then hide under
        // the panel's edge.
        addView(arrowView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Force contentView on TOP of other views
        contentView.bringToFront();
    }

    // Puts the title and button text back to their defaults and recolours the labels. It does not
    // clear the labels' selected flags; setDislikeReasonLabels does that.
    @Override
    public void dismiss() {
        super.dismiss();
        applyLabelTheme();
        ViewUtils.setText(dislikeButton, "不感兴趣");
        ViewUtils.setText(titleView, "选择理由 为您优化");
    }

    // Each TextView child gets the selected or normal text colour and the label background. Other
    // child types are skipped.
    public void applyLabelTheme() {
        if (reasonFlowLayout == null) {
            return;
        }
        final ThemeManager theme = ThemeManager.getInstance();
        for (int i = 0; i < reasonFlowLayout.getChildCount(); i++) {
            final View child = reasonFlowLayout.getChildAt(i);
            if (child instanceof TextView) {
                updateLabelColor(child);
                theme.setViewBackground(context, child, R.drawable.dislike_reason_label_bg);
            }
        }
    }

    // Reuses existing label views by index and inflates more only when needed. With 3 existing
    // labels and 5 options, 3 are reused and 2 are added. With 2 options, 2 are reused and the
    // third is hidden. options must not be null, because size() is called on it.
    public void setDislikeReasonLabels(List<DislikeOption> options) {
        dislikeOptions = options;
        for (int i = 0; i < dislikeOptions.size(); i++) {
            View view;
            if (i < reasonFlowLayout.getChildCount()) {
                view = reasonFlowLayout.getChildAt(i);
                ViewUtils.setVisibility(view, View.VISIBLE);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_dislike_reason_label_text, reasonFlowLayout, false);
                reasonFlowLayout.addView(view);
            }
            if (view instanceof TextView) {
                final String labelName = getLabelName(i);
                // A label with an empty name is hidden and keeps its old tag. isViewChecked
                // ignores hidden views, so that stale tag never reaches getSelectedOptions.
                if (!StringUtil.isEmpty(labelName)) {
                    ((TextView) view).setText(labelName);
                    view.setTag(options.get(i));
                } else {
                    ViewUtils.setVisibility(view, View.GONE);
                }
            }
            // Every shown label starts unselected and shares this view's click listener.
            view.setOnClickListener(this);
            ViewUtils.setSelected(view, false);
        }
        // Labels left over from a longer earlier list are hidden and deselected but not removed,
        // so later calls can reuse them.
        for (int i = dislikeOptions.size(); i < reasonFlowLayout.getChildCount(); i++) {
            final View view = reasonFlowLayout.getChildAt(i);
            ViewUtils.setVisibility(view, View.GONE);
            ViewUtils.setSelected(view, false);
        }
    }

    // Returns an empty string when the list is empty or the index is past its end, which makes the
    // caller hide that label.
    private String getLabelName(final int index) {
        if (CollectionUtil.isEmpty(dislikeOptions) || index >= dislikeOptions.size()) {
            return "";
        }
        return dislikeOptions.get(index).getName();
    }

    private void updateLabelColor(View view) {
        if (view instanceof TextView) {
            ThemeManager.getInstance().setTextColor(context, (TextView) view, isViewChecked(view) ? R.color.text_color_1479d7 : R.color.text_color_111111);
        }
    }

    // Only visible, selected views count as checked, so hidden labels with a leftover selected
    // flag are ignored in counts and results.
    private boolean isViewChecked(View view) {
        return view != null && view.getVisibility() == View.VISIBLE && view.isSelected();
    }

    // Toggles the tapped label, recolours it, and switches the button to "确认" while at least one
    // label is selected, or back to "不感兴趣" when none is.
    private void refreshOption(View view) {
        ViewUtils.toggleSelected(view);
        updateLabelColor(view);
        this.dislikeButton.setText(hasSelected() ? "确认" : "不感兴趣");
    }

    // The title shows the count. For "已选3个理由" the span over characters 2 to 4 colours "3个". For a
    // count of 12 the same span colours only "12".
    @Override
    public void onClick(View v) {
        refreshOption(v);
        int selectedCount = countSelected();
        if (selectedCount == 0) {
            ViewUtils.setText(titleView, "选择理由 为您优化");
        } else {
            final String selectedText = "已选" + selectedCount + "个理由";
            final SpannableStringBuilder ssb = new SpannableStringBuilder(selectedText);
            ssb.setSpan(new ForegroundColorSpan(ThemeManager.getInstance().getColor(context, R.color.text_color_1479d7)), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(ssb);
        }
        EventCollector.getInstance().onViewClicked(v);
    }

    // Counts checked labels for the title. hasSelected below stops at the first one it finds.
    private int countSelected() {
        int selectedCount = 0;
        for (int i = 0; i < this.reasonFlowLayout.getChildCount(); i++) {
            if (isViewChecked(this.reasonFlowLayout.getChildAt(i))) {
                selectedCount++;
            }
        }
        return selectedCount;
    }

    private boolean hasSelected() {
        for (int i = 0; i < this.reasonFlowLayout.getChildCount(); i++) {
            if (isViewChecked(this.reasonFlowLayout.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    // Builds a new list in child order, holding the options tagged on visible, selected TextView
    // labels.
    public List<DislikeOption> getSelectedOptions() {
        final List<DislikeOption> selectedOptions = new ArrayList<>();
        for (int i = 0; i < reasonFlowLayout.getChildCount(); i++) {
            final View view = reasonFlowLayout.getChildAt(i);
            if (view instanceof TextView
                    && isViewChecked(view)
                    && view.getTag() instanceof DislikeOption) {
                selectedOptions.add((DislikeOption) view.getTag());
            }
        }
        return selectedOptions;
    }
}
