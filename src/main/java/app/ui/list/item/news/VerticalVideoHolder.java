/*
 * Binds a vertical video cell's item and channel into a VerticalVideoChannelItem view and keeps it
 * current from list write-back events. A thumb-up event for the bound item refreshes the like
 * count. A join count event whose text matches the item's topic id updates the join count, but
 * only on the topic variant of the view. It adds a DelegatingListBehavior for this holder to the
 * lifecycle listeners; theme changes do nothing.
 */
package app.ui.list.item.news;

import android.content.Context;

import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.welmemex.shortvideo.VerticalVideoChannelItem;
import com.tencent.news.welmemex.shortvideo.VerticalVideoChannelItem4Topic;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.newslist.behavior.DelegatingListBehavior;
import app.newslist.behavior.ListEventListener;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import video.detail.item.VerticalVideoChannelItem2;

import java.util.List;

public class VerticalVideoHolder extends BaseItemViewHolder<VerticalVideoChannelItem2> {

    public VerticalVideoChannelItem videoItemView;

    public VerticalVideoHolder(VerticalVideoChannelItem itemView) {
        super(itemView);
        // The view is kept with its concrete type so the like and join count setters can be called
        // without a cast.
        videoItemView=itemView;
    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        // Events that arrive while no data or item is bound are ignored.
        if(getDataHolder()!=null && getDataHolder().getItem()!=null) {
            Item item=getDataHolder().getItem();
            // The like count is read from the bound item itself; the event only decides whether to
            // refresh it.
            if(item!=null && ListItemHelper.isThumbUpEvent(event,item)){
                if(videoItemView!=null)
                    videoItemView.setLikeNum(item);
            }
            // Only joinCount events are handled here; they must also carry the topic id as their
            // text.
            if(event != null && event.getActionType() == ListWriteBackEvent.ActionType.joinCount) {
                if(item!=null && item.getNewsModule()!=null && item.getNewsModule().getTopicItem()!=null)
                {
                    String id = item.getNewsModule().getTopicItem().getTpid();
                    // A blank topic id matches no event, so the join count is left unchanged.
                    if(!StringUtils.isBlank(id)) {
                        // The match ignores case, so a topic id "ab12" matches event text "AB12".
                        if(event.getText()!=null && event.getText().equalsIgnoreCase(id)) {
                            // show the topic's join count, never below zero
                            int joinCount = event.getCount();
                            // A count of -3 shows as 0, while 5 stays 5.
                            if (joinCount <= 0)
                                joinCount = 0;
                            // Only the topic variant has a join count setter, so any other video
                            // view is left unchanged.
                            if (videoItemView != null && videoItemView instanceof VerticalVideoChannelItem4Topic)
                                ((VerticalVideoChannelItem4Topic) videoItemView).setJoinCount(joinCount);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRegisterLifecycleBehavior(List<ListEventListener> listeners) {
        super.onRegisterLifecycleBehavior(listeners);
        listeners.add(new DelegatingListBehavior(this));
    }

    @Override
    public void onBindData(VerticalVideoChannelItem2 data) {
        // The view gets the item together with the channel it is shown in.
        videoItemView.setData(data.getItem(),data.getChannel());
    }

    @Override
    public void onApplyTheme(Context context, VerticalVideoChannelItem2 data, ThemeManager manager) {

    }
}
