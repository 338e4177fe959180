package com.tencent.news.ui.msg;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.tencent.news.ui.msg.fans.FansActivity;
import com.tencent.news.ui.msg.fans.FansEntity;
import com.tencent.news.ui.msg.interact.InteractionActivity;
import com.tencent.news.ui.msg.sysinfo.SysInfoActivity;
import com.tencent.news.ui.msg.visited.VisitedActivity;
import com.tencent.news.ui.msg.visited.VisitedEntity;
import com.tencent.news.ui.msg.visited.adapter.VisitedItemDataHolder;
import com.tencent.news.ui.msg.visited.adapter.VisitedItemViewHolder;
import com.tencent.news.ui.my.msg.MyMsgActivity;
import com.tencent.news.ui.my.msg.view.BaseMyMsgTipsView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;


import java.util.ArrayList;
import java.util.List;

import server.NewsServer;
import testc.SignIn;
import testc.TestApp;

/**
 * The messages page's "new fans" screen (opened by HomeMsgFragment) lists my fans from the
 * server; following one back from its row makes the two mutual, here and on the server. Signed in,
 * the message tab's other rows (interactions, official notices), "my messages" rows (likes,
 * comments, fans, notices) and the visitors page list the server's messages for the account.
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
        // the data's 12 users who follow me
        assertEquals(12, activity.fansViewModel.getmFansEntity().getMessageList().size());
        final FansEntity.Message fan = find(activity, "u1002");
        assertEquals("厨房日记", fan.getUser().getNickName());
        assertEquals(FansEntity.RELATION_BE_FOLLOWED, fan.getRelation());

        android.widget.TextView name = activity.mListView.findViewById(com.tencent.news.R.id.tv_msg_name);
        assertNotNull("a row shows the fan", name);

        activity.fansItemHandler.onFollow("u1002");
        assertTrue("followed back", TestApp.until(() -> fan.getRelation() == FansEntity.RELATION_MUTUAL));
        assertEquals("the server keeps it", FansEntity.RELATION_MUTUAL, find(open(), "u1002").getRelation());
    }

    static void texts(android.view.View view, List<String> out) {
        if (view == null || view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static boolean shows(Activity activity, String text) throws InterruptedException {
        return TestApp.until(() -> {
            List<String> out = new ArrayList<>();
            texts(activity.getWindow().getDecorView(), out);
            return out.contains(text);
        });
    }

    /** Opens the page the given opener starts, as the system would. */
    static Activity follow(Activity from) throws Exception {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void messagePagesListTheServersMessages() throws Exception {
        SignIn.withQq();
        // the message tab's rows (HomeMsgFragment) open these pages
        Activity interactions = Robolectric.buildActivity(InteractionActivity.class,
                new Intent(TestApp.app(), InteractionActivity.class)).setup().get();
        assertTrue("厨房日记 replied to my comment", shows(interactions, "回复了你"));
        assertTrue("背包客阿远 liked it", shows(interactions, "背包客阿远"));
        Activity official = Robolectric.buildActivity(SysInfoActivity.class,
                new Intent(TestApp.app(), SysInfoActivity.class)).setup().get();
        assertTrue(shows(official, "社区公约更新"));
        Activity visitors = Robolectric.buildActivity(VisitedActivity.class,
                new Intent(TestApp.app(), VisitedActivity.class)).setup().get();
        assertTrue(shows(visitors, "背包客阿远"));
        assertTrue("the visit's time from the data", shows(visitors, "2024年06月02日"));

        // "my messages": each row opens its page
        MyMsgActivity mine = Robolectric.buildActivity(MyMsgActivity.class,
                new Intent(TestApp.app(), MyMsgActivity.class)).setup().get();
        assertTrue(shows(mine, "赞"));
        String[][] rows = {{"赞", "晨光真好看"}, {"评论", "回复了你的评论"}, {"粉丝", "厨房日记 关注了你"}, {"通知", "发布你的第一条动态，认识更多同好。"}};
        for (String[] row : rows) {
            tipRow(mine.getWindow().getDecorView(), row[0]).performClick();
            Activity page = follow(mine);
            assertTrue(row[0] + " lists " + row[1], shows(page, row[1]));
            if ("赞".equals(row[0])) {
                assertTrue("who liked my comment, from the server's people", shows(page, "厨房日记等2人赞了你"));
                android.view.View line = page.findViewById(com.tencent.news.R.id.tvGenerate);
                assertTrue("the liked comment lies under that line", page.findViewById(com.tencent.news.R.id.detail_area).getTop() >= line.getBottom());
                com.tencent.news.ui.ArticleDetailFlowTest.png(page, "target/msg-thumbup.png");
            }
            if ("粉丝".equals(row[0])) {
                assertTrue("each fan has a row", shows(page, "背包客阿远 关注了你"));
                assertTrue("with the time of the follow", shows(page, "2024年06月01日"));
            }
            if ("通知".equals(row[0])) {
                assertTrue("each notice's title, from the server's notices", shows(page, "欢迎加入"));
                assertTrue(shows(page, "社区公约更新"));
                assertTrue("over its text", shows(page, "我们更新了社区公约，请友善交流、尊重原创。"));
                com.tencent.news.ui.ArticleDetailFlowTest.png(page, "target/msg-notify.png");
            }
        }
        // the message settings page (MyMsgSettingActivity) shows its three choices
        Activity settings = Robolectric.buildActivity(com.tencent.news.ui.my.msg.MyMsgSettingActivity.class,
                new Intent(TestApp.app(), com.tencent.news.ui.my.msg.MyMsgSettingActivity.class)).setup().get();
        assertTrue(shows(settings, "接收所有人的私信"));
        assertTrue(shows(settings, "不接收任何人的私信"));
        // the chosen one (the server's primsg_recv "0") is marked apart from the others
        assertNotEquals(mark(settings, com.tencent.news.R.id.accept_all_msg), mark(settings, com.tencent.news.R.id.accept_no_msg));
        assertEquals(mark(settings, com.tencent.news.R.id.accept_my_focus_msg), mark(settings, com.tencent.news.R.id.accept_no_msg));
    }

    /** A visitors row bound again to a visit that names no user keeps no name of the earlier visitor, and a tap opens no page. */
    @Test
    public void visitorRowOfAVisitWithoutUser() throws Exception {
        SignIn.withQq();
        VisitedActivity visitors = Robolectric.buildActivity(VisitedActivity.class,
                new Intent(TestApp.app(), VisitedActivity.class)).setup().get();
        assertTrue(shows(visitors, "背包客阿远"));
        VisitedItemViewHolder row = null;
        for (int i = 0; row == null; i++) {
            Object holder = visitors.mListView.getChildViewHolder(visitors.mListView.getChildAt(i));
            row = holder instanceof VisitedItemViewHolder ? (VisitedItemViewHolder) holder : null;
        }
        row.onBindData(new VisitedItemDataHolder(new VisitedEntity.Message()));
        assertEquals("", row.tvName.getText().toString());
        row.rootView.performClick();
        assertNull("a tap opens no visitor's page", Shadows.shadowOf(visitors).getNextStartedActivity());
    }

    /**
     * An account with no likes and no fans (the server's data with 「我」 a new user): 赞 and 粉丝 show their
     * empty block from the top of the list frame down, with no band of the frame above it.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void emptyLikesAndFansPages() throws Exception {
        java.nio.file.Path data = TestApp.dataCopy();
        com.google.gson.JsonArray users = com.google.gson.JsonParser.parseString(
                java.nio.file.Files.readString(data.resolve("users.json"))).getAsJsonArray();
        users.get(0).getAsJsonObject().remove("me");
        users.add(com.google.gson.JsonParser.parseString("{\"userId\": \"u3000\", \"nick\": \"新来的\", \"head\": \"avatar1.png\", \"me\": true}"));
        java.nio.file.Files.writeString(data.resolve("users.json"), users.toString());
        int port = java.net.URI.create(server.getBaseUrl()).getPort();
        server.stop();
        server = NewsServer.start(port, data.toFile());
        try {
            SignIn.withQq();
            MyMsgActivity mine = Robolectric.buildActivity(MyMsgActivity.class,
                    new Intent(TestApp.app(), MyMsgActivity.class)).setup().get();
            for (String name : new String[] {"赞", "粉丝"}) {
                tipRow(mine.getWindow().getDecorView(), name).performClick();
                Activity page = follow(mine);
                assertTrue(name + " has nothing", shows(page, "还没有消息哦~"));
                assertTrue(name + ": the empty block starts at the list frame's top", page.findViewById(com.tencent.news.R.id.empty_layout).getTop() <= 0);
                com.tencent.news.ui.ArticleDetailFlowTest.png(page, "target/msg-empty-" + ("赞".equals(name) ? "thumbup" : "fans") + ".png");
            }
        } finally {
            server.stop();
            server = TestApp.startServer();
        }
    }

    /** A notice row that the server sends empty is skipped, and paging reads the rows that hold one. */
    @Test
    public void emptyNoticeRowIsSkipped() {
        com.tencent.news.ui.my.msg.notifymsg.data.SysNotifyMsgResponse page = app.news.request.JsonParser.parseSysNotifyMsgPage(
                "{\"ret\": \"0\", \"systemMsg\": {\"list\": [[{\"pub_time\": \"1717200000\"}], []]}}");
        assertEquals(1, page.getSysNotifyItems().size());
        assertEquals("1717200000", page.getLastPubTime());
    }

    /** The colour drawn at the middle of the mark of a message settings row. */
    static int mark(Activity settings, int row) {
        android.widget.ImageView icon = ((com.tencent.news.ui.view.settingitem.SettingItemView2) settings.findViewById(row)).getRightIcon();
        return com.tencent.news.ui.SettingSwitchesTest.drawnAt(icon, icon.getWidth() / 2, icon.getHeight() / 2);
    }

    /** The row of "my messages" with the given name. */
    static android.view.View tipRow(android.view.View view, String name) {
        if (view instanceof BaseMyMsgTipsView) {
            android.widget.TextView label = view.findViewById(com.tencent.news.R.id.tip_name);
            if (name.contentEquals(label.getText())) {
                return view;
            }
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = tipRow(((android.view.ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
