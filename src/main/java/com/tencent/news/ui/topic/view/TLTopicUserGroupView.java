/*
 * Draws up to maxShowHead user avatars in a row, each overlapping the one before. Each avatar is a
 * UserHeadItemView offset by index times marginLeft inside one lazily built container. updateHeads
 * rebuilds the row from scratch each time, reading the size, offset and limit fields, so the
 * setters must be called before it.
 */
package com.tencent.news.ui.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.news.R;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.system.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 重叠展示的用户头像组
 */
public class TLTopicUserGroupView extends RelativeLayout {
    // 默认头像宽度
    public static final int DEFAULT_HEAD_SIZE = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.D32);
    // 默认头像遮罩宽度
    public static final int DEFAULT_MASK_WIDTH =Application.getInstance().getResources().getDimensionPixelSize(R.dimen.D2);
    // 默认头像重叠后向左偏移距离
    public static final int DEFAULT_MARGIN_LEFT = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.D27);


    /**
     * This is the default cap; setMaxShowHead can change it per view.
     */
    public static final int MAX_SHOW_HEAD = 5;

    public int headSize = DEFAULT_HEAD_SIZE;//头像的宽度
    public int marginLeft = DEFAULT_MARGIN_LEFT;// 头像重叠后向左偏移距离
    public int maskWidth = DEFAULT_MASK_WIDTH;//头像的遮罩宽度
    public int maxShowHead = MAX_SHOW_HEAD;//展示的头像个数限制
    public Context context;
    public RelativeLayout headContainer;
    /**
     * After updateHeads this may be a subList view of the caller's list, not a separate copy.
     */
    public List<GuestInfo> guests = new ArrayList<>();

    public TLTopicUserGroupView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public TLTopicUserGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TLTopicUserGroupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setHeadSize(int headSize) {
        this.headSize = headSize;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setMaskWidth(int maskWidth) {
        this.maskWidth = maskWidth;
    }

    public void setMaxShowHead(int maxShowHead) {
        this.maxShowHead = maxShowHead;
    }

    /**
     * data must not be null. The view is emptied and the reused container is re-added, so the row
     * reflects only this call's list.
     */
    public void updateHeads(List<GuestInfo> data) {
        this.removeAllViews();
        if (headContainer == null) {
            initHeadContainer();
        }
        this.addView(headContainer);

        headContainer.removeAllViews();

        // For example, 7 guests with a limit of 5 keeps the first 5.
        if (data.size() > maxShowHead) {
            guests = data.subList(0, maxShowHead);
        } else {
            guests = data;
        }
        int max = Math.min(guests.size(), maxShowHead);

        for (int i = 0; i < max; i++) {
            GuestInfo item = guests.get(i);
            if (i <= headContainer.getChildCount() - 1) {
                continue;
            }
            // For example, with headSize 32 and marginLeft 27, the head at index 2 starts at 54 px
            // and covers the last 5 px of the head before it.
            UserHeadItemView child = createHeadItem(i, max);
            headContainer.addView(child);
            child.setData(item);
            //头像的最新排在最上层
            child.bringToFront();
        }

        // Removes any children beyond max, so the container never holds more heads than the list
        // shows.
        while (headContainer.getChildCount() > max) {
            headContainer.removeViewAt(headContainer.getChildCount() - 1);
        }
    }

    private void initHeadContainer() {
        headContainer = new RelativeLayout(context);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_VERTICAL, TRUE);
        // maskWidth is read only when the container is first built, so a later setMaskWidth does
        // not move an existing container.
        layoutParams.leftMargin = maskWidth;
        headContainer.setLayoutParams(layoutParams);
    }

    private UserHeadItemView createHeadItem(int index, int size) {
        UserHeadItemView child = new UserHeadItemView(context);
        LayoutParams headParams = new LayoutParams(headSize, headSize);
        headParams.setMargins(index * marginLeft, 0, 0, 0);
        child.setLayoutParams(headParams);
        return child;
    }


}
