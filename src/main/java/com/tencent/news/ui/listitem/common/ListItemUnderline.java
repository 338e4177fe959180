/*
 * FrameLayout that wraps one list cell's content view and adds a bottom divider plus an optional
 * collapse icon in the bottom-right corner. The divider is repainted only when ThemeHelper's theme
 * state differs from the cached lastThemeState, and -1 in that cache forces a repaint.
 * setCollapseItemHandler inflates the icon area, and a tap on it opens the handler's collapse view
 * anchored beside the icon. The handler must be set before setContentView, because setContentView
 * uses it with MainChannelCellController.canCollapse to decide whether to show the icon.
 * setContentView also brings the divider and icon back above the new content and copies the
 * content's tag onto the wrapper.
 */
package com.tencent.news.ui.listitem.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.news.R;
import com.tencent.news.system.Application;
import com.tencent.news.ui.mainchannel.MainChannelCellController;

import app.list.item.CollapseBinder;
import app.shared.common.list.cell.CellKeyHandler;
import app.shared.common.utils.ThemeHelper;
import app.shared.common.utils.DimenUtil;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

@SuppressWarnings({"UnusedReturnValue", "rawtypes", "unused"})
public class ListItemUnderline extends FrameLayout {

    // Also used as the divider height in pixels, through setUnLine's lineType.
    public static final int DEFAULT_LINE_TYPE = 1;
    public View dividerView;
    public View contentView;

    // Filled from the handler when it implements CellKeyHandler, and passed to canCollapse in
    // setContentView.
    public String cellKey;
    public RelativeLayout collapseIconArea;
    public ImageView collapseIcon;

    /**
     * 当前主题所处状态
     */
    public int lastThemeState;

    /**
     * 分割线颜色
     */
    public int dividerColorRes;


    // Each constructor sets the colour resource before init, because initDivider paints the
    // divider with it.
    public ListItemUnderline(Context context) {
        super(context);
        this.lastThemeState = -1;
        this.dividerColorRes = R.color.global_list_item_divider_color;
        init();
    }

    public ListItemUnderline(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.lastThemeState = -1;
        this.dividerColorRes = R.color.global_list_item_divider_color;
        init();
    }

    public ListItemUnderline(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.lastThemeState = -1;
        this.dividerColorRes = R.color.global_list_item_divider_color;
        init();
    }

    private void init() {
        initDivider();
    }

    /**
     * "不感兴趣"浮层的处理者
     */
    public CollapseBinder collapseHandler;

