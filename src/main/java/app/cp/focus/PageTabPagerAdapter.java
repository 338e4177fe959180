/*
 * ViewPager adapter for a CP's page tabs, backed by a PageTabFragmentCache built on the same
 * FragmentManager. It holds the CP, the detail channel id and the header's maximum scroll.
 * createIntent packs these into each tab's argument bundle, and the key set depends on the tab's
 * channel. getItemPosition reports POSITION_NONE for every page, so each page is rebuilt when the
 * data changes.
 */
package app.cp.focus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.cp.type.OmChannelIds;
import app.list.item.GuestUtils;
import app.news.channel.page.CachedFragmentPagerAdapter;

import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.cp.model.PageTabItemWrapper;

import androidx.fragment.app.FragmentManager;

public class PageTabPagerAdapter extends CachedFragmentPagerAdapter<PageTabItemWrapper> {

    /**
     * Public fields read inside createIntent, so a new value affects only tabs created after the
     * change.
     */
    public CpInfo cpInfo;
    public int headMaxScroll;
    public String detailChlid;

    /**
     * Returns the base adapter's current fragment.
     */
    public Object getFragmentCache() {
        return getCurrentFragment();
    }

    public PageTabPagerAdapter(Context context, FragmentManager fm, CpInfo cpInfo, String detailChlid, int headMaxScroll) {
        super(context, fm, new PageTabFragmentCache(fm));
        this.cpInfo = cpInfo;
        this.detailChlid = detailChlid;
        this.headMaxScroll = headMaxScroll;
    }

    @Override
    public CachedFragmentPagerAdapter.CacheItem createItem(PageTabItemWrapper item) {
        return recycleCache.obtainItem(item , null);
    }

    @Override
    public Intent createIntent(PageTabItemWrapper item, int index) {
        Intent intent = new Intent();
        // Article and video tabs share one bundle that includes guest_base_tab_id set to the
        // channel and the CP under cp_info. cpInfo must be non-null here and in every other branch
        // except small video.
        if (OmChannelIds.CHANNEL_ARTICLE.equals(item.getChannel())
                || OmChannelIds.CHANNEL_VIDEO.equals(item.getChannel())) {
            Bundle bundle = new Bundle();
            bundle.putString("omChannelId", cpInfo.getChlid());
            bundle.putString("com.tencent_news_detail_chlid", detailChlid);
            bundle.putInt("position", index);
            bundle.putString("guest_base_tab_id",item.getChannel());
            bundle.putInt("head_max_scroll", headMaxScroll);
            bundle.putSerializable("cp_info", cpInfo);
            intent.putExtras(bundle);

        }  else if (OmChannelIds.CHANNEL_WEIBO.equals(item.getChannel())) {
            // Weibo tabs get the article keys minus guest_base_tab_id.
            Bundle bundle = new Bundle();
            bundle.putString("omChannelId", cpInfo.getChlid());
            bundle.putString("com.tencent_news_detail_chlid", detailChlid);
            bundle.putInt("position", index);
            bundle.putInt("head_max_scroll", headMaxScroll);
            bundle.putSerializable("cp_info", cpInfo);
            intent.putExtras(bundle);

        }  else if (OmChannelIds.CHANNEL_QA.equals(item.getChannel())) {
            // QA tabs get exactly the weibo bundle.
            Bundle bundle = new Bundle();
            bundle.putString("omChannelId", cpInfo.getChlid());
            bundle.putString("com.tencent_news_detail_chlid", detailChlid);
            bundle.putInt("position", index);
            bundle.putInt("head_max_scroll", headMaxScroll);
            bundle.putSerializable("cp_info", cpInfo);
            intent.putExtras(bundle);

        }  else if (OmChannelIds.CHANNEL_SMALLVIDEO.equals(item.getChannel())) {
            Bundle bundle = new Bundle();
            // Reads the chlid and uin fields directly under the keys chlid and coral_uin, with
            // empty strings for a null cpInfo, and tags the page type as om.
            bundle.putString("chlid", cpInfo == null ? "" : cpInfo.chlid);
            bundle.putString("coral_uin", cpInfo == null ? "" : cpInfo.uin);
            bundle.putString("type", "om");
            bundle.putInt("position", index);
            bundle.putString("com.tencent_news_detail_chlid", detailChlid);
            bundle.putInt("head_max_scroll", headMaxScroll);
            bundle.putSerializable("cp_info", cpInfo);
            intent.putExtras(bundle);

        }  else if (OmChannelIds.CHANNEL_ENJOYSHOW.equals(item.getChannel())) {
            Bundle bundle = new Bundle();
            bundle.putString("omChannelId", cpInfo.getChlid());
            // Enjoyshow tabs pass the CP under guest_info instead of cp_info and mark the page as
            // not waterfall.
            bundle.putBoolean("water_fall_page_type", false);
            bundle.putInt("head_max_scroll", headMaxScroll);
            bundle.putInt("position", index);
            bundle.putString("com.tencent_news_detail_chlid", detailChlid);
            bundle.putString("guest_base_tab_id", item.getChannel());
            bundle.putSerializable("guest_info", cpInfo);
            intent.putExtras(bundle);

        }  else if (OmChannelIds.CHANNEL_ALL.equals(item.getChannel())) {
            // The all tab gets exactly the enjoyshow bundle.
            Bundle bundle = new Bundle();
            bundle.putString("omChannelId", cpInfo.getChlid());
            bundle.putBoolean("water_fall_page_type", false);
            bundle.putInt("head_max_scroll", headMaxScroll);
            bundle.putInt("position", index);
            bundle.putString("com.tencent_news_detail_chlid", detailChlid);
            bundle.putString("guest_base_tab_id", item.getChannel());
            bundle.putSerializable("guest_info", cpInfo);
            intent.putExtras(bundle);

        } else {
            Bundle bundle = new Bundle();
            // Other channels get a guest object converted from the CP, plus the CP's tab item at
            // this index.
            bundle.putSerializable("guest_info", GuestUtils.cpInfoToGuest(cpInfo));
            bundle.putSerializable("page_tab_item", cpInfo.getTabItem(index));
            bundle.putInt("head_max_scroll", headMaxScroll);
            bundle.putString("com.tencent_news_detail_chlid", detailChlid);
            bundle.putInt("position", index);
            bundle.putSerializable("cp_info", cpInfo);
            intent.putExtras(bundle);
        }

        return  intent;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells ViewPager the item is gone, so notifyDataSetChanged discards and
        // recreates each page.
        return POSITION_NONE;
    }
}
