/*
 * Entry row with a numbered badge, the default style, since initRedDot changes only the tag.
 * Message type 29 keys its red dot. Its click resets RedDotManager.RESERVED_INT_4 to zero and then
 * starts MyMsgReplyActivity.
 */
package com.tencent.news.ui.my.msg.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.tencent.news.R;
import com.tencent.news.ui.my.msg.MyMsgReplyActivity;

import app.article.meta.RedDotManager;

public class MyMsgReplyTipsView extends BaseMyMsgTipsView {

    public MyMsgReplyTipsView(Context context) {
        super(context);
    }

    public MyMsgReplyTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMsgReplyTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // The same drawable is given for both modes, so the theme does not change this icon.
        skinManager.setImageForMode(icon, R.drawable.xiaoxipinglun, R.drawable.xiaoxipinglun);
    }

    @Override
    public int getLayoutId(){
        return R.layout.my_msg_tips_view;
    }

    @Override
    public int getMsgType(){
        return 29;
    }

    @Override
    public void openPage() {
        // The field is zeroed on every open, before the activity starts.
        RedDotManager.RESERVED_INT_4 = 0;
        Intent intent = new Intent(context, MyMsgReplyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initRedDot() {
        // The tag identifies this entry as who in the red dot's state log.
        redDotView.setTag("MyMsgReplyTipsView");
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // nameView exists only after super.bindViews, so the label must be set after that call.
        nameView.setText("评论");
    }
}
