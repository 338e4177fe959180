/*
 * Supplies banner pages for a ViewPagerEx. For each Item the base pager adapter hands over,
 * bindItem wraps the page's content view in a new BannerImageViewHolder, binds the item to it and
 * returns it.
 */
package app.channel.list;

import android.content.Context;
import android.view.View;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.view.ViewPagerEx;

import app.list.item.BannerImageViewHolder;
import widget.banner.BannerPagerAdapter;

public class ItemHolderAdapter extends BannerPagerAdapter<Item, BannerImageViewHolder> {

    public ItemHolderAdapter(Context context, ViewPagerEx viewPager) {
        super(context, viewPager);
    }

    @Override
    public BannerImageViewHolder bindItem(View contentView, Item item) {
        BannerImageViewHolder viewHolder = new BannerImageViewHolder(contentView, context);
        viewHolder.bindItem(item);
        return viewHolder;
    }

}
