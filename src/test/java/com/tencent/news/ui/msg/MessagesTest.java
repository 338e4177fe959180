package com.tencent.news.ui.msg;

import static org.junit.Assert.*;

import android.content.Intent;

import com.tencent.news.ui.msg.fans.FansActivity;
import com.tencent.news.ui.msg.fans.FansEntity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import server.NewsServer;
import testc.TestApp;

/**
 * Job 28: the messages page's "new fans" screen (opened by HomeMsgFragment) lists my fans from the
 * server; following one back from its row makes the two mutual, here and on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MessagesTest {
    static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static FansEntity.Message find(FansActivity activity, String userId) {
        for (FansEntity.Message message : activity.fansViewModel.getmFansEntity().getMessageList()) {
            if (userId.equals(message.getUser().getUserId())) {
                return message;
            }
        }
        return null;
    }

    static FansActivity open() throws Exception {
        final FansActivity activity = Robolectric.buildActivity(FansActivity.class,
                new Intent(TestApp.app(), FansActivity.class)).setup().get();
        assertTrue("the fans arrive", TestApp.until(() -> activity.fansViewModel.getmFansEntity() != null));
        return activity;
    }

    @Test
    public void fansListAndFollowBack() throws Exception {
        final FansActivity activity = open();
        assertEquals(2, activity.fansViewModel.getmFansEntity().getMessageList().size());
        final FansEntity.Message fan = find(activity, "u1002");
        assertEquals("厨房日记", fan.getUser().getNickName());
        assertEquals(FansEntity.RELATION_BE_FOLLOWED, fan.getRelation());

        android.widget.TextView name = activity.mListView.findViewById(com.tencent.news.R.id.tv_msg_name);
        assertNotNull("a row shows the fan", name);

        activity.fansItemHandler.onFollow("u1002");
        assertTrue("followed back", TestApp.until(() -> fan.getRelation() == FansEntity.RELATION_MUTUAL));
        assertEquals("the server keeps it", FansEntity.RELATION_MUTUAL, find(open(), "u1002").getRelation());
    }
}
