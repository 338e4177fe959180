package app.tab.presenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.news.activity.SplashActivity;
import com.tencent.news.R;
import com.tencent.news.ui.mainchannel.HomeChannelListTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;

import server.NewsServer;

/**
 * The bottom tab bar of the main host. The shop tab is an H5 tab (WebViewMainFragment) that
 * replaces the channel pages; the community tab brings them back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class BottomTabBarTest {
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

    public static View tab(SplashActivity home, String title) {
        ViewGroup bar = home.findViewById(R.id.main_tab_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView label = bar.getChildAt(i).findViewById(R.id.tab_item_title_tv);
            if (label != null && title.contentEquals(label.getText())) {
                return bar.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The visible H5 tab page, if any. */
    static Fragment find(java.util.List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof app.news.channel.page.WebViewMainFragment && f.isVisible()) {
                return f;
            }
            Fragment inner = find(f.getChildFragmentManager().getFragments());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Config(sdk = 35, shadows = com.tencent.news.ui.ArticleDetailFlowTest.LoadingWebView.class)
    public void webTabShowsItsPageAndCommunityTabBringsChannelsBack() throws Exception {
        SplashActivity home = HomeChannelListTest.startHome();
        Fragment channels = HomeChannelListTest.channelPage(home, "hobby_recommend").getParentFragment();

        // The shop tab is an H5 tab: its page replaces the channel pages.
        assertTrue(tab(home, "潮货").performClick());
        HomeChannelListTest.waitFor("the H5 tab's page", () -> find(home.getSupportFragmentManager().getFragments()) != null);
        assertTrue(channels.isHidden());
        // its page loads as on a device (LoadingWebView): the loading picture and bar go, the web view fills
        // the tab (Robolectric's web view measures nothing: its frame's match_parent is checked), and the
        // mask the finished page shows (the night theme's dimmer) draws nothing over the day page
        app.news.channel.page.WebViewMainFragment page = (app.news.channel.page.WebViewMainFragment) find(home.getSupportFragmentManager().getFragments());
        assertEquals(View.GONE, page.loadingImage.getVisibility());
        assertEquals(View.GONE, page.progressBar.getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, page.webView.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, page.webView.getLayoutParams().height);
        assertEquals(View.VISIBLE, page.maskView.getVisibility());
        assertEquals(0, android.graphics.Color.alpha(com.tencent.news.ui.SettingSwitchesTest.drawnAt(page.getView(), 2, page.getView().getHeight() / 2)));
        com.tencent.news.ui.ArticleDetailFlowTest.png(home, "target/tab-chaohuo.png");

        // Back on the community tab (taps within 500 ms are dropped), the channel pages come back.
        Thread.sleep(510);
        assertTrue(tab(home, "社区").performClick());
        HomeChannelListTest.waitFor("the channel pages", () -> channels.isVisible());
        assertNull(find(home.getSupportFragmentManager().getFragments()));

    }
}
