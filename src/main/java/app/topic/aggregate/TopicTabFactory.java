/*
 * Pager adapter for the topic aggregate page. Each tab comes from a PageTabItemWrapper. Fragments
 * are created and pooled by a TopicAggregateCacheManager bound to the same FragmentManager. Each
 * page receives an Intent carrying the topic Item, the channel, topic and article ids and the
 * header's maximum scroll.
 */
package app.topic.aggregate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.cp.model.PageTabItemWrapper;

import app.news.channel.page.CachedFragmentPagerAdapter;
import app.topic.aggregate.data.TopicAggregateCacheManager;

import androidx.fragment.app.FragmentManager;

/**
 *  话题聚合页
 */
public class TopicTabFactory extends CachedFragmentPagerAdapter<PageTabItemWrapper> {

    public Item item;
    public float headMaxScroll;
    public String channelId;
    public String topicId;
    public String articleId;

    public TopicTabFactory(Context context, FragmentManager fm, Item item, float maxScroll,
                    String channelId, String topicId, String articleId) {
        // Each adapter gets its own cache manager, so pooled fragments are not shared between
        // adapters.
        super(context, fm, new TopicAggregateCacheManager(fm));
        this.item = item;
        this.headMaxScroll = maxScroll;
        this.channelId = channelId;
        this.topicId = topicId;
        this.articleId = articleId;
    }

    /**
     * Returns the current fragment, not the topic item.
     */
    public Object getData() {
        return getCurrentFragment();
    }

    @Override
    public CacheItem createItem(PageTabItemWrapper data) {
        // No extra argument is passed; the recycle cache decides whether a pooled fragment is
        // reused.
        return recycleCache.obtainItem(data, null);
    }

    @Override
    public Intent createIntent(PageTabItemWrapper tabItem, int position) {
        Intent intent = new Intent();
        Bundle args = new Bundle();
        args.putSerializable("com.tencent.news.detail", item);
        // Both tabid and news_chlid_channel carry the tab's channel. The page URL goes into the
        // intent itself rather than into the bundle.
        args.putString("tabid", tabItem.getChannel());
        args.putString("news_chlid_channel", tabItem.getChannel());
        args.putFloat("head_max_scroll", headMaxScroll);
        args.putString("com.tencent_news_detail_chlid", channelId);
        args.putString("topic_id", topicId);
        args.putString("article_id", articleId);
        intent.putExtra("news_channel_url", tabItem.getUrl());
        intent.putExtras(args);
        return intent;
    }

    /*
     * 始终返回 POSITION_NONE，让页面重新创建而不复用已有的 Fragment
     */
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }
}
