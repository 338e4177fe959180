/*
 * Extends the channel list adapter to report article exposures. On every scroll it collects the
 * items now on screen and reports only those missing from the previous on-screen set. Items that
 * scroll off are dropped from that set, so they are reported again when they return. exposedItems
 * carries the set between scroll callbacks, and positions are data indices with header rows
 * subtracted.
 */
package app.list.adapter;

import android.content.Context;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import androidx.annotation.NonNull;

import app.channel.content.AbsChannelContentView;
import app.valtalio.CommonParams;
import app.core.lib.util.DeviceConfig;
import pushback.PushBackHelper;

import java.util.ArrayList;
import java.util.List;

public class PushGroupedAdapter extends ChannelListAdapter {

    public static final String TAG33 = "PushGroupedAdapter";
    /**
     * Items on screen at the last scroll. Membership uses List.contains, which compares with
     * equals.
     */
    public List<Item> exposedItems = new ArrayList<Item>();

    public PushGroupedAdapter(Context context, PullRefreshRecyclerView pullRefreshLv, AbsChannelContentView abschl) {
        super(context, pullRefreshLv,abschl);
    }

    @Override
    public void onScroll(RecyclerViewEx pullRefreshListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(pullRefreshListView, firstVisibleItem, visibleItemCount, totalItemCount);

        List<Item> newAddExposed = new ArrayList<Item>();
        List<Item> shouldeExposed = new ArrayList<Item>();
        List<Item> willRemove = new ArrayList<Item>();

        int headCount = pullRefreshListView.getHeaderViewsCount();

        // Converts list positions to data indices. For example, with 2 headers, first visible 1
        // and last visible 6, vs is 0 and ve is 4.
        int vs = Math.max(0, pullRefreshListView.getFirstVisiblePosition() - headCount);
        int ve = pullRefreshListView.getLastVisiblePosition() - headCount;
        // 遇到越界的位置即停止收集
        for (int i = vs; i <= ve && i >= 0 && i < super.getDataCount(); i++) {
            Item mItem = super.getItemAt(i);
            if (null != mItem) {
                shouldeExposed.add(mItem);
            }
        }

        //找出需要新上报的
        for(Item item : shouldeExposed) {
            // Adding while scanning means an item that appears twice in shouldeExposed is reported
            // once.
            if(exposedItems.contains(item)) {
                continue;
            }
            exposedItems.add(item);
            newAddExposed.add(item);
        }

        //找到不再可视的 item
        for(Item item : exposedItems){
            // Removals are collected first, because removing from exposedItems while iterating it
            // with for-each would throw ConcurrentModificationException.
            if(!shouldeExposed.contains(item)) {
                willRemove.add(item);
            }
        }

        //删除不可视的 item;
        for(Item willremo : willRemove){
            exposedItems.remove(willremo);
        }

        for(Item itemForExpo : newAddExposed) {
            int pos = indexOfItem(itemForExpo);
            // An item not found gives a negative index, which is reported as position 0.
            pos = pos<0 ? 0 : pos;
            reportExposure(itemForExpo, pos);
        }
    }


    //文章曝光上报
    private void reportExposure(@NonNull Item item, int pos) {
        //上报
        DeviceConfig.isDebugMode();
        // The event carries the news id, the article type and the data position.
        PropertiesSafeWrapper params = PushBackHelper.createProperties(PushBackHelper.iconName);
        params.put("news_id", item.getId());
        params.put("article_type", item.getArticletype());
        params.put("position", pos);
        CommonParams.reportEventForced(Application.getInstance().getApplicationContext(),
                "boss_push_grouped_page_article_exposure", params);
    }
}
