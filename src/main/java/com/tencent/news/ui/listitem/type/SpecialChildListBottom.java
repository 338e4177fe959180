/*
 * Shows the "expand more" footer row of a special child list, switching between an idle look and a
 * loading look based on the bound Item's weiboStatus. That status is matched against
 * SpecialChildListBottomState values. bindItem sets the text and spinner state, then calls
 * applyTheme, which picks the trailing arrow and re-themes the spinner drawable. Static helpers
 * recognise footer items, loading items and footer views by tag.
 */
package com.tencent.news.ui.listitem.type;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;

import app.news.list.item.BaseNewsListItem;

/**
 * 该类用于"专辑二级列表"底部“展开更多”一条
 */
public class SpecialChildListBottom extends BaseNewsListItem {

    public ProgressBar progressBar;
    public TextView loadingText;

    public SpecialChildListBottom(Context context) {
        super(context);
        progressBar = (ProgressBar) rootLayout.findViewById(R.id.loading_progress);
        loadingText = (TextView) rootLayout.findViewById(R.id.loading_textview);
    }

    @Override
    public boolean canShow(Item data) {
        return isBottomItem(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.special_child_list_bottom;
    }

    @Override
    public void applyTheme() {
        themeManager.setTextColor(context, loadingText, R.color.color_2d3445);
        // Dereferences currentItem, so it must be non-null here. bindItem calls this only after
        // its null check.
        if (SpecialChildListBottomState.LOADING.getValue() == currentItem.weiboStatus) {
            loadingText.setCompoundDrawables(null, null, null, null);
        } else {
            // The bounds are set to the minimum size because setCompoundDrawables draws with the
            // drawable's existing bounds rather than its intrinsic size.
            Drawable drawable = themeManager.getDrawable(context, R.drawable.tl_ic_more_black_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            loadingText.setCompoundDrawables(null, null, drawable, null);
        }
        setSpinnerDrawable(themeManager.getNightResourceId(context, R.drawable.loading_animation));
    }

    /**
     * Swaps in the given resource while keeping the old drawable's bounds. It does nothing when
     * the bar has no indeterminate drawable. The two-argument getDrawable is used from API 21 on,
     * and the one-argument form below that.
     */
    public void setSpinnerDrawable(int drawableId) {
        Drawable drawable = progressBar.getIndeterminateDrawable();
        if (drawable != null) {
            Rect rect = drawable.getBounds();
            if (rect != null) {
                if (Build.VERSION.SDK_INT < 21) {
                    drawable = context.getResources().getDrawable(drawableId);
                } else {
                    drawable = context.getResources().getDrawable(drawableId, null);
                }
                drawable.setBounds(rect);
                progressBar.setIndeterminateDrawable(drawable);
            }
        }
    }

    public static boolean isBottomItem(Item item) {
        // Footer items are recognised by moduleItemType 29.
        return item != null && 29 == item.moduleItemType;
    }

    /**
     * True only when the view's tag is a SpecialChildListBottom instance.
     */
    public static boolean isBottomView(View view) {
        return view != null && view.getTag() != null &&
                view.getTag() instanceof SpecialChildListBottom;
    }

    public static boolean isLoadingItem(Item item) {
        return item != null && SpecialChildListBottomState.LOADING.getValue() == item.weiboStatus;
    }

    @Override
    public void bindItem(Item item, String channel, int position) {
        currentItem = item;
        if (currentItem == null) {
            return;
        }
        // ERROR and any unknown status fall into the final branch and look the same as NORMAL.
        if (SpecialChildListBottomState.NORMAL.getValue() == currentItem.weiboStatus) {
            loadingText.setText("展开更多");
            progressBar.setVisibility(View.GONE);
            progressBar.setIndeterminate(false);
        } else if (SpecialChildListBottomState.LOADING.getValue() == currentItem.weiboStatus) {
            loadingText.setText("正在加载");
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(false);
            progressBar.setIndeterminate(true);
        } else {
            loadingText.setText("展开更多");
            progressBar.setVisibility(View.GONE);
            progressBar.setIndeterminate(false);
        }
        applyTheme();
    }

    /**
     * Each constant's number is compared with Item.weiboStatus through getValue.
     */
    public enum SpecialChildListBottomState {
        NORMAL(0),
        LOADING(1),
        ERROR(2);

        public int value;

        private SpecialChildListBottomState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
