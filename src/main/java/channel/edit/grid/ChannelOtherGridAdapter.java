/*
 * Grid adapter for a list of channel id strings, taken from the city helper when it is built with
 * a Context. It shows each id as a named button and passes a tapped id to the click listener.
 * Cells cannot be dragged, and each tap is also sent to the click reporter.
 */
package channel.edit.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.menusetting.view.DragDropGridView;

import app.channel.data.ChannelDataManager;
import app.startchannel.ChannelCityHelper;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

import java.util.List;

public class ChannelOtherGridAdapter extends DragDropGridView.DragAdapter {
    public ChannelTagClickListener clickListener;
    public List<String> channelIds;
    public Context context;
    public ThemeManager themeHelper;

    public interface ChannelTagClickListener {
        void onChannelTagClick(String channelId);
    }

    public static class ChannelTagHolder {
        public TextView nameView;
        public ImageView newTipView;
        public ImageView selectTipView;

        public ChannelTagHolder() {
        }
    }

    /**
     * Leaves context and channelIds unset; getCount and getViewFor read both fields, and only the
     * Context constructor sets them.
     */
    public ChannelOtherGridAdapter() {
    }

    public ChannelOtherGridAdapter(Context context) {
        this.context = context;
        this.channelIds = ChannelCityHelper.getChannelIds();
    }

    @Override
    public int getItemPosition(Object item) {
        // Every item maps to position 0.
        return 0;
    }

    @Override
    public boolean isItemMovable(int i) {
        return false;
    }

    @Override
    public long getItemId(int i) {
        // Ids are the positions, so an id changes if the list order changes.
        return i;
    }

    @Override
    public int getCount() {
        return this.channelIds.size();
    }

    @Override
    public Object getItem(int i) {
        return this.channelIds.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View viewFor = getViewFor(getItem(i), view, viewGroup);
        ClickReporter.getInstance().reportView(i, view, viewGroup, getItemId(i));
        return viewFor;
    }

    public void setClickListener(ChannelTagClickListener channelTagClickListener) {
        this.clickListener = channelTagClickListener;
    }

    @Override
    public View getViewFor(final Object item, View view, ViewGroup viewGroup) {
        ChannelTagHolder channelTagHolder;
        View itemView = view;
        // A holder is inflated and cached only for a new cell; a recycled cell reuses the holder
        // stored in its tag.
        if (itemView == null) {
            itemView = LayoutInflater.from(this.context).inflate(R.layout.custom_menu_btn, viewGroup, false);
            channelTagHolder = new ChannelTagHolder();
            channelTagHolder.nameView = (TextView) itemView.findViewById(R.id.channel_item);
            channelTagHolder.newTipView = (ImageView) itemView.findViewById(R.id.new_channel_tips);
            channelTagHolder.selectTipView = (ImageView) itemView.findViewById(R.id.select_channel_tips);
            itemView.setTag(channelTagHolder);
        } else {
            channelTagHolder = (ChannelTagHolder) itemView.getTag();
        }
        // The item is the bare id string, and its display name comes from the data manager on each
        // bind.
        channelTagHolder.nameView.setText(ChannelDataManager.getInstance().getChannelName((String) item));
        if (ThemeManager.getInstance().isNightMode()) {
            channelTagHolder.nameView.setTextColor(this.context.getResources().getColor(R.color.custom_menu_button_color));
            channelTagHolder.nameView.setBackgroundResource(R.drawable.custom_menu_button);
        } else {
            channelTagHolder.nameView.setTextColor(this.context.getResources().getColor(R.color.custom_menu_button_color));
            channelTagHolder.nameView.setBackgroundResource(R.drawable.custom_menu_button);
        }
        // The listener is reset on every bind because it captures this position's id; a recycled
        // cell that kept an old listener would report the wrong channel.
        channelTagHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                if (ChannelOtherGridAdapter.this.clickListener != null) {
                    ChannelOtherGridAdapter.this.clickListener.onChannelTagClick((String) item);
                }
                ClickReporter.getInstance().reportClick(clickedView);
            }
        });
        // The new-channel badge is never shown in this grid.
        channelTagHolder.newTipView.setVisibility(View.GONE);
        return itemView;
    }
}
