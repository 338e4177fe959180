/*
 * Entry row whose badge is a plain dot without a count. Message type 23 keys its red dot. Its
 * click resets RedDotManager.RESERVED_INT_7 to zero and then starts MyMsgSysNotifyActivity.
 */
package com.tencent.news.ui.my.msg.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.tencent.news.R;
import com.tencent.news.ui.my.msg.notifymsg.MyMsgSysNotifyActivity;

import app.article.meta.RedDotManager;

public class MyMsgNotifyTipsView extends BaseMyMsgTipsView {

    public MyMsgNotifyTipsView(Context context) {
        super(context);
    }

    public MyMsgNotifyTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMsgNotifyTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        skinManager.setImageForMode(icon, R.drawable.tongzhi, R.drawable.tongzhi);
    }

    @Override
    public int getLayoutId(){
        return R.layout.my_msg_tips_view;
    }

    @Override
    public int getMsgType(){
        return 23;
    }

    @Override
    public void openPage() {
        // The reset happens on every open and before the activity starts.
        RedDotManager.RESERVED_INT_7 = 0;
        Intent intent = new Intent(context, MyMsgSysNotifyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initRedDot() {
        redDotView.setTag("MyMsgNotifyTipsView");
        // This runs after the red dot's own constructor has read its XML attribute, so
        // WITHOUT_NUMBER always overrides that attribute. The dot still needs a positive count to
        // appear.
        redDotView.setRedDotType(MsgRedDotView.RedDotType.WITHOUT_NUMBER);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // The label is set after super.bindViews, which is where nameView gets bound.
        nameView.setText("通知");
    }
}
