/*
 * Banner of list items that opens the item for the page index it is given. URLs with the
 * qqnewslite: prefix go through ElraVelUtil's internal jump, and any other item opens a detail
 * intent built by ListItemHelper. An ItemHolderAdapter bound to the base view's pager supplies the
 * pages.
 */
package com.tencent.news.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.news.banner.BaseBannerView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.channel.list.ItemHolderAdapter;
import app.elravel.ElraVelUtil;
import app.util.CollectionUtils2;
import widget.banner.BannerPagerAdapter;

/**
 * 资讯列表的大banner
 */
public class NewsListItemBannerView extends BaseBannerView<Item> {
    public NewsListItemBannerView(@NonNull Context context) {
        super(context);
    }

    public NewsListItemBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsListItemBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onPageChanged(int index) {
        // The index is checked against the base class's dataSize and not dataList.size(), so the
        // two have to agree for get(index) to stay in range.
        if(!CollectionUtils2.isEmpty(dataList) && (dataSize > index)){
            Item item = dataList.get(index);
            String url = item.url;
            if (!TextUtils.isEmpty(url) && url.startsWith("qqnewslite:")) {
                ElraVelUtil.startInternalJump(context, url);
            } else {
                // Both the banner's name and the page index are passed into the detail intent.
                Intent intent = ListItemHelper.createDetailIntent(context, item, name, item.getTitle(), index);
                context.startActivity(intent);
            }
        }
    }

    @NonNull
    @Override
    public BannerPagerAdapter createAdapter() {
        return new ItemHolderAdapter(context, viewPager);
    }
}
