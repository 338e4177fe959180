/*
 * Feeds user center entries to a banner pager: each bindItem call wraps the given view in a new
 * UserCenterBannerViewHolder, binds the entry to it and returns that holder.
 */
package guest.page.adapter;

import android.content.Context;
import android.view.View;

import com.tencent.news.ui.my.model.UserCenterEntry;
import com.tencent.news.ui.view.ViewPagerEx;

import g.p.e0.n2.m0.usercenter.UserCenterBannerViewHolder;
import widget.banner.BannerPagerAdapter;

public class UserCenterPagerAdapter extends BannerPagerAdapter<UserCenterEntry, UserCenterBannerViewHolder> {

    public UserCenterPagerAdapter(Context context, ViewPagerEx mViewPager) {
        super(context, mViewPager);
    }

    @Override
    public UserCenterBannerViewHolder bindItem(View convertView, UserCenterEntry item) {
        UserCenterBannerViewHolder holder = new UserCenterBannerViewHolder(convertView,context);
        holder.bind(item);
        return holder;
    }
}
