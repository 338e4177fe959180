/*
 * Shows a ranking badge inside a padded FrameLayout. Construction inflates the layout and applies
 * horizontal padding. setRank turns a zero-based position into label text, a background and, for
 * first place, extra top padding. The first three ranks get a TOP prefix and their own
 * backgrounds, while every other rank shows the bare number on a shared background.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.newslist.R;

import androidx.annotation.Nullable;

import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;

public class PickRankItemView extends FrameLayout {
    public Context context;

    public TextView rankTextView;
    /**
     * Field initializers run after the super constructor and before initView, so the padding
     * applied there already has this value.
     */
    public int horizontalPadding = DeviceConfig.getDimensionPixelSize(R.dimen.news_list_item_paddinghor);

    public PickRankItemView(Context context) {
        super(context);
        initView(context);
    }

    public PickRankItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PickRankItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.pick_rank_item_view, this, true);
        rankTextView = (TextView) findViewById(R.id.pick_rank_item_top);
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
    }

    public void setRank(int pos) {
        //注意 ： 传入的是从0起始的
        int rank = pos + 1;

        String rankTag = "";
        if (rank <= 3) {
            rankTag = "TOP"+rank;
        } else {
            rankTag = rank + "";
        }

        // Padding is reset first so that a view which earlier showed rank 1 drops its extra top
        // padding when rebound to another rank.
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
        rankTextView.setText(rankTag);
        rankTextView.setVisibility(View.VISIBLE);

        ThemeManager.getInstance().usesAlternateTheme();

        int bgResId = R.drawable.pick_rank_item_text_bigger_bg;
        if (rank == 1) {
            // Only first place gets 15 dp of top padding; every other rank keeps the zero top
            // padding set above.
            setPadding(horizontalPadding, DeviceConfig.dpToPx(15), horizontalPadding, 0);
            bgResId = R.drawable.pick_rank_item_text_top1_bg;
        } else if (rank == 2) {
            bgResId = R.drawable.pick_rank_item_text_top2_bg;
        } else if (rank == 3) {
            bgResId = R.drawable.pick_rank_item_text_top3_bg;
        }
        rankTextView.setBackgroundResource(bgResId);
    }

    public void onThemeChanged() {
        if (ThemeManager.hasCurrentThemeTag(this)) {
            return;
        }
    }
}
