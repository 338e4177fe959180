/*
 * Entry row whose click opens the fans activity and then reports the entry click. It uses the
 * shared tips layout, the same icon in both theme modes and a fixed label. Message type 22 keys
 * its red dot and click reporting.
 */
package com.tencent.news.ui.my.msg.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.R;
import com.tencent.news.ui.my.msg.MyMsgFansActivity;

import app.guest.profile.fans.BossMsgFansReporter;

public class MyMsgFansTipsView extends BaseMyMsgTipsView {

    public MyMsgFansTipsView(Context context) {
        super(context);
    }

    public MyMsgFansTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMsgFansTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // The same drawable is passed for both modes, so the icon does not change with the theme.
        skinManager.setImageForMode(icon, R.drawable.fensi, R.drawable.fensi);
    }

    @Override
    public int getLayoutId(){
        return R.layout.my_msg_tips_view;
    }

    @Override
    public int getMsgType(){
        return 22;
    }

    @Override
    public void openPage() {
        MyMsgFansActivity.startSelf(context);
        BossMsgFansReporter.reportEntryClick();
    }

    @Override
    public void initRedDot() {
        // The tag appears as who in the red dot's state log, which identifies this entry.
        redDotView.setTag("MyMsgFansTipsView");
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // The label is set after super.bindViews, because nameView is null until that call binds
        // it.
        nameView.setText("粉丝");
    }
}
