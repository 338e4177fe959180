/*
 * Bottom action bar for a detail item: it wraps a ListItemBottomBar and a mask view laid over it.
 * setItem binds the item and sets the mask's alpha from item.showMask. setMaskVisible animates the
 * mask and writes the result back into showMask, so binding the same item again shows the same
 * mask state. Comment taps open a comment UI chosen by the type of the hosting activity.
 */
package com.tencent.news.ishow.detail.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.news.R;
import com.tencent.news.ishow.detail.AiShowDetailActivity;
import com.tencent.news.welmemex.darkmode.WelmeMexDetailDarkModeActivity;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.common.tllistbootombar.ListItemBottomBar;

import androidx.annotation.Nullable;
import app.comment.dialog.CommentDialogFragment;

public class IShowBottomActionView extends LinearLayout {
    public ListItemBottomBar bottomBar;
    public View maskView;
    public Item item;
    public boolean maskShown = false;
    public Context context;
    public int position;

    public IShowBottomActionView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public IShowBottomActionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public IShowBottomActionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * Does nothing until setItem has bound an item. Otherwise it stores the count on the item and
     * refreshes the bar's like and comment numbers.
     */
    public void setCommentNum(int commentNum) {
        if (null != bottomBar && null != item) {
            item.setCommentNum(commentNum);
            bottomBar.setLikeCommontNum(item);
        }
    }

    /**
     * 设置数据
     *
     * @param item data
     */
    public void setItem(Item item, String channelId, int position) {
        // A null item leaves the previous binding, mask and bar data unchanged.
        if (item == null) {
            return;
        }
        this.item = item;

        // A true showMask raises the mask and a false one clears it.
        if (item.showMask) {
            maskView.setAlpha(0.75f);
        } else {
            maskView.setAlpha(0f);
        }

        bottomBar.setData(item, channelId, position);
    }

    private void initView(Context context) {
        // Inflated with attachToRoot true, so the bar and mask are found inside this layout; both
        // must exist before initListener registers on bottomBar.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_ishow_detail_bottom_bar_view, this, true);
        bottomBar = (ListItemBottomBar) view.findViewById(R.id.c_list_bottom_common_bar);
        maskView = view.findViewById(R.id.mask);
        initListener();
    }

    public void setMaskVisible(boolean visible, int animTime) {

        if (null != maskView) {
            // A false argument fades the mask to 0.75 alpha and marks the item as masked; a true
            // argument fades it to 0 and clears the mark. The alpha change animates over animTime
            // milliseconds.
            if (!visible) {
                maskView.animate().alpha(0.75f).setDuration(animTime);
                item.showMask = true;
            } else {
                maskView.animate().alpha(0f).setDuration(animTime);
                item.showMask = false;
            }
        }
    }

    public void updateLikeState(boolean currHasFavor) {
        if (null != bottomBar) {
            // Sends the given favor state to the bar's like animation for the bound item.
            bottomBar.setLikeAnimation(item, false, currHasFavor);
        }
    }

    private void initListener() {
        bottomBar.setOnCommonListener(new ListItemBottomBar.CommentListener() {
            @Override
            public void onOpenComment() {
                if (null == item) {
                    return;
                }
                // The host activity decides the comment UI. One host opens its publish fragment;
                // the dark-mode detail host shows a comment dialog with the item under
                // "bundle_key_item". Any other context does nothing.
                if (context instanceof AiShowDetailActivity) {
                    ((AiShowDetailActivity) context).showPublishFragment();
                } else if(context instanceof WelmeMexDetailDarkModeActivity){
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bundle_key_item", item);
                    CommentDialogFragment dialog = new CommentDialogFragment();
                    dialog.setArguments(bundle);
                    dialog.show(((WelmeMexDetailDarkModeActivity) context).getSupportFragmentManager(), "Comment_Click_showCommentListDialog");
                }
            }
        });
    }
}
