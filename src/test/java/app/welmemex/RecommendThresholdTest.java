package app.welmemex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.VideoParams;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.player.bridge.VideoController;
import app.player.bridge.VideoPlayController;
import app.rx.StickyEventBus;
import app.video.ui.VideoUiFactory;
import com.tencent.news.video.TNVideoView;
import app.player.detail.anim.VideoPageLogic;

/**
 * The threshold of the recommended videos: the video channel recommends the current item once
 * enough distinct videos (3 by default) have each played 8 s; then it keeps quiet for a day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RecommendThresholdTest {
    VideoChannelRecommendHelper helper;
    VideoPlayController player;
    List<Item> recommended = new ArrayList<>();
    Item current = new Item();

    @BeforeClass
    public static void runtime() {
        System.setProperty("java.vm.version", "2.1.0");
    }

    @Before
    public void setUp() throws Exception {
        if (app.common.utils.CommonUtils2.instance == null) {
            app.setup.config.ConfigSetup.init();
        }
        if (net.braretro.NetSystem.instance == null) {
            app.net.config.NetConfigApplier.initNetworkSdk();
        }
        app.startup.FrescoInitializer.initialize();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoController videoManager = new VideoController(activity);
        player = videoManager.getView();
        videoManager.setViewConfig(VideoUiFactory.createVideoUi(activity, 1, new TNVideoView(activity)));
        VideoPageLogic page = new VideoPageLogic(activity);
        page.playController = player;

        // As the dark-mode detail page of the news_news_top channel wires it.
        helper = new VideoChannelRecommendHelper();
        current.setId("N0004");
        helper.setCurrentItem(current);
        helper.attachController(page);
        StickyEventBus.getInstance().observe(VideoChannelRecommendHelper.ItemHolder.class)
                .subscribe(holder -> recommended.add(holder.item));
        shadowOf(Looper.getMainLooper()).idle();
        recommended.clear();
    }

    /** The player plays the given vid up to the given position. */
    void play(String vid, long positionMs) {
        player.setVideoParams(new VideoParams.Builder().setVid(vid, "c0001", false, "v").setItem(current).create());
        helper.progressListener.onProgress(positionMs, 60000, (int) (positionMs * 100 / 60000));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thirdDistinctVideoPlayedEightSecondsRecommends() {
        play("v1", 8000);
        play("v1", 30000);
        play("v2", 7999);
        play("v2", 9000);
        assertTrue("two distinct videos are not enough", recommended.isEmpty());
        play("v3", 8000);
        assertEquals(1, recommended.size());
        assertSame(current, recommended.get(0));
    }

    @Test
    public void afterResetNothingIsRecommendedForADay() {
        helper.reset();
        play("v1", 9000);
        play("v2", 9000);
        play("v3", 9000);
        play("v4", 9000);
        assertTrue(recommended.isEmpty());
    }
}
