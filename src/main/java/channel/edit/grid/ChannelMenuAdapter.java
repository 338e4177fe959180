/*
 * Restyles the selected-channel grid for the channel menu. Each cell is first built by the parent
 * adapter, then marked as fixed or removable, given a delete tip only in edit mode, and
 * highlighted when it is the selected id or the local city channel. enterEditMode and exitEditMode
 * flip a shared flag and redraw every cell. Touches on a delete tip are passed to the drag
 * listener.
 */
package channel.edit.grid;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.channel.model.ChannelInfo;

import app.channel.data.ChannelDataManager;
import app.util.ThemeManager;
import channel.menu.text.ChannelTextSizer;
import report.api.click.ClickReporter;

public class ChannelMenuAdapter extends ChannelSelectedGridAdapter {
    public boolean editMode = false;
    public DragListener dragListener;

    public interface DragListener {
        void onDragTouch(MotionEvent motionEvent);
    }

    public ChannelMenuAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View itemView = super.getView(i, view, viewGroup);
        ChannelInfo channelInfo = (ChannelInfo) getItem(i);
        final ChannelItemHolder channelItemHolder = (ChannelItemHolder) itemView.getTag();
        // The first position and any channel the data manager says cannot be removed get the fixed
        // style and never show a delete tip, even in edit mode.
        if (i == 0 || !ChannelDataManager.getInstance().canRemoveChannel(channelInfo.getChannelId())) {
            channelItemHolder.channelName.setTextColor(this.context.getResources().getColor(R.color.custom_menu_button_un_removable_color));
            channelItemHolder.layout.setBackgroundResource(R.drawable.un_removable_custom_menu_button);
            channelItemHolder.selectTip.setVisibility(View.GONE);
        } else if (this.editMode) {
            ThemeManager.getInstance().setImageDrawable(this.context, channelItemHolder.selectTip, R.drawable.icon_channel_del);
            // The delete tip is hidden once the grid is down to the data manager's tab count: with
            // a tab count of 5, five cells hide it and six show it.
            if (getCount() <= ChannelDataManager.getInstance().getTabCount()) {
                channelItemHolder.selectTip.setVisibility(View.GONE);
            } else {
                channelItemHolder.selectTip.setVisibility(View.VISIBLE);
            }
            channelItemHolder.selectTip.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View tipView, MotionEvent motionEvent) {
                    if (ChannelMenuAdapter.this.dragListener != null) {
                        ChannelMenuAdapter.this.dragListener.onDragTouch(motionEvent);
                    }
                    // Returning false lets the tip's normal touch handling continue after the drag
                    // listener has seen the event.
                    return false;
                }
            });
        } else {
            channelItemHolder.selectTip.setVisibility(View.GONE);
        }
        // This runs after the removability branch, so the selected channel's highlight colour
        // overrides the fixed-style colour.
        if (channelInfo.getChannelId().equals(this.selectedId)) {
            channelItemHolder.channelName.setTextColor(this.context.getResources().getColor(com.tencent.R.color.color_de1c31));
        }
        // The new or recommend badge that the parent set is always hidden in this menu.
        channelItemHolder.newTip.setVisibility(View.GONE);
        if (isCurrentChannel(channelInfo)) {
            bindItem(channelItemHolder, channelInfo);
            channelItemHolder.addImage.setVisibility(View.VISIBLE);
            ChannelTextSizer.setChannelText(channelItemHolder.channelName, channelInfo.getChannelName());
        } else {
            ChannelTextSizer.setChannelTextLong(channelItemHolder.channelName, channelInfo.getChannelName());
            channelItemHolder.addImage.setVisibility(View.GONE);
        }
        ClickReporter.getInstance().reportView(i, view, viewGroup, getItemId(i));
        return itemView;
    }

    public void enterEditMode() {
        this.editMode = true;
        // Redraw so that each cell rebinds its delete tip under the new flag.
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    public void exitEditMode() {
        this.editMode = false;
        notifyDataSetChanged();
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setDragHelper(DragListener dragHelper) {
        setDragListener(dragHelper);
    }
}
