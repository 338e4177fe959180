/*
 * Shows an item's location label as a tappable row in a list cell, and hides the whole view when
 * the item has no label. Construction inflates the layout, reads the base text colour and wires
 * the click. setItemData then stores the item and channel and refreshes visibility, colour and
 * text. The click handler reads mItem and mChannel at tap time, so it routes with whatever was
 * bound last.
 */
package com.tencent.news.ui.listitem.common.tllistlocation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.framework.router.ActivityRouteKey;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.GreyModeUtil;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import app.bridge.RouterBridgeHolder;
import news.jump.ItemJump;
import report.api.click.ClickReporter;

public class ListItemLocationView extends FrameLayout {

    public View mRoot;
    public LinearLayout mLocationLayout;
    public TextView mLocationText;
    public int mTextColor;

    public Context mContext;
    public Item mItem;
    public String mChannel;

    public ListItemLocationView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ListItemLocationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListItemLocationView(@NonNull Context context,
                                @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        mContext = context;
        // The base colour is read once here; updateTextColor derives the shown colour from it each
        // time, so colour can be re-applied without reading resources again.
        mTextColor = mContext.getResources().getColor(R.color.color_666a72);
        initViews();
        initClickListener();
    }

    private int getLayoutID() {
        return R.layout.tl_item_location_view;
    }

    private void initViews() {
        // With attachToRoot set to true, inflate returns this view itself, so mRoot is this
        // FrameLayout and the lookups below search the freshly inflated children.
        mRoot = LayoutInflater.from(mContext).inflate(getLayoutID(), this, true);

        mLocationLayout = (LinearLayout) mRoot.findViewById(R.id.location_layout);
        mLocationText = (TextView) mRoot.findViewById(R.id.location);
    }

    private void initClickListener() {
        // Taps go through a throttled listener with an interval argument of 1000; each accepted
        // tap routes to the location page with an ItemJump built from the current context, item
        // and channel, then reports the click.
        ViewUtils.setThrottledClickListener(mLocationLayout, 1000, new OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterBridgeHolder.getBridge().route(ActivityRouteKey.location, new ItemJump(mContext, mItem, mChannel), null);
                ClickReporter.getInstance().report(v);
            }
        });
    }

    public void setItemData(Item item, String channel) {
        mItem = item;
        mChannel = channel;

        updateLocation(item);
    }

    private void updateLocation(Item item) {
        boolean hasLocation = hasLocation(item);

        // Visibility is set on this whole view rather than the inner row, so a cell without a
        // location takes up no space.
        ViewUtils.setVisibleOrGone(this, hasLocation);

        if (hasLocation) {
            // The colour is applied again on every bind, so a recycled view passes the base colour
            // through GreyModeUtil afresh.
            updateTextColor();
            ViewUtils.setText(mLocationText, item.locationInfo.getLocLabelStr());
        }
    }

    public boolean hasLocation(Item item) {
        // True only when the item, its locationInfo and a non-empty label all exist; this check is
        // what lets updateLocation read item.locationInfo without its own null check.
        return item != null && item.locationInfo != null && !StringUtils.isEmpty(item.locationInfo.getLocLabelStr());
    }

    /**
     * 刷新文字颜色
     */
    public void updateTextColor() {
        ViewUtils.setTextColor(mLocationText, GreyModeUtil.applyGreyColor(mTextColor));
    }

}
