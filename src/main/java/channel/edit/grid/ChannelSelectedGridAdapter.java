/*
 * Base drag-grid adapter for ChannelInfo entries. setChannels copies a list in and drops any
 * channel whose id is a default channel id. Each cell is inflated once, then on every bind it is
 * reset to the normal colour and background, given an optional new or recommend badge, and given a
 * location icon when it is the local city channel. Subclasses reuse getViewFor, bindItem and
 * isCurrentChannel, and read selectedId, which starts empty.
 */
package channel.edit.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.ui.menusetting.view.DragDropGridView;

import app.channel.data.ChannelDataManager;
import app.channel.data.ChannelDefaults;
import channel.menu.text.ChannelTextSizer;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChannelSelectedGridAdapter extends DragDropGridView.DragAdapter {
    public ArrayList<ChannelInfo> channels = new ArrayList<>();
    public Context context;
    /**
     * Fetched once at construction and never reassigned here; if it is null, no cell gets the
     * location icon.
     */
    public ChannelInfo currentChannel = ChannelDataManager.getInstance().getLocalCityChannel();
    public String selectedId = "";

    public static class ChannelItemHolder {
        public ImageView addImage;
        public TextView channelName;
        public LinearLayout layout;
        public ImageView newTip;
        public ImageView selectTip;
    }

    public ChannelSelectedGridAdapter() {
    }

    public ChannelSelectedGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemPosition(Object item) {
        return 0;
    }

    @Override
    public boolean isItemMovable(int i) {
        // Movability follows the data manager's removal rule for the channel at that position.
        return ChannelDataManager.getInstance().canRemoveChannel(((ChannelInfo) getItem(i)).getChannelId());
    }

    @Override
    public long getItemId(int i) {
        // All items share id 0.
        return 0;
    }

    private void removeHiddenChannels(List<ChannelInfo> list) {
        if (list != null) {
            Iterator<ChannelInfo> it = list.iterator();
            while (it.hasNext()) {
                ChannelInfo channelInfo = it.next();
                // The caller's list is filtered in place, so default-id entries disappear from
                // that list too, not only from this adapter; null entries are kept.
                if (channelInfo != null && ChannelDefaults.getDefaultChannelIds().contains(channelInfo.getChannelId())) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public int getCount() {
        return this.channels.size();
    }

    @Override
    public Object getItem(int i) {
        return this.channels.get(i);
    }

    public void setChannels(List<ChannelInfo> list) {
        // Clearing first means the new list replaces the old one rather than appending to it; no
        // redraw is triggered here.
        this.channels.clear();
        removeHiddenChannels(list);
        this.channels.addAll(list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View viewFor = getViewFor(getItem(i), view, viewGroup);
        ClickReporter.getInstance().reportView(i, view, viewGroup, getItemId(i));
        return viewFor;
    }

    @Override
    public View getViewFor(Object item, View view, ViewGroup viewGroup) {
        ChannelItemHolder channelItemHolder;
        View itemView = view;
        if (itemView == null) {
            itemView = LayoutInflater.from(this.context).inflate(R.layout.custom_menu_btn, viewGroup, false);
            channelItemHolder = new ChannelItemHolder();
            channelItemHolder.layout = (LinearLayout) itemView.findViewById(R.id.custom_menu_btn_layout);
            channelItemHolder.channelName = (TextView) itemView.findViewById(R.id.channel_item);
            channelItemHolder.newTip = (ImageView) itemView.findViewById(R.id.new_channel_tips);
            channelItemHolder.selectTip = (ImageView) itemView.findViewById(R.id.select_channel_tips);
            channelItemHolder.addImage = (ImageView) itemView.findViewById(R.id.menu_setting_item_add_image);
            itemView.setTag(channelItemHolder);
        } else {
            channelItemHolder = (ChannelItemHolder) itemView.getTag();
        }
        ChannelInfo channelInfo = (ChannelInfo) item;
        String channelTypeName = ChannelDataManager.getInstance().getChannelTypeName(channelInfo.getChannelId());
        // Badge drawable, or -1 for none. A new channel gets the new icon even if it is also a
        // non-removable recommend channel, because that branch is checked first.
        int i = -1;
        if (channelInfo.isNewChannel()) {
            i = R.drawable.channel_icon_new_list;
        } else if ("recommend".equals(channelTypeName) && !ChannelDataManager.getInstance().isChannelRemovable(channelInfo.getChannelId())) {
            i = R.drawable.channel_icon_recommend;
        }
        // Colour and background are reset on every bind because a recycled view may still carry
        // the fixed style a subclass applied.
        channelItemHolder.channelName.setTextColor(this.context.getResources().getColor(R.color.custom_menu_button_color));
        channelItemHolder.layout.setBackgroundResource(R.drawable.custom_menu_button);
        bindItem(channelItemHolder, channelInfo);
        if (i > -1) {
            channelItemHolder.newTip.setImageResource(i);
            channelItemHolder.newTip.setVisibility(View.VISIBLE);
        } else {
            channelItemHolder.newTip.setVisibility(View.GONE);
        }
        // The select tip starts hidden; ChannelMenuAdapter decides per cell whether to show it.
        channelItemHolder.selectTip.setVisibility(View.GONE);
        return itemView;
    }

    public void bindItem(ChannelItemHolder channelItemHolder, ChannelInfo channelInfo) {
        // Does nothing if the holder, its add image or the channel is null.
        if (channelItemHolder != null && channelItemHolder.addImage != null && channelInfo != null) {
            // The local city channel gets setChannelText sizing and the location icon; every other
            // channel gets setChannelTextLong with the icon hidden.
            if (isCurrentChannel(channelInfo)) {
                channelItemHolder.addImage.setVisibility(View.VISIBLE);
                ChannelTextSizer.setChannelText(channelItemHolder.channelName, channelInfo.getChannelName());
                channelItemHolder.addImage.setImageResource(R.drawable.menu_location_icon);
                return;
            }
            channelItemHolder.addImage.setVisibility(View.GONE);
            ChannelTextSizer.setChannelTextLong(channelItemHolder.channelName, channelInfo.getChannelName());
        }
    }

    public boolean isCurrentChannel(ChannelInfo channelInfo) {
        // Compares by channel id, so a different ChannelInfo object with the same id still
        // matches; returns false when no local city channel is set.
        return this.currentChannel != null && this.currentChannel.getChannelId().equals(channelInfo.getChannelId());
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }
}