    private void setupCollapseIcon() {
        if (collapseHandler == null) {
            return;
        }
        // A handler that does not implement CellKeyHandler leaves cellKey at its previous value.
        if (collapseHandler instanceof CellKeyHandler) {
            cellKey = ((CellKeyHandler)collapseHandler).getCellKey();
        }
        // The icon area is inflated and added only once. Later calls just hide it and replace its
        // click listener.
        if (collapseIconArea == null) {
            collapseIconArea = (RelativeLayout) RelativeLayout.inflate(getContext(), R.layout.news_list_item_collapse_icon, null);
            collapseIcon = collapseIconArea.findViewById(R.id.collapse_icon);

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            addView(collapseIconArea, lp);
        }
        setCollapseIconAreaStatus(View.GONE);

        final ListItemUnderline self = this;
        collapseIconArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The collapse view is placed at the bottom, to the left of the icon.
                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                rp.addRule(RelativeLayout.LEFT_OF, R.id.collapse_icon);

                final ListItemCollapseView view = collapseHandler.getCollapseView();
                view.show(collapseIconArea, rp);
                view.setOnRemoveListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The remove action rebinds the handler to this wrapper and then closes
                        // the collapse view.
                        collapseHandler.bindView((View) self);
                        view.dismiss();
                        EventCollector.getInstance().onViewClicked(v);
                    }
                });
                EventCollector.getInstance().onViewClicked(v);
            }
        });
    }

    private void initDivider() {
        dividerView = new View(getContext());
        // Height is DEFAULT_LINE_TYPE, so the divider is one pixel tall and spans the full width
        // at the bottom.
        final LayoutParams dividerLp = new LayoutParams(LayoutParams.MATCH_PARENT, DEFAULT_LINE_TYPE);
        dividerLp.gravity = Gravity.BOTTOM;
        addView(dividerView, dividerLp);
        // lastThemeState stays -1 here, so the first updateDividerColor call paints the divider
        // again.
        ThemeHelper.getInstance().setBackgroundColor(getContext(), dividerView, this.dividerColorRes);
    }

    /**
     * 临时分离结束后刷新分割线颜色
     */
    @Override
    public void onFinishTemporaryDetach() {
        // The divider colour is re-checked after a temporary detach, in case the theme changed
        // while the view was detached.
        super.onFinishTemporaryDetach();
        updateDividerColor();
    }

    // A visible icon gives the content a bottom margin from news_list_item_cell_bottom_margin, so
    // the icon has room below it; a hidden icon sets the margin back to 0. Layout params are
    // reapplied only when the margin actually changes.
    public void setCollapseIconAreaStatus(int status) {
        if (this.collapseIconArea == null) {
            return;
        }

        if (this.collapseIconArea.getVisibility() != status) {
            this.collapseIconArea.setVisibility(status);
        }
        if (contentView != null) {
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            boolean changed = false;
            if (status == View.VISIBLE) {
                int bottomMargin = getResources().getDimensionPixelSize(R.dimen.news_list_item_cell_bottom_margin);
                if (lp.bottomMargin != bottomMargin) {
                    lp.bottomMargin = bottomMargin;
                    changed = true;
                }
            } else if (lp.bottomMargin != 0) {
                lp.bottomMargin = 0;
                changed = true;
            }
            if (changed) {
                contentView.setLayoutParams(lp);
            }
        }
        if (this.collapseIcon != null) {
            ThemeHelper.getInstance().setImageResource(Application.getInstance(), this.collapseIcon, R.drawable.tl_icon_uninterested);
        }
    }


    // The handler is set first because setupCollapseIcon reads it.
    public void setCollapseItemHandler(CollapseBinder handler) {
        this.collapseHandler = handler;
        setupCollapseIcon();
    }

    // A null view is ignored. The previous content is removed, and any exception from that removal
    // is only printed.
    public void setContentView(View view) {
        if (view == null) {
            return;
        }
        if (contentView != null) {
            try {
                removeView(contentView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A view can have only one parent, so the view is first detached from its old parent;
        // addView would otherwise throw.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        contentView = view;
        addView(contentView);
        if (collapseHandler != null) {
            // When the cell cannot collapse, both the divider and the icon are hidden. Without a
            // handler, neither one changes here.
            if (!MainChannelCellController.canCollapse(cellKey, contentView, 0)) {
                hideDivider();
                setCollapseIconAreaStatus(View.GONE);
            } else {
                setCollapseIconAreaStatus(View.VISIBLE);
            }
        }
        // Content added after them would draw on top, so the divider and icon are brought back to
        // the front.
        if (dividerView != null) {
            dividerView.bringToFront();
        }
        if (collapseIconArea != null) {
            collapseIconArea.bringToFront();
        }
        // The wrapper takes the content's tag, so code that reads the tag from the cell finds the
        // same value.
        setTag(view.getTag());
    }

    public void setUnLine(int color, int left, int right) {
        setUnLine(color, left, right, DEFAULT_LINE_TYPE);
    }

    // A colour of 0, or the current colour, keeps the divider colour. A new colour resets
    // lastThemeState, so updateDividerColor repaints at once. lineType becomes the divider height
    // in pixels.
    public void setUnLine(int color, int left, int right, int lineType) {
        if (0 != color && color != this.dividerColorRes) {
            this.dividerColorRes = color;
            this.lastThemeState = -1;
        }
        updateDividerColor();
        LayoutParams dividerLp = (LayoutParams) dividerView.getLayoutParams();
        // Layout is requested only when the margins or the height actually change.
        if (dividerLp.leftMargin != left || dividerLp.rightMargin != right || dividerLp.height != lineType) {
            dividerLp.leftMargin = left;
            dividerLp.rightMargin = right;
            dividerLp.height = lineType;
            dividerView.requestLayout();
        }
    }

    /**
     * Back to the plain look after the collapse animation changed the cell: full opacity, no
     * offset, divider shown.
     */
    public void resetView() {
        setAlpha(1f);
        setTranslationY(0f);
        showDivider();
    }

    // Does nothing when the divider is already hidden.
    public void hideDivider() {
        if (this.dividerView.getVisibility() != View.GONE) {
            this.dividerView.setVisibility(View.GONE);
        }
    }

    public void showDivider() {
        if (this.dividerView.getVisibility() != View.VISIBLE) {
            this.dividerView.setVisibility(View.VISIBLE);
        }
        updateDividerColor();
    }

    // Repaints only when the theme state differs from the last one applied, so repeated calls
    // under one theme cost nothing.
    public void updateDividerColor() {
        if (ThemeHelper.getInstance().getThemeState() != this.lastThemeState) {
            ThemeHelper.getInstance().setBackgroundColor((Context) getContext(), dividerView, this.dividerColorRes);
            this.lastThemeState = ThemeHelper.getInstance().getThemeState();
        }
    }

    public View getContentView() {
        return this.contentView;
    }

    // A null cell is ignored. The divider uses the list divider colour, with the list's horizontal
    // padding as both its left and right margins.
    public static void applyDefaultStyle(ListItemUnderline cell) {
        if (cell == null) {
            return;
        }
        int mHorizontalPadding = DimenUtil.getDimensionPixelSize(R.dimen.news_list_item_paddinghor);
        if (ThemeHelper.getInstance().isDefaultTheme()) {
            cell.setUnLine(R.color.global_list_item_divider_color, mHorizontalPadding, mHorizontalPadding);
        } else {
            cell.setUnLine(R.color.global_list_item_divider_color, mHorizontalPadding, mHorizontalPadding);
        }
    }

}
