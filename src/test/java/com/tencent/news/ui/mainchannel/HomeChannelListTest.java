package com.tencent.news.ui.mainchannel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.news.activity.BootActivity;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.common.tllistbootombar.ListItemBottomBar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.channel.content.AbsChannelContentView;
import app.prefs.DeviceConfig;
import server.NewsServer;

/**
 * The home channel list. The launcher opens the main host (privacy terms already accepted), the
 * "探索" channel shows the server's first page; scrolled to its end the list loads the pages after it, a
 * load more that failed shows the footer's error and pulling the error footer up then loads the next page,
 * and a pull to refresh brings the first page back on top.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeChannelListTest {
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

    public static void waitFor(String what, BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(what, done.getAsBoolean());
    }

    /** The launcher's start once the privacy terms are accepted: BootActivity hands on to the main host. */
    public static SplashActivity startHome() throws Exception {
        DeviceConfig.setCheckState(true);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        BootActivity boot = Robolectric.buildActivity(BootActivity.class, launch).setup().get();
        Intent next = shadowOf(boot).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, next).setup().get();
    }

    public static AbsChannelContentView channelPage(SplashActivity home, String channelId) throws Exception {
        AbsChannelContentView[] found = new AbsChannelContentView[1];
        waitFor("the home host shows channel " + channelId, () -> {
            for (Fragment host : home.getSupportFragmentManager().getFragments()) {
                for (Fragment page : host.getChildFragmentManager().getFragments()) {
                    if (page instanceof AbsChannelContentView && channelId.equals(((AbsChannelContentView) page).getChannelId())) {
                        found[0] = (AbsChannelContentView) page;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    static List<String> titles(MainChannelListController list) {
        List<String> out = new ArrayList<>();
        for (Item item : list.channelAdapter.getDataList()) {
            out.add(item.getTitle());
        }
        return out;
    }

    /** Another user posts through the server's publish route (JSON body, as the app's composer sends it). */
    static void postOnServer(String title) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                server.getBaseUrl() + "/fentario/newsCenter/news/publishNewsInfo").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(("{\"title\":\"" + title + "\"}").getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void pagesLoadOnceEachAndPullRefreshBringsNewPostOnTop() throws Exception {
        SplashActivity home = startHome();
        MainChannelListController list = channelPage(home, "hobby_recommend").getMainChannelListController();
        // Scrolled to its end, the list's footer comes into view, so the list loads page after page (load
        // more, after the last id) until the server says there is no more: all 53 items of the channel,
        // each once, newest first.
        waitFor("the whole channel is loaded", () -> {
            if (list.channelAdapter != null) {
                list.pullRefreshRecyclerView.scrollToPosition(list.pullRefreshRecyclerView.getAdapter().getItemCount() - 1);
            }
            return list.channelAdapter != null && list.channelAdapter.getDataCount() >= 53;
        });
        List<String> titles = titles(list);
        assertEquals(53, titles.size());
        assertEquals(53, new HashSet<>(titles).size());
        assertEquals("山顶看日出直播", titles.get(0));
        assertEquals("编辑推荐合集", titles.get(51));
        assertFalse("the footer shows that nothing more is left", list.pullRefreshRecyclerView.hasMoreData);

        // Pull to refresh: the post made meanwhile comes on top, the rest stays.
        postOnServer("新来的一条");
        list.pullRefreshRecyclerView.onRefresh();
        waitFor("the refreshed list", () -> titles(list).contains("新来的一条"));
        titles = titles(list);
        assertEquals("新来的一条", titles.get(0));
        assertEquals(54, new HashSet<>(titles).size());
        // the pull header tells when the list was last brought up to date
        assertEquals("最后更新：刚刚", ((TextView) list.pullRefreshRecyclerView.findViewById(com.tencent.news.R.id.tv_pull_to_refresh_time)).getText().toString());
        // the new post, a text cell: its title starts where the picture cell's row does
        int[] title = new int[2], picture = new int[2];
        cellOf(list, list.channelAdapter.getDataList().get(1)).findViewById(com.tencent.news.R.id.single_image).getLocationOnScreen(picture);
        cellOf(list, list.channelAdapter.getDataList().get(0)).findViewById(com.tencent.news.R.id.title_text).getLocationOnScreen(title);
        assertEquals(picture[0], title[0]);
        com.tencent.news.ui.ArticleDetailFlowTest.png(home, "target/home-text-cell.png");
    }

    /**
     * A load more while the server is down shows the footer's error message whole; with the server
     * back, pulling the error footer up (the list's retry) loads the next page, and scrolling loads on.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void failedLoadMoreShowsItsErrorAndPullingTheFooterRetries() throws Exception {
        SplashActivity home = startHome();
        MainChannelListController list = channelPage(home, "hobby_recommend").getMainChannelListController();
        waitFor("the first page", () -> list.channelAdapter != null && list.channelAdapter.getDataCount() == 10);
        int port = java.net.URI.create(server.getBaseUrl()).getPort();
        server.stop();
        com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView view = list.pullRefreshRecyclerView;
        TextView message = view.getFootView().getShortText();
        waitFor("the error footer", () -> {
            view.scrollToPosition(view.getAdapter().getItemCount() - 1);
            return message.isShown() && "加载失败，点击重试".equals(message.getText().toString());
        });
        // drawn whole: the footer is as tall as its message
        assertTrue("the footer holds its message", message.getHeight() > 0 && view.getFootView().getHeight() >= message.getHeight());
        assertEquals(10, list.channelAdapter.getDataCount());

        server = NewsServer.start(port, new File("stubs/server/data"));
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() - 4;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 16 * i, android.view.MotionEvent.ACTION_MOVE, x, y - 30 * i, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, y - 300, 0));
        waitFor("the next page", () -> list.channelAdapter.getDataCount() == 20);
        // scrolled on only until that page came (a scroll after it would load the one after it)
        waitFor("the page after it, as the list scrolls", () -> {
            if (list.channelAdapter.getDataCount() == 20) {
                view.scrollToPosition(view.getAdapter().getItemCount() - 1);
            }
            return list.channelAdapter.getDataCount() == 30;
        });
    }

    /**
     * A video plays in the home's player (the main host's video container); when the home goes to the
     * background the video pauses, and when the home comes back the page's play logic is active again.
     */
    @Test
    public void homeVideoPausesInTheBackground() throws Exception {
        DeviceConfig.setCheckState(true);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        BootActivity boot = Robolectric.buildActivity(BootActivity.class, launch).setup().get();
        org.robolectric.android.controller.ActivityController<SplashActivity> screen =
                Robolectric.buildActivity(SplashActivity.class, shadowOf(boot).getNextStartedActivity()).setup();
        channelPage(screen.get(), "hobby_recommend");
        app.player.detail.anim.VideoPageLogic page = screen.get().getMainHomeMgr().getVideoPlayerContainer().getVideoPageLogic();
        app.player.bridge.VideoPlayController player = page.getPlayController();
        Item video = serverItem("N0016");
        player.setVideoParams(new com.tencent.news.model.pojo.VideoParams.Builder().setVid(video.getVideoVid(), "", false, "")
                .setTitle(video.getTitle()).setChannel("hobby_recommend").setItem(video).create());
        player.setViewConfig(new app.video.player.ui.config.ViewConfig());
        page.startPlayFromBeginning();
        waitFor("the video plays", player::isPlaying);

        screen.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the video pauses in the background", player.isPlaying());
        screen.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the page's play logic is active again", page.isActive());
    }

    /** A post as the server sends it, read as the app reads its lists' items. */
    static Item serverItem(String id) throws Exception {
        String text = new String(new java.net.URL(server.getBaseUrl() + "/fentario/newsCenter/news/getNewsInfo?newsId=" + id)
                .openStream().readAllBytes(), "UTF-8");
        return com.tencent.news.model.GsonProvider.getFullGson().fromJson(
                com.google.gson.JsonParser.parseString(text).getAsJsonObject().get("data"), Item.class);
    }

    /** The bitmap an image view shows once its picture arrived, else null. */
    static android.graphics.Bitmap shown(View view) {
        android.graphics.drawable.Drawable drawable = ((android.widget.ImageView) view).getDrawable();
        drawable = drawable == null ? null : drawable.getCurrent();
        return drawable instanceof android.graphics.drawable.BitmapDrawable ? ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap() : null;
    }

    /** Whether the image view shows one of the server's photos (64 x 48), not the cell's placeholder picture. */
    static boolean showsServerPhoto(View view) {
        android.graphics.Bitmap bitmap = shown(view);
        return bitmap != null && bitmap.getWidth() == 64 && bitmap.getHeight() == 48;
    }

    /** The list's cell that shows the item, once the list scrolled to it. */
    public static View cellOf(MainChannelListController list, Item item) throws Exception {
        list.pullRefreshRecyclerView.scrollToPosition(list.channelAdapter.getDataList().indexOf(item)
                + list.pullRefreshRecyclerView.getHeaderViewsCount());
        View[] cell = new View[1];
        waitFor("the cell of " + item.getTitle(), () -> {
            for (int i = 0; i < list.pullRefreshRecyclerView.getChildCount(); i++) {
                View child = list.pullRefreshRecyclerView.getChildAt(i);
                Object holder = list.pullRefreshRecyclerView.getChildViewHolder(child);
                if (holder instanceof app.list.cell.BaseViewHolder
                        && item.equals(app.list.cell.item.ItemCell.getItemOf(((app.list.cell.BaseViewHolder) holder).getDataHolder()))) {
                    cell[0] = child;
                    return true;
                }
            }
            return false;
        });
        return cell[0];
    }

    /**
     * The cells by kind, as the server's data says: a one-picture post shows its picture, a
     * three-picture post its three pictures, a video its cover and play button; a post the server marks
     * with a footer gets the like, comment and share bar, whose counts show whole (in the video cell too).
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void cellsShowTheServersPicturesAndVideos() throws Exception {
        SplashActivity home = startHome();
        MainChannelListController list = channelPage(home, "hobby_recommend").getMainChannelListController();
        // the list loads page after page, as scrolled to its end, until it holds the three posts
        Item[] found = new Item[3];
        waitFor("the list holds a picture post, a three-picture post and a video", () -> {
            if (list.channelAdapter == null) {
                return false;
            }
            for (Item item : list.channelAdapter.getDataList()) {
                if ("清晨的街角".equals(item.getTitle())) {
                    found[0] = item;
                } else if ("第一次做吐司".equals(item.getTitle())) {
                    found[1] = item;
                } else if (found[2] == null && "1".equals(item.getArticletype()) && item.getVideoChannel() != null) {
                    found[2] = item;
                }
            }
            if (found[0] != null && found[1] != null && found[2] != null) {
                return true;
            }
            list.pullRefreshRecyclerView.scrollToPosition(list.pullRefreshRecyclerView.getAdapter().getItemCount() - 1);
            return false;
        });
        Item single = found[0];
        Item multi = found[1];
        Item video = found[2];

        View cell = cellOf(list, single);
        View picture = cell.findViewById(com.tencent.news.R.id.single_image);
        assertNotNull("a picture cell", picture);
        waitFor("its picture arrives from the server", () -> showsServerPhoto(picture));
        // the server marks this post with a footer: the bar replaces the label line
        View bar = cell.findViewById(com.tencent.news.R.id.c_list_bottom_common_bar);
        assertNotNull("the like, comment and share bar", bar);
        assertTrue(bar.isShown());
        assertFalse(cell.findViewById(com.tencent.news.R.id.left_bottom_label_bar).isShown());
        countsRead((ListItemBottomBar) bar);
        // the bar keeps the cell's side margin: its first icon starts where the cell's picture does, as a text cell's title
        int[] firstIcon = new int[2];
        int[] pictureAt = new int[2];
        ((ListItemBottomBar) bar).mCollectIv.getLocationInWindow(firstIcon);
        picture.getLocationInWindow(pictureAt);
        assertTrue(((ListItemBottomBar) bar).mCollectIv.isShown());
        assertEquals("the bar's first icon starts at the cell's margin", pictureAt[0], firstIcon[0]);
        com.tencent.news.ui.ArticleDetailFlowTest.png(home, "target/home-cell-bar.png");

        View multiCell = cellOf(list, multi);
        for (int id : new int[] {com.tencent.news.R.id.left_image, com.tencent.news.R.id.mid_image, com.tencent.news.R.id.right_image}) {
            View image = multiCell.findViewById(id);
            assertNotNull("a three-picture cell", image);
            waitFor("its pictures arrive from the server", () -> showsServerPhoto(image));
        }
        assertNull(multiCell.findViewById(com.tencent.news.R.id.c_list_bottom_common_bar));

        View videoCell = cellOf(list, video);
        View cover = videoCell.findViewById(com.tencent.news.R.id.recommend_focus_big_image_image);
        assertNotNull("a video cell", cover);
        waitFor("its cover arrives from the server", () -> showsServerPhoto(cover));
        assertTrue(cover.getHeight() > 0);
        assertTrue("its play button", videoCell.findViewById(com.tencent.news.R.id.recommend_focus_big_image_play).isShown());
        ListItemBottomBar videoBar = (ListItemBottomBar) videoCell.findViewById(com.tencent.news.R.id.c_list_bottom_common_bar);
        countsRead(videoBar);
        // its bar too starts where its video and its title do
        int[] titleAt = new int[2];
        videoBar.mCollectIv.getLocationInWindow(firstIcon);
        cover.getLocationInWindow(pictureAt);
        videoCell.findViewById(com.tencent.news.R.id.recommend_focus_title).getLocationInWindow(titleAt);
        assertTrue(videoBar.mCollectIv.isShown());
        assertEquals("the video bar's first icon starts at the video's edge", pictureAt[0], firstIcon[0]);
        assertEquals("the video bar's first icon starts at the title's edge", titleAt[0], firstIcon[0]);
        com.tencent.news.ui.ArticleDetailFlowTest.png(home, "target/home-video-bar.png");
    }

    /** The like bar's counts show whole, each before the next button's icon. */
    static void countsRead(ListItemBottomBar bar) {
        TextView[] counts = {bar.mCollectTv, bar.mCommentCountTv, bar.mLikeNumTv};
        View[] next = {bar.mCommentIcon, bar.mLikeIv, bar.mShareIconIv};
        for (int i = 0; i < counts.length; i++) {
            String text = counts[i].getText().toString();
            int[] count = new int[2];
            int[] icon = new int[2];
            counts[i].getLocationInWindow(count);
            next[i].getLocationInWindow(icon);
            assertTrue(text + " shows whole", counts[i].isShown() && counts[i].getWidth() >= counts[i].getPaint().measureText(text));
            assertTrue(text + " ends before the next icon", count[0] + counts[i].getWidth() <= icon[0]);
        }
    }

    /**
     * Every cell type the list's holder factory makes: the holder finds its views in its layout (no
     * blank row), and an item view binds one of the server's posts.
     */
    @Test
    public void everyCellTypeMakesItsHolder() throws Exception {
        SplashActivity home = startHome();
        androidx.recyclerview.widget.RecyclerView parent = new androidx.recyclerview.widget.RecyclerView(home);
        parent.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(home));
        Item post = serverItem("N0001");
        Item video = serverItem("N0016");
        String[] layouts = {"combination_image_layout", "direct_item_view_for_topic_holder_layout", "exclusive_boutique_layout",
                "exclusive_selected_layout", "list_item_interest_label", "topic_list_item_video_layout", "view_channel_detail_album",
                "view_direct_more_cell", "view_recommend_master_2", "view_tag_draw_cell", "news_list_item_checkable_singleimage2",
                "news_list_item_checkable_singleimage3", "news_list_item_half_bigimage", "news_list_item_simple_image3",
                "news_list_item_single_image_middle", "news_list_item_single_image_small", "news_list_item_singleimage3",
                "news_list_item_text_ellipse_layout", "news_list_item_tl_tag_challenge", "news_list_item_tl_tag_qa",
                "news_list_item_vertical_video", "news_list_staggered_image_3v4", "news_list_staggered_image_4v3",
                "news_lite_item_hot_event_delivery", "news_lite_item_topic_series", "q_with_a_multi_image", "q_with_a_single_image",
                "q_with_a_text", "qna_cheannel_news_list_item_question_bigimage", "news_list_item_singleimage2",
                "news_list_item_multiimage", "news_list_item_weibo_big_video"};
        for (String name : layouts) {
            int type = com.tencent.news.R.layout.class.getField(name).getInt(null);
            app.list.cell.BaseViewHolder holder = app.feed.holder.NewsListViewHolderFactory.createHolder(parent, type);
            assertFalse(name, holder instanceof app.ui.list.item.news.BlankViewHolder);
            Object layer = holder.itemView.getTag();
            if (layer instanceof app.list.item.ChannelChoiceApi) {
                boolean videoCell = layer instanceof app.weibo.listitem.bigvideo.BigVideoItemView;
                ((app.list.item.ChannelChoiceApi) layer).bindItem(videoCell ? video : post, "hobby_recommend", 0);
            }
        }
    }

    /** A topic's follow count, synced while a hot topic row is not bound yet, leaves the row (and the app) running. */
    @Test
    public void followCountSyncReachesAnUnboundHotTopicRow() throws Exception {
        SplashActivity home = startHome();
        androidx.recyclerview.widget.RecyclerView parent = new androidx.recyclerview.widget.RecyclerView(home);
        app.list.cell.BaseViewHolder holder = app.feed.holder.NewsListViewHolderFactory.createHolder(parent,
                com.tencent.news.R.layout.news_list_item_hot_topic_focus_h_list);
        com.tencent.news.model.SubSimpleItem count = new com.tencent.news.model.SubSimpleItem();
        count.setId("T0001");
        count.setTpJoinCount(3);
        app.focus.cache2.MyFocusCache.getInstance().notifySubCountChanged(java.util.Collections.singletonList(count));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(holder.itemView.getTag() instanceof app.news.list.item.HotTopicFocusHListViewHolder);
    }

    /**
     * A question shown as text names its first expert and the server's wording on the line under its
     * abstract.
     */
    @Test
    public void questionTextCellShowsItsExpertLine() throws Exception {
        SplashActivity home = startHome();
        androidx.recyclerview.widget.RecyclerView parent = new androidx.recyclerview.widget.RecyclerView(home);
        parent.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(home));
        Item question = serverItem("N0001");
        question.articletype = "12";
        question.expertInfo = new com.tencent.news.model.pojo.ExpertInfoList();
        question.expertInfo.wording = "回答了";
        com.tencent.news.model.pojo.ExpertInfo expert = new com.tencent.news.model.pojo.ExpertInfo();
        expert.nick = "晨跑的猫";
        question.expertInfo.expertList = java.util.Collections.singletonList(expert);
        app.list.cell.BaseViewHolder holder = app.feed.holder.NewsListViewHolderFactory.createHolder(parent,
                com.tencent.news.R.layout.qna_channel_news_list_item_question_text);
        ((app.list.item.ChannelChoiceApi) holder.itemView.getTag()).bindItem(question, "hobby_recommend", 0);
        android.widget.TextView line = holder.itemView.findViewById(com.tencent.news.R.id.expert_intro);
        assertEquals("晨跑的猫回答了  •  ", line.getText().toString());
        assertEquals(View.VISIBLE, line.getVisibility());
    }

    /**
     * A post whose label list, as the server sends it, holds an empty (null) entry before its label
     * shows its row with that label on the line under the title.
     */
    @Test
    public void cellWithANullEntryInItsLabelsShowsTheLabel() throws Exception {
        SplashActivity home = startHome();
        androidx.recyclerview.widget.RecyclerView parent = new androidx.recyclerview.widget.RecyclerView(home);
        parent.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(home));
        Item item = serverItem("N0002");
        item.labelList = com.tencent.news.model.GsonProvider.getFullGson().fromJson(
                "[null, {\"word\":\"热门\",\"type\":1}]", com.tencent.news.model.pojo.ListItemLeftBottomLabel[].class);
        app.list.cell.BaseViewHolder holder = app.feed.holder.NewsListViewHolderFactory.createHolder(parent,
                com.tencent.news.R.layout.news_list_item_singleimage2);
        ((app.list.item.ChannelChoiceApi) holder.itemView.getTag()).bindItem(item, "hobby_recommend", 0);
        TextView labels = holder.itemView.findViewById(com.tencent.news.R.id.m_news_list_left_bottom_label);
        assertEquals(View.VISIBLE, labels.getVisibility());
        assertTrue(labels.getText().toString(), labels.getText().toString().startsWith("热门"));
    }

    /**
     * An entertainment cell whose name colour the server gives as pure blue (255, fewer than six hex
     * digits) shows its name in that blue.
     */
    @Test
    public void entertainmentCellShowsAPureBlueName() throws Exception {
        SplashActivity home = startHome();
        androidx.recyclerview.widget.RecyclerView parent = new androidx.recyclerview.widget.RecyclerView(home);
        parent.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(home));
        Item item = serverItem("N0001");
        item.cellContent = new com.tencent.news.model.pojo.CellContentItem[2];
        for (int i = 0; i < 2; i++) {
            com.tencent.news.model.pojo.CellContentItem cell = new com.tencent.news.model.pojo.CellContentItem();
            cell.cellName = "榜单" + i;
            cell.nameColor = "255";
            cell.titleDayColor = cell.titleNightColor = cell.descColor = "0";
            item.cellContent[i] = cell;
        }
        app.listitem.iconcell.EntertainmentCellViewHolder holder = new app.listitem.iconcell.EntertainmentCellViewHolder(
                app.feed.holder.UnderlineCellFactory.createUnderline(home, parent,
                        com.tencent.news.R.layout.news_list_item_cell_for_entertrainment_list), home);
        holder.bindItem(item, "hobby_recommend");
        assertEquals("榜单0", holder.btnOneName.getText().toString());
        assertEquals(0xff0000ff, holder.btnOneName.getCurrentTextColor());
    }

    /** A question whose answer carries one picture gets the answer cell with that picture, not the text answer cell. */
    @Test
    public void questionWithAOnePictureAnswerGetsThePictureAnswerCell() throws Exception {
        startHome();
        Item question = serverItem("N0001");
        question.articletype = "12";
        question.picShowType = 36;
        question.qWithAAnswerItem = serverItem("N0002");
        question.qWithAAnswerItem.getAnswerComment().setReplyContent("先揉面再发酵");
        assertEquals(com.tencent.news.R.layout.q_with_a_single_image,
                app.feed.holder.CellViewFactory.createCellByItem(question).getViewType());
    }

    /** The icon cells (one icon, two lines, entertainment) in the night theme show the server's night icon (a 32 x 32 picture here), not its day icon. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void iconCellShowsItsNightIconAtNight() throws Exception {
        SplashActivity home = startHome();
        assertTrue(app.util.ThemeManager.getInstance().isNightMode());
        androidx.recyclerview.widget.RecyclerView parent = new androidx.recyclerview.widget.RecyclerView(home);
        parent.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(home));
        Item item = serverItem("N0001");
        com.tencent.news.model.pojo.CellContentItem cell = new com.tencent.news.model.pojo.CellContentItem();
        cell.cellName = "榜单";
        cell.cellIcon = server.getBaseUrl() + "/img/photo1.png";
        cell.cellIconNight = server.getBaseUrl() + "/img/avatar1.png";
        item.cellContent = new com.tencent.news.model.pojo.CellContentItem[] {cell};
        app.listitem.iconcell.IconTextOneCell holder = new app.listitem.iconcell.IconTextOneCell(
                app.feed.holder.UnderlineCellFactory.createUnderline(home, parent,
                        com.tencent.news.R.layout.news_list_item_cell_for_icon_with_text_one_new), home);
        holder.bindItem(item, "hobby_recommend");
        waitFor("an icon arrives from the server", () -> shown(holder.btnOneImage) != null && shown(holder.btnOneImage).getWidth() > 8);
        assertEquals("the night icon", 32, shown(holder.btnOneImage).getWidth());
        cell.nameColor = cell.titleDayColor = cell.titleNightColor = cell.descColor = "0";
        item.cellContent = new com.tencent.news.model.pojo.CellContentItem[] {cell, cell};
        app.listitem.iconcell.IconTextTwoLineCell twoLines = new app.listitem.iconcell.IconTextTwoLineCell(
                app.feed.holder.UnderlineCellFactory.createUnderline(home, parent,
                        com.tencent.news.R.layout.news_list_item_cell_for_icon_with_text_two), home);
        twoLines.bindItem(item, "hobby_recommend");
        app.listitem.iconcell.EntertainmentCellViewHolder entertainment = new app.listitem.iconcell.EntertainmentCellViewHolder(
                app.feed.holder.UnderlineCellFactory.createUnderline(home, parent,
                        com.tencent.news.R.layout.news_list_item_cell_for_entertrainment_list), home);
        entertainment.bindItem(item, "hobby_recommend");
        waitFor("the other cells' icons arrive", () -> shown(twoLines.btnOneImage) != null && shown(twoLines.btnOneImage).getWidth() > 8
                && shown(entertainment.btnOneImage) != null && shown(entertainment.btnOneImage).getWidth() > 8);
        assertEquals("the two-line cell's night icon", 32, shown(twoLines.btnOneImage).getWidth());
        assertEquals("the entertainment cell's night icon", 32, shown(entertainment.btnOneImage).getWidth());
    }

    /** A chat-box card with one picture shows that picture. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void chatBoxCardShowsItsOnePicture() throws Exception {
        SplashActivity home = startHome();
        Item item = serverItem("N0001");
        item.picShowType = 1000016;
        assertEquals(1, item.getThumbnails_qqnews().length);
        app.news.list.item.SingleImageChatBoxItemView card = new app.news.list.item.SingleImageChatBoxItemView(home);
        card.bindItem(item, "hobby_recommend", 0);
        waitFor("the card's picture arrives from the server", () -> showsServerPhoto(card.image));
    }

    /** A vote the user has cast shows each option's share and count from the item's tallies (TNVoteView). */
    @Test
    public void castVoteShowsEachOptionsShareAndCount() throws Exception {
        SplashActivity home = startHome();
        Item item = serverItem("N0001");
        item.voteList = new ArrayList<>();
        for (int count : new int[] {1, 3}) {
            com.tencent.news.model.pojo.VoteModel option = new com.tencent.news.model.pojo.VoteModel(android.os.Parcel.obtain());
            option.id = "option" + count;
            option.count = count;
            item.voteList.add(option);
        }
        item.isVoted = 1;
        item.optionId = "option3";
        com.tencent.news.ui.view.TNVoteView vote = new com.tencent.news.ui.view.TNVoteView(home);
        vote.setItem(item);
        assertEquals("25% | 1", ((TextView) vote.voteItems[0].findViewById(com.tencent.news.R.id.tv_score)).getText().toString());
        assertEquals("75% | 3", ((TextView) vote.voteItems[1].findViewById(com.tencent.news.R.id.tv_score)).getText().toString());
    }
}
