/*
 * Chooses a row layout for each item and binds items to those rows. getNormalItemType sorts items
 * into three types and stamps a report show type on the item as it does so.
 * getLayoutViewByViewType builds a ChannelChoiceApi for the type, stores it as the tag of its view
 * and wraps that view in a row with a divider. bindViewTag later reads that tag back and passes it
 * the item and position.
 */
package cp.worthread;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.common.ListItemUnderline;

import app.list.item.ChannelChoiceApi;
import app.list.adapter.BaseUserCenterAdapter;
import app.news.list.bottombar.ListBottomBar;
import app.news.list.bottombar.NewsBottomBarItem;
import app.core.lib.util.DeviceConfig;

import java.util.List;

/**
 * 值得点 或 值得感兴趣 的Adapter
 */

public class WorthReadAdapter extends BaseUserCenterAdapter {
    public static final String TAG = "TestProteus";
    /**
     * 关注页面
     */
    public boolean isHobby;
    public String channel;

    public boolean isLoaded;

    public static final String PROTEUS_TYPE = "3";

    public static final int TYPE_NULL_ITEM = 10;
    public static final int TYPE_HOBBY = 0;         //兴趣
    public static final int TYPE_NORMAL2 = 20;
    public static final int TYPE_SPECIAL = 30;

    /**
     * isHobby is passed into each ListBottomBar this adapter creates, and isLoaded starts false.
     */
    public WorthReadAdapter(Context context, String channel, boolean isHobby) {
        super(context);
        this.channel = channel;
        this.isHobby = isHobby;
        isLoaded = false;
    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public View getLayoutViewByViewType(ViewGroup parent, int viewType) {
        ChannelChoiceApi channelChoiceApiTemp;
        // TYPE_NULL_ITEM and any unlisted type fall to the default branch and get the same
        // ListBottomBar as TYPE_NORMAL2.
        switch (viewType) {
            case TYPE_NORMAL2:
                channelChoiceApiTemp = new ListBottomBar(context, isHobby, "hobby_user_center");
                break;
            case TYPE_HOBBY:
                channelChoiceApiTemp = new NewsBottomBarItem(context);
                break;
            default:
                channelChoiceApiTemp = new ListBottomBar(context, isHobby, "hobby_user_center");
                break;
        }
        View view = channelChoiceApiTemp.getView2();
        // This tag is what bindViewTag reads back to bind an item to the row.
        view.setTag(channelChoiceApiTemp);
        ListItemUnderline root = new ListItemUnderline(context);
        // Draws a 6dp divider in color_f4f6f8 under each row.
        root.setUnLine(R.color.color_f4f6f8, 0, 0, DeviceConfig.dpToPx(6));
        root.showDivider();
        root.setContentView(view);
        return root;
    }

    @Override
    public int getNormalItemType(int position) {
        Item item = getItem(position);
        // A null item still gets its own type, TYPE_NULL_ITEM, and no item field is written for
        // it.
        if (item == null) {
            return TYPE_NULL_ITEM;
        }
        // Text-layout items report show type 5 and use TYPE_HOBBY; all others report 1 and use
        // TYPE_NORMAL2. Each type lookup therefore also writes to the item.
        if (ListItemHelper.shouldUseTextLayout(item)) {
            item.setReportShowType(5);
            return TYPE_HOBBY;
        }
        item.setReportShowType(1);
        return TYPE_NORMAL2;
    }

    @Override
    public RecyclerViewHolderEx onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutViewByViewType(parent, viewType);
        return new RecyclerViewHolderEx(view);
    }

    @Override
    public void setData(List<Item> data) {
        super.setData(data);
    }

    @Override
    public void bindViewTag(View convertView, Item item, int listviewPostion) {
        // Binding is skipped when the view or its stored ChannelChoiceApi tag is missing.
        if (convertView == null) {
            return;
        }
        ChannelChoiceApi channelChoiceApi = (ChannelChoiceApi) convertView.getTag();
        if (channelChoiceApi == null) {
            return;
        }
        channelChoiceApi.bindItem(item, "hobby_user_center", listviewPostion);
    }
}
