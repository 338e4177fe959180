package com.tencent.news.ui.speciallist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.SpecialReport;
import com.tencent.news.system.Application;
import com.tencent.news.ui.listitem.type.SpecialChildListBottom;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import app.article.meta.ActivityRouter;
import app.download.config.FileUtils2;
import app.news.request.NewsListParser;
import app.news.special.list.SpecialReportHelper;
import app.storage.StoragePaths;
import com.tencent.news.ui.ArticleDetailFlowTest;
import com.tencent.news.ui.mainchannel.HomeChannelListTest;

import server.NewsServer;

/**
 * A special-report item opens NewSpecialActivity (the screen ActivityRouter picks for article type 100),
 * which loads the report's sections from the news server; its event timeline opens EventTimelineActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SpecialReportFlowTest {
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

    static void idleUntil(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void initPaths() {
        // The report cache lives under the app's storage paths, which the app sets up at start
        // (not yet under Robolectric); each test starts without a cached report.
        StoragePaths.initPaths();
        StoragePaths.initOlPaths();
        new File(StoragePaths.specialReportDir + "S0001").delete();
    }

    public static NewSpecialActivity openSpecial() throws Exception {
        Item item = new Item();
        item.id = "S0001";
        item.title = "周末去哪儿";
        item.articletype = "100";
        Intent intent = new Intent(Application.getInstance(), ActivityRouter.getItemActivityClass(item));
        Bundle extras = new Bundle();
        extras.putParcelable("com.tencent.news.detail", item);
        extras.putString("com.tencent_news_detail_chlid", "hobby_photo");
        extras.putString("com.tencent_news_list_item", "0");
        intent.putExtras(extras);
        NewSpecialActivity[] page = new NewSpecialActivity[1];
        runUntilServerLog(() -> page[0] = Robolectric.buildActivity(NewSpecialActivity.class, intent).setup().get(),
                "/getQQNewsSpecialListItems 200");
        idleUntil(() -> page[0].getSpecialReport() != null && !page[0].getAdapter().isEmpty());
        return page[0];
    }

    /** Runs the step with the server's log (one line per answered request) captured until the line shows up. */
    static String runUntilServerLog(Runnable step, String expected) throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(new org.apache.commons.io.output.TeeOutputStream(out, log), true));
        try {
            step.run();
            idleUntil(() -> log.toString().contains(expected));
        } finally {
            System.setOut(out);
        }
        return log.toString();
    }

    static List<String> titles(List<Item> items) {
        List<String> out = new ArrayList<>();
        for (Item item : items) {
            out.add(item.getTitle());
        }
        return out;
    }

    @Test
    public void specialOpensWithItsSectionsAndTimeline() throws Exception {
        Item item = new Item();
        item.articletype = "100";
        assertEquals(NewSpecialActivity.class, ActivityRouter.getItemActivityClass(item));
        NewSpecialActivity page = openSpecial();
        assertFalse(page.isFinishing());

        SpecialReport report = page.getSpecialReport();
        assertNotNull("the report arrived", report);
        assertEquals(2, report.getIdlist().length);
        List<String> rows = titles(page.getAdapter().copyItems());
        // Each section: its head row, its items, and a "more" row where the server held some back.
        assertEquals("1 | 2 城市与光影", rows.get(0));
        assertEquals("清晨的街角", rows.get(1));
        assertEquals("城市与光影", rows.get(11));
        assertEquals("2 | 2 路上的风景", rows.get(12));
        assertEquals("高原上的湖", rows.get(rows.size() - 1));

        // The detail page's timeline link starts the timeline screen with the module, as the web client does.
        Intent timeline = new Intent(page, EventTimelineActivity.class);
        timeline.putExtra("event_timeline_detail_key", report.getEventTimelineModule());
        EventTimelineActivity events = Robolectric.buildActivity(EventTimelineActivity.class, timeline).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(events.isFinishing());
        assertEquals(3, events.adapter.getDataCount());
    }

    /**
     * A special report on home opens NewSpecialActivity, whose list shows the report's timeline rows and its
     * sections from the server; the timeline screen (as an article's timeline link opens it) lists the events.
     */
    @Test
    public void homeSpecialShowsItsTimelineAndSections() throws Exception {
        NewSpecialActivity page = ArticleDetailFlowTest.show(NewSpecialActivity.class, ArticleDetailFlowTest.tapOnHome("周末去哪儿"));
        HomeChannelListTest.waitFor("the timeline rows show", () -> ArticleDetailFlowTest.texts(page).contains("晚上十点，从山脚出发。"));
        List<String> texts = ArticleDetailFlowTest.texts(page);
        assertTrue(texts.toString(), texts.contains("事件时间轴"));
        assertTrue(texts.toString(), texts.contains("凌晨一点，到达半山腰的营地。"));

        Intent timeline = new Intent(page, EventTimelineActivity.class);
        timeline.putExtra("event_timeline_detail_key", page.getSpecialReport().getEventTimelineModule());
        EventTimelineActivity events = ArticleDetailFlowTest.show(EventTimelineActivity.class, timeline);
        HomeChannelListTest.waitFor("the events show", () -> ArticleDetailFlowTest.texts(events).contains("清晨五点，太阳从云海里升起。"));
        List<String> eventTexts = ArticleDetailFlowTest.texts(events);
        assertTrue(eventTexts.toString(), eventTexts.contains("山顶看日出"));
        assertTrue(eventTexts.toString(), eventTexts.contains("晚上十点，从山脚出发。"));
    }

    /**
     * An article with an event timeline shows the timeline block in its body; a tap on its link (the page
     * command openEventTimelineDetail) opens EventTimelineActivity, which lists the server's events.
     */
    @Test
    public void articleTimelineLinkOpensTheEvents() throws Exception {
        com.tencent.news.ui.NewsDetailActivity page = ArticleDetailFlowTest.show(com.tencent.news.ui.NewsDetailActivity.class, ArticleDetailFlowTest.tapOnHome("面包房开张记"));
        HomeChannelListTest.waitFor("the page has its web view", () -> page.contentManager2 != null && page.contentManager2.getWebView() != null);
        android.webkit.WebView web = page.contentManager2.getWebView();
        HomeChannelListTest.waitFor("the body is in the page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("class=\"event-timeline\" href=\"([^\"]+)\"")
                .matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue("the body has the timeline block", link.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        EventTimelineActivity events = ArticleDetailFlowTest.show(EventTimelineActivity.class, shadowOf(page).getNextStartedActivity());
        HomeChannelListTest.waitFor("the events show", () -> ArticleDetailFlowTest.texts(events).contains("清晨五点，太阳从云海里升起。"));
        assertTrue(ArticleDetailFlowTest.texts(events).contains("晚上十点，从山脚出发。"));
    }

    /**
     * A tap on a section's "more" row asks the server for the ids the section still lacks; the items join
     * the section in the order of its ids and the "more" row goes.
     */
    @Test
    public void sectionMoreRowLoadsTheRestOfItsItems() throws Exception {
        NewSpecialActivity page = openSpecial();
        SpecialReport report = page.getSpecialReport();
        int moreRow = SpecialReportHelper.getSectionEndPosition(report, 0);
        assertEquals("城市与光影", page.getAdapter().copyItems().get(moreRow).getTitle());
        assertEquals("N0008,N0004", SpecialReportHelper.getPageId(report, 0));
        // What the row's click does.
        int section = SpecialReportHelper.getSectionByPosition(report, moreRow);
        assertEquals(0, section);
        runUntilServerLog(() -> page.getPresenter().loadPage(section), "/getQQNewsListItems 200");
        idleUntil(() -> page.getAdapter().copyItems().size() == 18);

        List<String> rows = titles(page.getAdapter().copyItems());
        assertEquals("桥上的车流", rows.get(11));
        assertEquals("雨后的倒影", rows.get(12));
        assertEquals("2 | 2 路上的风景", rows.get(13));
        assertFalse(page.getSpecialReport().getIdlist()[0].hasMore());
        assertEquals(-1, rows.indexOf("城市与光影"));
    }

    /** A reload without a topic takes the topic footer away; the next report with a topic shows it again. */
    @Test
    public void theTopicFooterComesBackWithATopic() throws Exception {
        NewSpecialActivity page = openSpecial();
        SpecialReport report = page.getSpecialReport();
        report.setTopicList(java.util.Collections.singletonList(new com.tencent.news.model.pojo.topic.TopicItem()));
        page.updateHeaderView(report);
        HomeChannelListTest.waitFor("the topic footer shows", () -> {
            page.recyclerView.scrollToPosition(page.recyclerView.getAdapter().getItemCount() - 1);
            return page.bottomTopic.isShown();
        });
        report.setTopicList(null);
        page.updateHeaderView(report);
        report.setTopicList(java.util.Collections.singletonList(new com.tencent.news.model.pojo.topic.TopicItem()));
        page.updateHeaderView(report);
        assertTrue("the topic footer is back", page.recyclerView.getFooterViews().contains(page.bottomTopic));
    }

    /**
     * A cached report that does not read back (another type in the cache file) counts as no cache: the page
     * still asks the server for the report and lists its sections instead of staying on loading.
     */
    @Test
    public void unreadableCachedReportStillLoadsFromTheServer() throws Exception {
        assertTrue(FileUtils2.writeObject(StoragePaths.specialReportDir + "S0001", "not a report"));
        NewSpecialActivity page = openSpecial();

        List<String> rows = titles(page.getAdapter().copyItems());
        assertTrue("the server's sections show: " + rows, rows.contains("清晨的街角"));
        assertTrue(rows.toString(), rows.contains("高原上的湖"));
        List<String> texts = ArticleDetailFlowTest.texts(page);
        assertTrue(texts.toString(), texts.contains("晚上十点，从山脚出发。"));
    }

    /**
     * The report's sections as the list shows them: sections without a name or ids are dropped, and the rows'
     * positions map back to their sections (a loading section's "more" row shows as loading).
     */
    @Test
    public void sectionRowsMapBackToTheirSections() throws Exception {
        String json = "{\"ret\":\"0\",\"idlist\":["
                + "{\"section\":\"早\",\"ids\":[{\"id\":\"N0001\"}],\"newslist\":[{\"id\":\"N0001\",\"title\":\"一\",\"articletype\":\"0\"}]},"
                + "{\"section\":\"\",\"ids\":[{\"id\":\"N0002\"}],\"newslist\":[{\"id\":\"N0002\",\"title\":\"二\",\"articletype\":\"0\"}]},"
                + "{\"section\":\"空\",\"ids\":[]},"
                + "{\"section\":\"晚\",\"ids\":[{\"id\":\"N0003\"},{\"id\":\"N0004\"}],\"newslist\":[{\"id\":\"N0003\",\"title\":\"三\",\"articletype\":\"0\"}]}]}";
        SpecialReport report = NewsListParser.parseSpecialReport(json);
        report.checkData();
        assertEquals(2, report.getIdlist().length);

        List<Item> rows = SpecialReportHelper.buildSpecialItems(report, java.util.Collections.singleton(1));
        assertEquals(java.util.Arrays.asList("1 | 2 早", "一", "2 | 2 晚", "三", "晚"), titles(rows));
        assertTrue(SpecialChildListBottom.isLoadingItem(rows.get(4)));
        assertEquals(2, SpecialReportHelper.getSectionStartPosition(report, 1));
        assertEquals(4, SpecialReportHelper.getSectionEndPosition(report, 1));
        assertEquals(0, SpecialReportHelper.getSectionByPosition(report, 1));
        assertEquals(1, SpecialReportHelper.getSectionByPosition(report, 4));
        assertTrue(SpecialReportHelper.isChildListTitle(report, 2));
        assertEquals("N0004", SpecialReportHelper.getPageId(report, 1));
        assertEquals("", SpecialReportHelper.getPageId(report, 0));
    }
}
