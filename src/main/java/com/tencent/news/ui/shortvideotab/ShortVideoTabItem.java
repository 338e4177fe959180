/*
 * Shows the like count in a short-video tab item. It reads the item's agree count and, when it is
 * positive, shows it formatted beside a like icon. Otherwise it hides the count view. The text
 * size is always 14.
 */
package com.tencent.news.ui.shortvideotab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.welmemex.shortvideo.likelist.View.LikeListItemView;
import com.tencent.news.model.pojo.Item;

import androidx.annotation.Nullable;

import app.prefs.RedPacketPrefs;
import app.news.list.item.AbsNewsListRecommendFocusItem;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;

import java.util.Random;

public class ShortVideoTabItem extends LikeListItemView {
    public ShortVideoTabItem(Context context) {
        super(context);
    }

    public ShortVideoTabItem(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ShortVideoTabItem(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void bindLikeCount(Item item) {
        int may_like_count = AbsNewsListRecommendFocusItem.getAgreeCount(item);
        // Debug builds show a random count when the item has none
        if (DeviceConfig.isDebugMode() && RedPacketPrefs.isDebug() && may_like_count == 0) {
            // Seeded with the current time, each bind draws a new count from 0 to 9,999,998. A
            // draw of 0 still takes the hiding branch below.
            may_like_count = new Random(System.currentTimeMillis()).nextInt(9999999);
        }
        if (may_like_count > 0) {
            // formatCount takes the count as a string, and appending the empty string makes the
            // result a String.
            likeCountView.setText(StringUtils.formatCount(String.valueOf(may_like_count)) + "");
            ViewUtils.setCompoundDrawablesSimple(likeCountView, R.drawable.video_ic_zan_922, 4096, DeviceConfig.dpToPx(1));
            // 0 is View.VISIBLE, restoring a view hidden by an earlier bind.
            likeCountView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a zero or negative count takes no space.
            likeCountView.setVisibility(View.GONE);
        }
        // Set on every bind, whichever branch ran.
        likeCountView.setTextSize(14.0f);
    }
}
