package app.dislike;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.mainchannel.MainChannelListController;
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

import server.NewsServer;

import static com.tencent.news.ui.mainchannel.HomeChannelListTest.channelPage;
import static com.tencent.news.ui.mainchannel.HomeChannelListTest.startHome;
import static com.tencent.news.ui.mainchannel.HomeChannelListTest.waitFor;

/**
 * Job 9: item actions. The share button of a cell in the home list opens the share panel (ShareDialog's
 * PopUpDialog, with its dislike part); "复制链接" puts the item's title and share link on the clipboard.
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

        assertTrue(cell.findViewById(R.id.common_user_share_iv).performClick());
        ShadowLooper.idleMainLooper();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue("the share panel is shown", panel instanceof PopUpDialog && panel.isShowing());
        View root = panel.getWindow().getDecorView();
        assertNotNull(withText(root, "收藏"));
        assertNotNull("the panel holds the dislike part", root.findViewById(R.id.layout_view_pop_menu_stub));

        assertTrue(shareCell(withText(root, "复制链接")).performClick());
        ShadowLooper.idleMainLooper();
        assertFalse("the panel closes", panel.isShowing());
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = String.valueOf(clipboard.getText());
        assertTrue(copied, copied.startsWith("【" + first.getTitle() + "--"));
        assertTrue(copied, copied.contains(server.getBaseUrl() + "/html/" + first.getId()));
    }
}
