/*
 * Pages a guest's tabs using a GuestPageTabAdapter as its fragment cache. For each tab it builds
 * an Intent whose extras depend on the channel, carrying the stored channel id and the page
 * position to the all and enjoyshow tabs.
 */
package guest.page.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.ui.cp.model.PageTabItemWrapper;

import androidx.fragment.app.FragmentManager;

import app.news.channel.page.CachedFragmentPagerAdapter;

public class GuestPagerAdapter extends CachedFragmentPagerAdapter<PageTabItemWrapper> {

    public int tabIndex;
    public String chlid;
    public GuestInfo guestInfo;


    public GuestPagerAdapter(Context context, FragmentManager fm, GuestInfo guestInfo, String chlid, int position) {
        super(context, fm, new GuestPageTabAdapter(fm));
        this.guestInfo = guestInfo;
        this.chlid = chlid;
        tabIndex = position;
    }

    @Override
    public CacheItem createItem(PageTabItemWrapper options) {
        // Each item is obtained from the tab recycle cache handed to the base class in the
        // constructor, with null as the second argument.
        return recycleCache.obtainItem(options, null);
    }

    @Override
    public Intent createIntent(PageTabItemWrapper item, int position) {
        Intent intent = new Intent();
        String channel = item.getChannel();
        // guest_all gets the worth-read flag; guest_enjoyshow gets the waterfall flag with caching
        // off; guest_comment and unknown channels get an empty bundle. A null channel falls to the
        // last branch, since equals is called on the literal.
        if ("guest_all".equals(channel)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("worth_read_page_type", true);
            bundle.putString("com.tencent_news_detail_chlid", chlid);
            bundle.putInt("position",position);
            intent.putExtras(bundle);
        } else if ("guest_comment".equals(channel)) {
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
        } else if ("guest_enjoyshow".equals(channel)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("water_fall_page_type", true);
            bundle.putBoolean("water_fall_need_cache", false);
            bundle.putString("com.tencent_news_detail_chlid", chlid);
            bundle.putInt("position", position);
            intent.putExtras(bundle);
        } else {
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
        }
        return intent;
    }

    @Override
    public int getItemPosition(Object object) {
        //为了让fragment刷新，在数据改变时这个方法要return POSITION_NONE
        return POSITION_NONE;
    }

    public Object getCurrentPage() {
        return getCurrentFragment();
    }
}
