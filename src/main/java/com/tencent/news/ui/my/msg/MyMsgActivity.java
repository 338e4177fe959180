package com.tencent.news.ui.my.msg;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.tencent.news.R;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.view.MessagePageTitleBar;

import app.guest.profile.fans.pager.MsgPagerAdapter;

/**
 * Message center: one page per message channel, with the channel titles in the title bar. The
 * replies and mentions page is the only channel.
 */
public class MyMsgActivity extends BaseActivity {
    public static final String TAG = "MyMsgActivity";

    /**
     * Number of message channels, and so of pages.
     */
    public static int totalChannelNum = 1;

    public MessagePageTitleBar titleBar;
    public ViewPager viewPager;
    public MsgPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_msg);
        titleBar = (MessagePageTitleBar) findViewById(R.id.title_bar);
        titleBar.setSingleTitle(getString(R.string.my_msg_title));
        viewPager = (ViewPager) findViewById(R.id.my_msg_view_pager);
        pagerAdapter = new MsgPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                titleBar.selectTitle(position);
            }
        });
    }
}
