package com.tencent.news.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.model.SettingInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.SettingStore;
import app.setting.cache.SettingManager;
import app.util.ThemeManager;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.ui.mainchannel.HomeChannelListTest;
import com.tencent.news.ui.privacy_setting.PrivacySettingActivity;
import com.tencent.news.ui.view.titlebar.TitleBarType1;
import g.p.e0.videopage.VideoSwitchHelper;

/**
 * The settings screen's switches (autoplay, push, night mode; the text size dialog is in
 * app.textsize.TextSizeTest). Each choice
 * takes effect at once and is kept: a settings model loaded afresh from the preferences (as on the next
 * start) holds it. The privacy page's recommendation switch asks through the recommend tip, keeps the
 * choice and reports it to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingSwitchesTest {

    /** The settings as the next start of the app loads them. */
    static SettingInfo reloaded() {
        SettingManager.instance = new SettingManager();
        return SettingManager.getInstance().getModel();
    }

    static server.NewsServer server;

    @BeforeClass
    public static void runtime() throws Exception {
        System.setProperty("java.vm.version", "2.1.0");
        server = testc.TestApp.startServer();
    }

    @org.junit.AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void choicesTakeEffectAndAreKept() {
        Context app = testc.TestApp.app();
        // The autoplay tip of the video pages opens the settings asking about autoplay.
        Intent intent = new Intent(app, SettingActivity.class).putExtra("setting_show_video_auto_play_dialog", true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertTrue(settings.autoPlaySwitch.isChecked());
        assertEquals(1, VideoSwitchHelper.getAutoPlayMode(SettingManager.getInstance().getModel()));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(settings.autoPlaySwitch.isChecked());
        assertEquals(0, VideoSwitchHelper.getAutoPlayMode(SettingManager.getInstance().getModel()));

        // Push off, night mode on.
        assertTrue(settings.pushSwitch.isChecked());
        settings.pushSwitch.performClick();
        assertFalse(settings.nightModeSwitch.isChecked());
        settings.nightModeSwitch.performClick();
        assertEquals(ThemeManager.MODE_NIGHT, ThemeManager.getCurrentMode());

        shadowOf(Looper.getMainLooper()).idle();
        SettingInfo next = reloaded();
        assertFalse(next.isIfAutoPlayVideo());
        assertFalse(next.isIfPush());
        ThemeManager.instance = null;
        assertEquals(ThemeManager.MODE_NIGHT, ThemeManager.getInstance().getSavedMode());
        // The page shown again shows what was chosen.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
        assertFalse(again.autoPlaySwitch.isChecked());
        assertFalse(again.pushSwitch.isChecked());
        assertTrue(again.nightModeSwitch.isChecked());
    }

    @Test
    public void savingAnotherSwitchKeepsVideoAutoPlay() {
        assertTrue(reloaded().isAutoPlay);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Push off and on again: each change saves the settings.
        settings.pushSwitch.performClick();
        settings.pushSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reloaded().isAutoPlay);
    }

    /** The colour the view draws at the given point (its background where nothing lies on it). */
    public static int drawnAt(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    public static boolean dark(int color) {
        return Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 < 128 * 1000;
    }

    /**
     * Whether the label shows its whole text in a colour that stands off (3:1 or more) the background
     * drawn at the left edge of the view under it.
     */
    public static boolean reads(TextView label, View under) {
        int background = drawnAt(under, 2, under.getHeight() / 2);
        return label.isShown() && label.getWidth() - label.getCompoundPaddingLeft() - label.getCompoundPaddingRight()
                >= label.getPaint().measureText(label.getText().toString())
                && androidx.core.graphics.ColorUtils.calculateContrast(label.getCurrentTextColor(), background) >= 3;
    }

    /** The contrast of the label's text colour with what under draws at (x, y) of it. */
    public static double contrast(TextView label, View under, int x, int y) {
        return androidx.core.graphics.ColorUtils.calculateContrast(label.getCurrentTextColor(), drawnAt(under, x, y));
    }

    /**
     * The contrast of what the view draws with its page: within the view's part of the page as drawn,
     * the colour that the most pixels have (the page) against the one that stands off it most (the text).
     */
    public static double drawnContrast(View view, View page) {
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(bitmap));
        int[] at = new int[2];
        int[] pageAt = new int[2];
        view.getLocationInWindow(at);
        page.getLocationInWindow(pageAt);
        // the part of the view that lies on the page
        android.graphics.Rect part = new android.graphics.Rect(at[0] - pageAt[0], at[1] - pageAt[1],
                at[0] - pageAt[0] + view.getWidth(), at[1] - pageAt[1] + view.getHeight());
        assertTrue("the view lies on the page", part.intersect(0, 0, page.getWidth(), page.getHeight()));
        int[] pixels = new int[part.width() * part.height()];
        bitmap.getPixels(pixels, 0, part.width(), part.left, part.top, part.width(), part.height());
        java.util.Map<Integer, Integer> counts = new java.util.HashMap<>();
        for (int pixel : pixels) {
            counts.merge(pixel, 1, Integer::sum);
        }
        int background = java.util.Collections.max(counts.entrySet(), java.util.Map.Entry.comparingByValue()).getKey();
        double most = 1;
        for (int pixel : counts.keySet()) {
            most = Math.max(most, androidx.core.graphics.ColorUtils.calculateContrast(pixel, background));
        }
        return most;
    }

    /** Turns night mode on or off on the settings screen, as the user does. */
    public static void nightMode(boolean on) {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        if (settings.nightModeSwitch.isChecked() != on) {
            settings.nightModeSwitch.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The privacy page the settings open, and its title bar. */
    static TitleBarType1 privacyTitleBar(SettingActivity settings) {
        settings.findViewById(com.tencent.news.R.id.setting_privacy).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        PrivacySettingActivity page = Robolectric.buildActivity(PrivacySettingActivity.class, next).setup().get();
        return page.findViewById(com.tencent.news.R.id.title_bar);
    }

    /**
     * The night switch turns the home list dark with light titles while the home stays open, the title
     * bars get a dark bar with a light title, and the switch back brings the day colours again. A video
     * cell's title too is drawn standing off its page, by day and at night.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void nightModeDarkensTheHomeListAndTitleBars() throws Exception {
        // the saved mode of this test's fresh preferences: day
        ThemeManager.instance = null;
        SplashActivity home = HomeChannelListTest.startHome();
        com.tencent.news.ui.mainchannel.MainChannelListController controller =
                HomeChannelListTest.channelPage(home, "hobby_recommend").getMainChannelListController();
        View list = controller.pullRefreshRecyclerView;
        HomeChannelListTest.waitFor("a cell of the list", () -> list.findViewById(com.tencent.news.R.id.c_list_item_view_container) != null);
        View cell = list.findViewById(com.tencent.news.R.id.c_list_item_view_container);
        TextView title = cell.findViewById(com.tencent.news.R.id.title_text);
        assertEquals("山顶看日出直播", title.getText().toString());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TitleBarType1 bar = privacyTitleBar(settings);
        assertEquals("隐私设置", bar.getTitleView().getText().toString());
        assertFalse(dark(drawnAt(bar, bar.getWidth() - 2, bar.getHeight() / 2)));
        assertTrue(dark(bar.getTitleView().getCurrentTextColor()));
        assertFalse(dark(drawnAt(cell, cell.getWidth() - 2, cell.getHeight() - 2)));
        assertTrue(dark(title.getCurrentTextColor()));

        settings.nightModeSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dark(drawnAt(cell, cell.getWidth() - 2, cell.getHeight() - 2)));
        assertFalse(dark(title.getCurrentTextColor()));
        bar = privacyTitleBar(settings);
        assertTrue(dark(drawnAt(bar, bar.getWidth() - 2, bar.getHeight() / 2)));
        assertFalse(dark(bar.getTitleView().getCurrentTextColor()));

        settings.nightModeSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dark(drawnAt(cell, cell.getWidth() - 2, cell.getHeight() - 2)));
        assertTrue(dark(title.getCurrentTextColor()));

        // a video cell of the same list (loaded on as the list scrolls to its end): its title
        com.tencent.news.model.pojo.Item[] video = new com.tencent.news.model.pojo.Item[1];
        HomeChannelListTest.waitFor("a video in the list", () -> {
            for (com.tencent.news.model.pojo.Item item : controller.channelAdapter.getDataList()) {
                if ("1".equals(item.getArticletype()) && item.getVideoChannel() != null) {
                    video[0] = item;
                    return true;
                }
            }
            controller.pullRefreshRecyclerView.scrollToPosition(controller.pullRefreshRecyclerView.getAdapter().getItemCount() - 1);
            return false;
        });
        View videoCell = HomeChannelListTest.cellOf(controller, video[0]);
        View videoTitle = videoCell.findViewById(com.tencent.news.R.id.recommend_focus_title);
        assertTrue(videoTitle instanceof com.tencent.news.ui.topic.view.CustomEllipsizeTextView);
        assertEquals(video[0].getTitle(), ((com.tencent.news.ui.topic.view.CustomEllipsizeTextView) videoTitle).getText());
        View page = home.getWindow().getDecorView();
        assertTrue("the video title reads by day", drawnContrast(videoTitle, page) >= 4.5);
        settings.nightModeSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dark(drawnAt(videoCell, videoCell.getWidth() - 2, videoCell.getHeight() - 2)));
        com.tencent.news.ui.ArticleDetailFlowTest.png(home, "target/night-home-video.png");
        assertTrue("the video title reads at night", drawnContrast(videoTitle, page) >= 4.5);
        settings.nightModeSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the video title reads by day again", drawnContrast(videoTitle, page) >= 4.5);
    }

    @Test
    public void recommendationSwitchAsksAndReportsTheChoice() throws Exception {
        testc.TestApp.app();
        com.tencent.news.ui.privacy_setting.PrivacySettingActivity page = Robolectric
                .buildActivity(com.tencent.news.ui.privacy_setting.PrivacySettingActivity.class).setup().get();
        // taps within 300 ms of the clock's start count as a bounce
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertTrue(page.recommendSwitchItem.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        g.p.e0.n2.j0.recommendtip.RecommendTipDialogFragment tip = (g.p.e0.n2.j0.recommendtip.RecommendTipDialogFragment)
                page.getSupportFragmentManager().findFragmentByTag(g.p.e0.n2.j0.recommendtip.RecommendTipDialogFragment.TAG);
        assertNotNull("the recommend tip is shown", tip);
        assertEquals("开启个性化推荐后，将根据你的推荐数据为你推荐更感兴趣的内容", tip.tipView.contentText.getText().toString());
        assertEquals("关闭", tip.tipView.disallowButton.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertTrue(tip.tipView.disallowButton.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the tip closes", tip.isAdded());
        assertEquals("close", g.p.e0.n2.j0.recommendtip.RecommendPrefs.getRecommendState());
        assertTrue("the server took the choice", testc.TestApp.until(() -> g.p.e0.n2.j0.recommendtip.RecommendPrefs.cachedSyncError != null
                && !g.p.e0.n2.j0.recommendtip.RecommendPrefs.isSyncError()));
    }
}
