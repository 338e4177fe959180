/*
 * Entry row with the like icon and its fixed label. Message type 21 keys its red dot. Its click
 * resets RedDotManager.RESERVED_INT_5 to zero and then starts MyMsgThumbupActivity.
 */
package com.tencent.news.ui.my.msg.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.tencent.news.R;
import com.tencent.news.ui.my.msg.MyMsgThumbupActivity;

import app.article.meta.RedDotManager;

public class MyMsgUpTipsView extends BaseMyMsgTipsView {

    public MyMsgUpTipsView(Context context) {
        super(context);
    }

    public MyMsgUpTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMsgUpTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // The same drawable is used for both modes, so this icon looks the same in every theme.
        skinManager.setImageForMode(icon, R.drawable.like, R.drawable.like);
    }

    @Override
    public int getLayoutId(){
        return R.layout.my_msg_tips_view;
    }

    @Override
    public int getMsgType(){
        return 21;
    }

    @Override
    public void openPage() {
        // The field is zeroed before the activity starts, on every click that reaches openPage.
        RedDotManager.RESERVED_INT_5 = 0;
        Intent intent = new Intent(context, MyMsgThumbupActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initRedDot() {
        // The tag shows up as who in the red dot's state log line.
        redDotView.setTag("MyMsgUpTipsView");
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // The label is set after super.bindViews, because nameView is bound there.
        nameView.setText("赞");
    }
}
