/*
 * Builds the guest page's tab pager, whose pages come from a GuestFragmentCache tied to the same
 * FragmentManager. For album and dynamic tabs, each tab's Intent carries the guest's user id, the
 * fall-page flag, the tab id, the head scroll height and the detail channel id. The public fields
 * are read each time createIntent runs, so changing them affects only intents built afterwards.
 */
package app.guest.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.ui.cp.model.PageTabItemWrapper;

import app.news.channel.page.CachedFragmentPagerAdapter;
import app.guest.constant.GuestChannelKeys;
import app.guest.tab.GuestFragmentCache;

import androidx.fragment.app.FragmentManager;

public class GuestTabAdapter extends CachedFragmentPagerAdapter<PageTabItemWrapper> {

    public GuestInfo guestInfo;
    public String detailChannelId;
    public int headMaxScroll;
    public boolean albumFallPageType;

    public GuestTabAdapter(Context context, FragmentManager fm, GuestInfo guestInfo, String detailChannelId,
                           int headMaxScroll, boolean fallPage) {
        super(context, fm, new GuestFragmentCache(fm));
        this.guestInfo = guestInfo;
        this.detailChannelId = detailChannelId;
        this.headMaxScroll = headMaxScroll;
        this.albumFallPageType = fallPage;
    }

    public Object newPageFactory() {
        return getCurrentFragment();
    }

    @Override
    public CacheItem createTabInfo(PageTabItemWrapper item) {
        return tabInfoFactory.create(item, null);
    }

    @Override
    public CacheItem createItem(PageTabItemWrapper item) {
        return createTabInfo(item);
    }

    @Override
    public Intent createIntent(PageTabItemWrapper item, int type) {
        Intent intent = new Intent();
        String pageId = item.getChannel();
        // Without guest info no Intent is made at all, so callers receive null instead of an empty
        // Intent.
        if (guestInfo == null) {
            return null;
        }

        // Only album and dynamic tabs get extras; any other channel gets an empty Intent.
        if (GuestChannelKeys.ALBUM_CHANNEL.equals(pageId)
                || GuestChannelKeys.DYNAMIC_CHANNEL.equals(pageId)) {
            Bundle bundle = new Bundle();
            bundle.putString("album_user_id", guestInfo.getUserId());
            bundle.putBoolean("album_fall_page_type", albumFallPageType);
            bundle.putString("guest_base_tab_id", pageId);
            bundle.putInt("head_max_scroll", headMaxScroll);
            bundle.putString("com.tencent_news_detail_chlid", detailChannelId);
            intent.putExtras(bundle);
        }
        return intent;
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so on notifyDataSetChanged the ViewPager treats every
        // page as gone and recreates it.
        return -2;
    }

}
