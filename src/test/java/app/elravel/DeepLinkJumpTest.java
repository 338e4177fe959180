package app.elravel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.tencent.hobby.activity.ContentDetailActivity;
import com.tencent.news.activity.BootActivity;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.ui.ElraVelActivity;
import com.tencent.news.ui.GuideActivity;
import com.tencent.news.ui.NewsInternalJumpActivity;
import com.tencent.news.ui.tag.TagActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import app.core.lib.util.DeviceConfig;
import app.prefs.UpdateVersionStore;
import server.NewsServer;

/**
 * A link from outside opens ElraVelActivity, which (after the guide on a first start) hands
 * the link to ElraVelManager; in-app jumps go through NewsInternalJumpActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DeepLinkJumpTest {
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

    static Intent waitForStart(Activity from) throws Exception {
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(from).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(25);
            }
        }
        assertNotNull(from.getClass().getSimpleName() + " started nothing", next);
        return next;
    }

    /**
     * An article link from another app (a browsable VIEW intent of the app's scheme, which the
     * system resolves by the manifest's filters), on a first start: guide first, then the
     * article's page.
     */
    @Test
    public void articleLinkOpensGuideThenArticle() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qqnewslite://article_9527?nm=N0002&from=weixin"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        java.util.List<android.content.pm.ResolveInfo> found = Application.getInstance().getPackageManager()
                .queryIntentActivities(link, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals("the link resolves to one screen", 1, found.size());
        assertEquals(ElraVelActivity.class.getName(), found.get(0).activityInfo.name);
        link.setClassName(Application.getInstance(), found.get(0).activityInfo.name);
        ElraVelActivity jump = Robolectric.buildActivity(ElraVelActivity.class, link).setup().get();

        Intent guideIntent = waitForStart(jump);
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        assertTrue(guide.findViewById(com.tencent.news.R.id.immediate_experience).performClick());
        assertTrue(guide.isFinishing());
        shadowOf(jump).receiveResult(guideIntent, shadowOf(guide).getResultCode(), shadowOf(guide).getResultIntent());

        Intent detail = waitForStart(jump);
        assertEquals(ContentDetailActivity.class.getName(), detail.getComponent().getClassName());
        Item item = detail.getParcelableExtra("com.tencent.news.detail");
        assertEquals("N0002", item.getId());
        assertEquals("老相机的第一卷", item.getTitle());
        assertEquals("weixin", detail.getStringExtra("scheme_from"));
        assertTrue(jump.isFinishing());
    }

    /** An in-app link to a tag's list goes through the internal jump page to TagActivity. */
    @Test
    public void inAppTagLinkOpensTagPage() throws Exception {
        UpdateVersionStore.saveVersionCode(DeviceConfig.getAppVersionCode());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ElraVelUtil.jumpToConcernList(host, "摄影"));
        Intent internal = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsInternalJumpActivity.class.getName(), internal.getComponent().getClassName());

        NewsInternalJumpActivity jump = Robolectric.buildActivity(NewsInternalJumpActivity.class, internal).setup().get();
        Intent tag = waitForStart(jump);
        assertEquals(TagActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("摄影", tag.getStringExtra("tagName"));
    }

    /** A link the app does not know falls back to the app's start screen. */
    @Test
    public void unknownLinkFallsBackToStart() throws Exception {
        UpdateVersionStore.saveVersionCode(DeviceConfig.getAppVersionCode());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qqnewslite://no_such_page?from=weixin"));
        ElraVelActivity jump = Robolectric.buildActivity(ElraVelActivity.class, link).setup().get();
        Intent boot = waitForStart(jump);
        assertEquals(BootActivity.class.getName(), boot.getComponent().getClassName());
        assertTrue(boot.getBooleanExtra("splash_jump_from_scheme", false));
        assertEquals(link.getData(), boot.getData());
    }

    /** The page an item opens: a plugin item first, then the special page type, then the article type. */
    @Test
    public void itemRoutingOrder() {
        Item item = new Item();
        item.articletype = "1";
        assertEquals(com.tencent.news.welmemex.darkmode.WelmeMexDetailDarkModeActivity.class,
                app.article.meta.ActivityRouter.getItemActivityClass(item));
        Item.setPageJumpType(item, "6");
        assertEquals(com.tencent.news.ui.speciallist.NewSpecialActivity.class,
                app.article.meta.ActivityRouter.getItemActivityClass(item));
        item.isPendingDirectJump = true;
        assertEquals(com.tencent.news.welmemex.darkmode.WelmeMexDetailDarkModeActivity.class,
                app.article.meta.ActivityRouter.getItemActivityClass(item));
        item.pluginPackageName = "com.example.plugin";
        assertEquals(com.tencent.news.ui.PluginJumpActivity.class, app.article.meta.ActivityRouter.getItemActivityClass(item));
        item.pluginPackageName = null;
        item.articletype = "unknown";
        assertEquals(com.tencent.news.ui.NewsDetailActivity.class, app.article.meta.ActivityRouter.getItemActivityClass(item));
    }
}
