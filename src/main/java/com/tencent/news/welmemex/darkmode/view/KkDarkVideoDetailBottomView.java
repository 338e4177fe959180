/*
 * Bottom area of a video detail item: it inflates a layout holding a ListItemBottomBar, a spacer
 * and a location view. setData stores the item, shows or hides the spacer from the item's
 * extraUiConfig.footer, and passes the item and channel to the location view. setlikeinfo later
 * animates the like using that stored item, so it should run after setData. setOpenCommentListener
 * wraps a listener that receives the bar's open-comment events.
 */
package com.tencent.news.welmemex.darkmode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ItemExtraUiConfig;
import com.tencent.news.ui.listitem.common.tllistbootombar.ListItemBottomBar;
import com.tencent.news.ui.listitem.common.tllistlocation.ListItemLocationView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.netutil.StringUtils;
import app.util.ViewUtils;

public class KkDarkVideoDetailBottomView extends FrameLayout {
    public Context context;
    public ListItemBottomBar bottomBar;
    public View bottomSpace;
    public ListItemLocationView locationView;
    public Item item;

    public KkDarkVideoDetailBottomView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public KkDarkVideoDetailBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public KkDarkVideoDetailBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.video_details_bottom_news_layout, this, true);
        bottomBar = (ListItemBottomBar) view.findViewById(R.id.c_list_bottom_common_bar);
        // Looked up on this view, which holds the same children because the layout was attached to
        // it.
        bottomSpace = findViewById(R.id.bottom_space);
        locationView = (ListItemLocationView) view.findViewById(R.id.c_list_location_view);
    }

    public void setData(Item item, final String chlid) {
        this.item = item;
        // Example: footer "1" gives GONE. A null item or a null extraUiConfig gives VISIBLE, and
        // any other footer value also gives VISIBLE.
        boolean showBottomSpace = shouldShowBottomSpace(item);
        ViewUtils.setVisibility(bottomSpace, showBottomSpace ? View.VISIBLE : View.GONE);
        if (locationView != null) {
            // Receives the channel id as well as the item.
            locationView.setItemData(item, chlid);
        }
    }

    public void setlikeinfo(boolean bool) {
        if (bottomBar != null) {
            // Uses the item stored by setData, which is still null if setData has not been called.
            bottomBar.setLikeAnimation(item, false, bool);
        }
    }

    public void setOpenCommentListener(final ListItemBottomBar.CommentListener listener) {
        // The wrapper passes each open-comment event to the given listener without a null check,
        // so the listener must not be null.
        bottomBar.setOnCommonListener(new ListItemBottomBar.CommentListener() {
            @Override
            public void onOpenComment() {
                listener.onOpenComment();
            }
        });
    }

    private boolean shouldShowBottomSpace(Item item) {
        if (item == null || item.extraUiConfig == null) { //默认显示
            return true;
        }
        return !StringUtils.equals(item.extraUiConfig.footer, "1"); //footer为1时不显示底部边距
    }

}
