/*
 * Decorates a RecyclerView with dividers between list cells, reading each cell's CellDataHolder
 * from its view. getItemOffsets reserves space and onDraw paints it, and both rely on the same
 * helpers. hasTopDividerAbove and hasBottomDividerBelow decide whether a divider exists, while
 * getBottomDividerHeight and getBottomDividerColor set its size and color, so each painted bottom
 * strip fills the gap reserved under that cell. Channels named in the remote
 * allowCustomChannelDivider list use each holder's own height and color; others use fixed values.
 * Top gaps are reserved but never painted, and bottom dividers run full width except under
 * collapsible module bodies, which are inset by the margins.
 */
package news.home.attention.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.article.meta.RemoteConfigHelper;
import app.list.cell.CellDataHolder;
import app.list.cell.item.ItemCell;
import app.topic.link.helper.ItemLinkHelper;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.util.ViewUtils;

import java.util.Collection;
import java.util.List;

public class ChannelDividerDecoration extends RecyclerView.ItemDecoration {
    public Paint dividerPaint;

    /**
     * Default insets from the list-margin dimension, used only for collapsible module bodies in
     * onDraw; setMargins replaces both.
     */
    public int leftMargin = DeviceConfig.getDimensionPixelSize2(R.dimen.c_list_fw_list_margin);

    public int rightMargin = DeviceConfig.getDimensionPixelSize2(R.dimen.c_list_fw_list_margin);

    public String channelId;

    /**
     * These apply only at the list edges: showTopDivider for a cell with no previous holder,
     * showBottomDivider for one with no next holder.
     */
    public boolean showTopDivider = false;
    public boolean showBottomDivider = true;

    public String[] disabledChannels = {"news_lite_sec_leaderboard"};

    public void setShowTopDivider(boolean showTop) {
        this.showTopDivider = showTop;
    }

    public void setShowBottomDivider(boolean showBottom) {
        this.showBottomDivider = showBottom;
    }

    public ChannelDividerDecoration(Context context, String channelId) {
        this.channelId = channelId;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(ViewUtils.getColor(R.color.c_list_fw_list_div));
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    public void setMargins(int left, int right) {
        this.leftMargin = left;
        this.rightMargin = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int bottom;
        int top;
        CellDataHolder holder = CellDataHolder.getFromView(view);
        // A view without a holder gets a zero rect, so there is no gap above or below it.
        if (holder != null) {
            if (hasTopDividerAbove(view)) {
                top = holder.getTopDividerHeight();
            } else {
                top = 0;
            }
            if (hasBottomDividerBelow(view)) {
                bottom = getBottomDividerHeight(holder);
            } else {
                bottom = 0;
            }
        } else {
            bottom = 0;
            top = 0;
        }
        outRect.set(0, top, 0, bottom);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int dividerLeft;
        int dividerRight;
        int childCount = parent.getChildCount();
        int paddingLeft = parent.getPaddingLeft();
        int contentRight = parent.getMeasuredWidth() - parent.getPaddingRight();
        int i = 0;
        while (i < childCount) {
            View mView = parent.getChildAt(i);
            mView.getTop();
            int topMargin = ((ViewGroup.MarginLayoutParams) mView.getLayoutParams()).topMargin;
            // The divider starts below the child's bottom margin, at the top of the gap
            // getItemOffsets reserved.
            int bottom = mView.getBottom() + ((ViewGroup.MarginLayoutParams) mView.getLayoutParams()).bottomMargin;
            CellDataHolder holder = CellDataHolder.getFromView(mView);
            if (holder != null) {
                int divColor = getBottomDividerColor(holder);
                // A color of 0 skips painting, but the reserved gap stays, empty rather than
                // collapsed.
                if (hasBottomDividerBelow(mView) && divColor != 0) {
                    if (isDividerAllowed(holder)) {
                        // Example: paddingLeft 0, width 1080 with no right padding and both
                        // margins 30 gives 0 to 1080 here, or 30 to 1050 for a collapsible module
                        // body.
                        dividerLeft = paddingLeft;
                        dividerRight = contentRight;
                    } else {
                        dividerLeft = paddingLeft + this.leftMargin;
                        dividerRight = contentRight - this.rightMargin;
                    }
                    this.dividerPaint.setColor(divColor);
                    canvas.drawRect(dividerLeft, bottom, dividerRight, bottom + getBottomDividerHeight(holder), this.dividerPaint);
                }
            }
            i++;
        }
    }

    private boolean hasTopDividerAbove(View view) {
        CellDataHolder curHolder = CellDataHolder.getFromView(view);
        CellDataHolder pre = CellDataHolder.getPreFromView(view);
        // The first cell (no previous holder) follows showTopDivider alone, even if its own holder
        // has no top divider.
        if (pre == null) {
            return this.showTopDivider;
        }
        if (curHolder == null || !curHolder.hasTopDivider()) {
            return false;
        }
        return true;
    }

    private boolean hasBottomDividerBelow(View view) {
        CellDataHolder holder = CellDataHolder.getFromView(view);
        CellDataHolder next = CellDataHolder.getNextFromView(view);
        if (holder == null || !holder.hasBottomDivider()) {
            return false;
        }
        // The cell wants a bottom divider at this point. At the last cell showBottomDivider
        // decides; otherwise the divider is dropped when the next cell has a top divider, so one
        // gap holds one divider, not two.
        if (next == null) {
            return this.showBottomDivider;
        }
        return next.hasTopDivider() ? false : true;
    }

    private boolean isDividerAllowed(CellDataHolder cellDataHolder) {
        Item item;
        // False only for an ItemCell whose item is a collapsible module body; any other holder,
        // including null, gets a full-width divider.
        if (cellDataHolder != null && (cellDataHolder instanceof ItemCell) && (item = ((ItemCell) cellDataHolder).getItem()) != null && item.isCollapsibaleModuleItemBody()) {
            return false;
        }
        return true;
    }

    public int getBottomDividerHeight(CellDataHolder cellDataHolder) {
        // Cases in order: an allowed channel uses the holder's own height; otherwise a collapsible
        // module body gets 2 px; otherwise the height is item spacing plus the D1 dimension.
        if (isChannelAllowed(this.channelId) && cellDataHolder != null) {
            return cellDataHolder.getBottomDividerHeight();
        }
        if (cellDataHolder != null && (cellDataHolder instanceof ItemCell)) {
            Item item = ((ItemCell) cellDataHolder).getItem();
            if (item != null && item.isCollapsibaleModuleItemBody()) {
                return 2;
            }
        }
        return ItemLinkHelper.getItemSpacing() + DeviceConfig.getDimensionPixelSize2(com.tencent.R.dimen.D1);
    }

    public int getBottomDividerColor(CellDataHolder cellDataHolder) {
        if (isChannelAllowed(this.channelId) && cellDataHolder != null) {
            return cellDataHolder.getBottomDividerColor();
        }
        return ViewUtils.getColor(com.tencent.R.color.color_f5f6f7);
    }

    public static boolean isChannelAllowed(String channelId) {
        List<String> allowedChannels = RemoteConfigHelper.getInstance().getConfig().getAllowCustomChannelDivider();
        // An empty config list allows no channel, and an empty channelId never matches.
        if (CollectionUtils2.isEmpty((Collection) allowedChannels)) {
            return false;
        }
        return !TextUtils.isEmpty(channelId) && allowedChannels.contains(channelId);
    }
}
