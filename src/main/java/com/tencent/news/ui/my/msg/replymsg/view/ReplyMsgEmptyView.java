/*
 * Builds the empty-list placeholder in code. It places a horizontally centred async image with a
 * top margin and, below it, a centred text line with fixed wording and colour. The image gets no
 * source here and is exposed through getEmptyImage.
 */
package com.tencent.news.ui.my.msg.replymsg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;

public class ReplyMsgEmptyView extends RelativeLayout {

    public AsyncImageView emptyImage;
    public TextView emptyText;

    public ReplyMsgEmptyView(Context context) {
        this(context, null);
    }

    public ReplyMsgEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplyMsgEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        emptyImage = new AsyncImageView(getContext());
        // The id is set before the text is added so that the text's BELOW rule can find this
        // anchor. Without the id, the rule has nothing to match, and the text would not be placed
        // under the image.
        emptyImage.setId(R.id.reply_msg_empty_async_image_view);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // getDimensionPixelOffset truncates the converted value, while the text margin below uses
        // getDimensionPixelSize, which rounds and keeps a non-zero size at one pixel or more.
        lp.topMargin = getResources().getDimensionPixelOffset(R.dimen.D130);
        this.addView(emptyImage, lp);

        emptyText = new TextView(getContext());
        emptyText.setGravity(Gravity.CENTER);
        // This adds one pixel of extra spacing with a multiplier of 1.0, so lines keep their
        // normal height plus one pixel.
        emptyText.setLineSpacing(1.0f, 1.0f);
        emptyText.setText("还没有消息哦~");
        // The ARGB value has an alpha of ff, so the text is fully opaque dark grey.
        emptyText.setTextColor(0xff222222);
        LayoutParams tv_lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tv_lp.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.D10);
        tv_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv_lp.addRule(RelativeLayout.BELOW, R.id.reply_msg_empty_async_image_view);
        this.addView(emptyText, tv_lp);
    }

    public AsyncImageView getEmptyImage() {
        return emptyImage;
    }
}
