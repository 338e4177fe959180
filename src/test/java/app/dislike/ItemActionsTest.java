package app.dislike;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.ui.LoginActivity;
import com.tencent.news.ui.listitem.common.tllistbootombar.ListItemBottomBar;
import com.tencent.news.ui.mainchannel.MainChannelListController;
import com.tencent.news.ui.speciallist.NewSpecialActivity;
import com.tencent.news.ui.speciallist.SpecialReportFlowTest;
import com.tencent.news.ui.view.PopUpDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.prefs.NewsReadSp;
import app.storage.StoragePaths;
import app.vote.VoteCache;
import server.NewsServer;
import testc.TestApp;

import static com.tencent.news.ui.mainchannel.HomeChannelListTest.channelPage;
import static com.tencent.news.ui.mainchannel.HomeChannelListTest.startHome;
import static com.tencent.news.ui.mainchannel.HomeChannelListTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * Item actions. The more button of a cell in the home list opens the share panel (ShareDialog's
 * PopUpDialog, with its dislike part); "复制链接" puts the item's title and share link on the clipboard.
 * Opening an item from a list marks it read there (a "had read" broadcast under the app's permission), and
 * the bottom bar's like asks for sign-in first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class ItemActionsTest {
    static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start(0, new File("stubs/server/data"));
        System.setProperty(NewsServer.SETTING, server.getBaseUrl());
        System.setProperty("java.vm.version", "2.1.0");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static androidx.recyclerview.widget.RecyclerView recyclerIn(View view) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            return (androidx.recyclerview.widget.RecyclerView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            androidx.recyclerview.widget.RecyclerView found = recyclerIn(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The share button's cell: the clickable parent that ShareDialog tagged with the share id. */
    static View shareCell(View label) {
        View v = label;
        while (v != null && !(v.getTag() instanceof Integer)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The more buttons a cell shows: its own and its user header's (both of id common_user_share_iv). */
    static int shownMoreButtons(View view) {
        int count = view.getId() == R.id.common_user_share_iv && view.isShown() && view.getWidth() > 0 ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += shownMoreButtons(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    /** A finger's tap on the middle of the view, given to the cell that holds it. */
    static void tap(View cell, View view) {
        int[] in = new int[2];
        int[] at = new int[2];
        cell.getLocationInWindow(in);
        view.getLocationInWindow(at);
        float x = at[0] - in[0] + view.getWidth() / 2f;
        float y = at[1] - in[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            cell.dispatchTouchEvent(event);
            event.recycle();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void shareButtonOpensPanelAndCopiesLink() throws Exception {
        SplashActivity home = startHome();
        MainChannelListController list = channelPage(home, "hobby_recommend").getMainChannelListController();
        waitFor("the list shows the server's items", () -> list.channelAdapter != null && list.channelAdapter.getDataCount() > 0);
        Item first = list.channelAdapter.getDataList().get(0);
        View cell = null;
        for (int i = 0; i < list.pullRefreshRecyclerView.getChildCount() && cell == null; i++) {
            View child = list.pullRefreshRecyclerView.getChildAt(i);
            if (withText(child, first.getTitle()) != null) {
                cell = child;
            }
        }
        assertNotNull("the first item's cell is on screen", cell);

        // the cell's more button shows, its user header's none, and a finger on it opens the panel
        assertTrue("the cell's user header shows", cell.findViewById(R.id.publisher_top_bar).isShown());
        assertEquals("one more button in the cell", 1, shownMoreButtons(cell));
        View more = cell.findViewById(R.id.common_user_share_iv);
        assertTrue(more.isShown() && more.getWidth() > 0 && more.getHeight() > 0);
        tap(cell, more);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue("the share panel is shown", panel instanceof PopUpDialog && panel.isShowing());
        View root = panel.getWindow().getDecorView();
        assertNotNull(withText(root, "收藏"));
        assertNotNull("the panel holds the dislike part", root.findViewById(R.id.layout_view_pop_menu_stub));
        // the share rows are on the screen, above the panel's footer, with no placeholder buttons over them
        ViewGroup row = root.findViewById(R.id.id_gallery_container_1);
        assertTrue(row.getChildCount() > 0);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        assertTrue("the first share row shows", row.isShown() && at[1] >= 0 && at[1] + row.getHeight() <= root.getHeight());
        assertNull(withText(root, "Report"));

        assertTrue(shareCell(withText(root, "复制链接")).performClick());
        ShadowLooper.idleMainLooper();
        assertFalse("the panel closes", panel.isShowing());
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = String.valueOf(clipboard.getText());
        assertTrue(copied, copied.startsWith("【" + first.getTitle() + "--"));
        assertTrue(copied, copied.contains(server.getBaseUrl() + "/html/" + first.getId()));
    }

    /**
     * A cell with the like, comment and share bar (the server marks the post with a footer) hides its label
     * line, yet shows one more button, and a finger on it opens the share panel.
     */
    @Test
    @Config(qualifiers = "h800dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void moreButtonOfACellWithTheLikeBarOpensThePanel() throws Exception {
        SplashActivity home = startHome();
        MainChannelListController list = channelPage(home, "hobby_recommend").getMainChannelListController();
        Item post = listed(list, "the post with the bar", item -> "山顶的日出".equals(item.getTitle()));
        View cell = com.tencent.news.ui.mainchannel.HomeChannelListTest.cellOf(list, post);
        assertTrue("the like bar", cell.findViewById(R.id.c_list_bottom_common_bar).isShown());
        assertFalse("the label line gives way to the bar", cell.findViewById(R.id.left_bottom_label_bar).isShown());
        assertEquals("one more button in the cell", 1, shownMoreButtons(cell));
        View more = cell.findViewById(R.id.common_user_share_iv);
        assertTrue(more.isShown() && more.getWidth() > 0 && more.getHeight() > 0);
        // the author row reads the author's influence as the server counts it (GuestInfo.hotValue)
        TextView influence = cell.findViewById(R.id.common_user_media_desc);
        assertTrue(post.getUser().getHotValue(), Integer.parseInt(post.getUser().getHotValue()) > 0);
        assertEquals(post.getUser().getHotValue() + "影响力", influence.getText().toString());
        assertTrue(influence.isShown() && influence.getWidth() > 0);
        com.tencent.news.ui.ArticleDetailFlowTest.png(home, "target/home-cell-more.png");

        tap(cell, more);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue("the share panel is shown", panel instanceof PopUpDialog && panel.isShowing());
    }

    /** A web page's share settings (hiding none) leave the card share panel with the same buttons as without them. */
    @Test
    public void cardShareKeepsItsButtonsWithAPagesShareSettings() throws Exception {
        SplashActivity home = startHome();
        android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo(); // QQ is installed
        qq.packageName = "com.tencent.mobileqq";
        qq.versionCode = 100;
        shadowOf(home.getPackageManager()).installPackage(qq);
        ShareDialog plain = new ShareDialog(home);
        plain.initCommentShareData4CardShare();
        ShareDialog fromPage = new ShareDialog(home);
        fromPage.initDataByJS(new java.util.ArrayList<String>());
        fromPage.initCommentShareData4CardShare();
        assertTrue(plain.groupList.size() > 0);
        assertEquals(plain.groupList.size(), fromPage.groupList.size());
    }

    /** Opening a row of a special's list broadcasts "had read" for the page; the list's own receiver marks the row read. */
    @Test
    public void openingAnItemFromTheListMarksItRead() throws Exception {
        StoragePaths.initPaths();
        StoragePaths.initOlPaths();
        NewSpecialActivity page = SpecialReportFlowTest.openSpecial();
        Item row = page.getAdapter().copyItems().get(1);
        assertEquals("清晨的街角", row.getTitle());
        assertFalse(NewsReadSp.isItemRead(row));

        NewSpecialActivity.openDetailPage(page, row, 1, false);
        ShadowLooper.idleMainLooper();
        assertNotNull("the detail page starts", shadowOf(page).getNextStartedActivity());
        boolean sent = false;
        for (Intent broadcast : shadowOf(Application.getInstance()).getBroadcastIntents()) {
            sent |= "news_had_read_broadcasthobby_photo".equals(broadcast.getAction());
        }
        assertTrue("the page broadcast that the row was read", sent);
        assertTrue("the list's receiver (which needs the permission) marked it read", NewsReadSp.isItemRead(row));
        // the row's title is drawn in the read colour, which stands apart from an unread title's
        ShadowLooper.idleMainLooper();
        String other = page.getAdapter().copyItems().get(2).getTitle();
        androidx.recyclerview.widget.RecyclerView list = recyclerIn(page.getWindow().getDecorView());
        for (int at = 0; at < list.getAdapter().getItemCount() && (withText(page.getWindow().getDecorView(), "清晨的街角") == null
                || withText(page.getWindow().getDecorView(), other) == null); at++) {
            list.scrollToPosition(at);
            ShadowLooper.idleMainLooper();
        }
        int read = ((android.widget.TextView) withText(page.getWindow().getDecorView(), "清晨的街角")).getCurrentTextColor();
        int unread = ((android.widget.TextView) withText(page.getWindow().getDecorView(), other)).getCurrentTextColor();
        assertEquals(page.getResources().getColor(com.tencent.news.R.color.readed_news_title_color), read);
        assertTrue(Integer.toHexString(read), Math.abs(android.graphics.Color.red(read) - android.graphics.Color.red(unread)) > 0x20);
    }

    /** Like on a list cell's bottom bar without sign-in opens the sign-in screen and likes nothing yet. */
    @Test
    public void likeOnTheBottomBarAsksForSignIn() throws Exception {
        SplashActivity home = startHome();
        // The sign-in request opens from the app the common library holds (the first test's under Robolectric).
        TestApp.app();
        MainChannelListController list = channelPage(home, "hobby_recommend").getMainChannelListController();
        waitFor("the list shows the server's items", () -> list.channelAdapter != null && list.channelAdapter.getDataCount() > 0);
        Item item = list.channelAdapter.getDataList().get(0);
        // As ItemViewHolder binds a cell's bottom bar.
        ListItemBottomBar bar = new ListItemBottomBar(home);
        bar.setData(item, "hobby_recommend", 0);
        while (shadowOf(Application.getInstance()).getNextStartedActivity() != null) {
            // screens the start-up asked for
        }

        assertTrue(bar.mLikeRlt.performClick());
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(Application.getInstance()).getNextStartedActivity();
        assertNotNull("the sign-in screen is asked for", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse("nothing is liked before sign-in", VoteCache.isUpVoted(item));
    }

    /**
     * The share panel's report reasons: one chosen and sent takes the item off the list and reaches the
     * server (its dislike and the list's "not interested" report); the next refresh leaves it out.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void reportFromTheSharePanelReachesTheServer() throws Exception {
        SplashActivity home = startHome();
        app.channel.content.AbsChannelContentView page = channelPage(home, "hobby_recommend");
        MainChannelListController list = page.getMainChannelListController();
        waitFor("the list shows the server's items", () -> list.channelAdapter != null && list.channelAdapter.getDataCount() > 0);
        // the first article (the live above it takes no reports)
        Item first = null;
        View cell = null;
        for (int at = 0; at < list.channelAdapter.getDataCount() && cell == null; at++) {
            list.pullRefreshRecyclerView.scrollToPosition(at);
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < list.pullRefreshRecyclerView.getChildCount() && cell == null; i++) {
                View child = list.pullRefreshRecyclerView.getChildAt(i);
                for (Item item : list.channelAdapter.getDataList()) {
                    if ("0".equals(item.getArticletype()) && withText(child, item.getTitle()) != null) {
                        first = item;
                        cell = child;
                    }
                }
            }
        }
        assertTrue(cell.findViewById(R.id.common_user_share_iv).performClick());
        ShadowLooper.idleMainLooper();
        Dialog panel = ShadowDialog.getLatestDialog();
        View root = panel.getWindow().getDecorView();
        android.widget.GridView reasons = root.findViewById(R.id.gv_callback);
        assertTrue("the report reasons show", reasons.isShown() && reasons.getAdapter().getCount() > 0);
        reasons.performItemClick(reasons.getAdapter().getView(0, null, reasons), 0, 0);
        ShadowLooper.idleMainLooper();
        // the chosen reason and the others read on their backgrounds (4.5:1), each state on its own
        TextView chosen = reasons.getChildAt(0).findViewById(R.id.tv_reason);
        TextView other = reasons.getChildAt(1).findViewById(R.id.tv_reason);
        assertTrue(((com.tencent.news.model.pojo.DislikeOption) chosen.getTag()).selected);
        assertFalse(((com.tencent.news.model.pojo.DislikeOption) other.getTag()).selected);
        assertTrue(com.tencent.news.ui.SettingSwitchesTest.contrast(chosen, chosen, 0, 0) >= 4.5);
        assertTrue(com.tencent.news.ui.SettingSwitchesTest.contrast(other, other, 0, 0) >= 4.5);
        assertNotEquals(com.tencent.news.ui.SettingSwitchesTest.drawnAt(chosen, 0, 0), com.tencent.news.ui.SettingSwitchesTest.drawnAt(other, 0, 0));
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(drawn));
        try (java.io.OutputStream png = new java.io.FileOutputStream("target/dislike-reasons.png")) {
            drawn.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        }

        java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
        java.io.PrintStream out = System.out;
        System.setOut(new java.io.PrintStream(new org.apache.commons.io.output.TeeOutputStream(out, log), true));
        try {
            assertTrue(root.findViewById(R.id.tv_enter).performClick());
            waitFor("the dislike and the report reach the server", () -> log.toString().contains("/hobby/interaction/dislike 200")
                    && log.toString().contains("/reportInterest 200"));
            assertFalse("the panel closes", panel.isShowing());
            log.reset();
            list.pullRefreshRecyclerView.onRefresh();
            // the server's answer is in the list once the channel's cache is done with the refresh
            waitFor("the refreshed list", () -> log.toString().contains("/hobby/homePage/list 200")
                    && page.getSubChannelController().newsCache.isIdle());
        } finally {
            System.setOut(out);
        }
        assertTrue(list.channelAdapter.getDataCount() > 0);
        for (Item item : list.channelAdapter.getDataList()) {
            assertNotEquals("the reported item stays off the list", first.getId(), item.getId());
        }
    }

    /**
     * My own post, signed in: the share panel offers to delete it; the dialog asks first, its 确定 deletes
     * the post on the server (its page is gone) and 取消 would have kept it.
     */
    @Test
    public void deletingMyOwnPostAsksAndDeletesItOnTheServer() throws Exception {
        TestApp.app();
        com.tencent.news.model.pojo.WeixinOAuth oauth = new com.tencent.news.model.pojo.WeixinOAuth();
        oauth.openId = "wx-open-id";
        oauth.accessToken = "wx-token";
        app.prefs.WeixinSp.saveOauth(oauth);
        app.prefs.MainAccountStore.saveMainAccount2("WX");
        java.util.concurrent.CountDownLatch fetched = new java.util.concurrent.CountDownLatch(1);
        app.user.session.GuestInfoFetcher.getInstance().refreshMyInfo(new app.user.session.GuestInfoFetcher.GuestInfoCallback() {
            public void onSuccess(com.tencent.news.model.pojo.GuestUserInfo data) {
                fetched.countDown();
            }

            public void onFailure(String errCode) {
            }
        }, false);
        TestApp.await(fetched, "my profile");
        // my post, made through the server's publish route as the composer sends it
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(
                server.getBaseUrl() + "/fentario/newsCenter/news/publishNewsInfo").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        post.getOutputStream().write("{\"title\":\"我的第一篇\"}".getBytes("UTF-8"));
        assertEquals(200, post.getResponseCode());
        post.getInputStream().close();

        // the first-start permission prompt belongs to an earlier start of this run
        app.splash.RuntimePermissionChecker.hasShownPrompt = true;
        SplashActivity home = startHome();
        MainChannelListController list = channelPage(home, "hobby_recommend").getMainChannelListController();
        waitFor("the list", () -> list.channelAdapter != null && list.channelAdapter.getDataCount() > 0);
        // a pull to refresh brings my new post
        list.pullRefreshRecyclerView.onRefresh();
        waitFor("my post on top of the list", () -> list.channelAdapter != null && list.channelAdapter.getDataCount() > 0
                && "我的第一篇".equals(list.channelAdapter.getDataList().get(0).getTitle()));
        Item mine = list.channelAdapter.getDataList().get(0);
        View cell = null;
        for (int i = 0; i < list.pullRefreshRecyclerView.getChildCount() && cell == null; i++) {
            if (withText(list.pullRefreshRecyclerView.getChildAt(i), mine.getTitle()) != null) {
                cell = list.pullRefreshRecyclerView.getChildAt(i);
            }
        }
        assertTrue(cell.findViewById(R.id.common_user_share_iv).performClick());
        ShadowLooper.idleMainLooper();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View delete = root.findViewById(R.id.tv_delete);
        assertTrue("my post can be deleted", delete.isShown());
        assertTrue(delete.performClick());
        ShadowLooper.idleMainLooper();
        app.mine.delete.ArticleDeleteDialog ask = null;
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof app.mine.delete.ArticleDeleteDialog) {
                ask = (app.mine.delete.ArticleDeleteDialog) f;
            }
        }
        assertNotNull("the delete dialog asks", ask);
        TextView ok = ask.getDialog().findViewById(R.id.confirm_delete_btn);
        assertEquals("确定", String.valueOf(ok.getText()));
        assertEquals("取消", String.valueOf(((TextView) ask.getDialog().findViewById(R.id.try_confirm_btn)).getText()));
        assertTrue(ok.performClick());

        java.net.URL page = new java.net.URL(server.getBaseUrl() + "/fentario/newsCenter/news/getNewsInfo?newsId=" + mine.getId());
        waitFor("the post is gone from the server", () -> {
            try (java.io.InputStream in = page.openStream()) {
                return new String(in.readAllBytes(), "UTF-8").contains("no such article");
            } catch (java.io.IOException e) {
                return false;
            }
        });
    }

    /** A video cell's comment button (on its bottom bar) opens the comment sheet over the list, for that video. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void commentButtonOfAVideoCellOpensTheCommentSheet() throws Exception {
        SplashActivity home = startHome();
        MainChannelListController list = channelPage(home, "hobby_recommend").getMainChannelListController();
        Item video = listed(list, "a video", item -> "1".equals(item.getArticletype()) && item.getVideoChannel() != null);
        View cell = com.tencent.news.ui.mainchannel.HomeChannelListTest.cellOf(list, video);
        ListItemBottomBar bar = cell.findViewById(R.id.c_list_bottom_common_bar);
        assertTrue("the cell's bar shows its comment button", bar.mCommentRlt.isShown() && bar.mCommentRlt.getWidth() > 0);
        tap(cell, bar.mCommentRlt);
        app.comment.dialog.CommentDialogFragment sheet = (app.comment.dialog.CommentDialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("Comment_Click_showCommentListDialog");
        assertNotNull("the comment button opens the sheet", sheet);
        assertEquals(video.getId(), sheet.item.getId());
    }

    /** The list's first item that matches, loading page after page, as scrolled to its end, until it holds one. */
    static Item listed(MainChannelListController list, String what, java.util.function.Predicate<Item> which) throws Exception {
        Item[] found = new Item[1];
        waitFor("the list holds " + what, () -> {
            for (int i = 0; list.channelAdapter != null && i < list.channelAdapter.getDataCount() && found[0] == null; i++) {
                if (which.test(list.channelAdapter.getDataList().get(i))) {
                    found[0] = list.channelAdapter.getDataList().get(i);
                }
            }
            if (found[0] == null && list.pullRefreshRecyclerView.getAdapter() != null) {
                list.pullRefreshRecyclerView.scrollToPosition(list.pullRefreshRecyclerView.getAdapter().getItemCount() - 1);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A post with dislike reasons and nothing to report: the panel's dislike part shows the reasons and their submit button. */
    @Test
    public void dislikeReasonsHaveTheSubmitButton() {
        TestApp.app();
        android.app.Activity page = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ViewGroup part = (ViewGroup) android.view.LayoutInflater.from(page).inflate(R.layout.view_pop_menu_dislike, null);
        DislikePopup popup = new DislikePopup(part, page);
        Item post = new Item();
        post.id = "N0001";
        post.articletype = "4";
        com.tencent.news.model.pojo.DislikeOption reason = new com.tencent.news.model.pojo.DislikeOption();
        reason.id = "1";
        reason.name = "不感兴趣";
        post.dislikeOption = new java.util.ArrayList<>(java.util.Arrays.asList(reason));
        popup.setItem(post);
        assertEquals("the reasons show", View.VISIBLE, popup.line4Layout.getVisibility());
        assertEquals("they can be submitted", View.VISIBLE, popup.enterView.getVisibility());
    }
}
