/*
 * Cached fragment pager adapter for the guest tab pages. Each PageTabItemWrapper becomes a cached
 * item, and createIntent packs that tab's channel together with the guest user, interaction id,
 * channel id and start-channel flag that every page shares. FocusUserFragment.getIntentData reads
 * the same keys back, so a key renamed here must also be renamed there.
 */
package g.p.e0.n2.m0.e.c.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.news.ui.cp.model.PageTabItemWrapper;

import androidx.fragment.app.FragmentManager;

import app.news.channel.page.CachedFragmentPagerAdapter;
import app.focus.page.FragmentCacheAdapter;

public class GuestTabAdapter extends CachedFragmentPagerAdapter<PageTabItemWrapper> {
    public String guestUserId;
    public String channelId;
    public int interactId;
    public boolean startChannel;

    public GuestTabAdapter(Context context, FragmentManager fragmentManager2, String userId, boolean isStartChannel, String chlid, int i2) {
        super(context, fragmentManager2, new FragmentCacheAdapter(fragmentManager2));
        this.guestUserId = userId;
        this.channelId = chlid;
        this.interactId = i2;
        this.startChannel = isStartChannel;
    }

    @Override
    public CachedFragmentPagerAdapter.CacheItem createItem(PageTabItemWrapper pageTabItemWrapper) {
        // Cache items come from the shared recycle cache, keyed by the tab wrapper, with no extra
        // argument.
        return recycleCache.obtainItem(pageTabItemWrapper, null);
    }

    @Override
    public Intent createIntent(PageTabItemWrapper pageTabItemWrapper, int i2) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Only tabid changes from tab to tab; the other four extras are the constructor values,
        // copied into every page.
        bundle.putString("tabid", pageTabItemWrapper.getChannel());
        bundle.putString("guest_user_id", this.guestUserId);
        bundle.putInt("guest_interact_id", this.interactId);
        bundle.putString("com.tencent_news_detail_chlid", this.channelId);
        bundle.putBoolean("isStartChannel", this.startChannel);
        intent.putExtras(bundle);
        return intent;
    }

    // POSITION_NONE: pages are always recreated when the data set changes
    @Override
    public int getItemPosition(Object obj) {
        return -2;
    }
}
