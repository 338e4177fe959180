/*
 * Adapts event timeline entries to rows, choosing a layout from each entry's content: video,
 * image, or text. Each layout object is stored as the tag of its root view, and the root is
 * wrapped in a ListItemUnderline. bindData later reads that tag back to set the divider, the click
 * handling and the playback callback, then binds the entry.
 */
package app.timeline.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.welmemex.videotab.GalleryVideoHolderView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.VideoChannel;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;
import com.tencent.news.ui.listitem.common.ListItemUnderline;
import com.tencent.news.ui.speciallist.model.EventTimeLine;

import app.list.adapter.AnimatedListAdapter;
import app.list.item.CardLayoutCallback;
import app.list.item.ItemActionListener;
import app.special.timeline.TextImageTimeLineItem;
import app.special.timeline.TextTimeLineItem;
import app.special.timeline.TimeLineItemBase;
import app.special.timeline.VideoTimeLineItem;
import app.util.MobileUtil;
import app.video.channel.list.DetailPageView;
import app.video.channel.list.ItemLayoutInfo;
import report.api.click.ClickReporter;

public class EventTimelineListAdapter extends AnimatedListAdapter<EventTimeLine> {

    /**
     * View types follow getNormalItemType: 0 for text, 1 for image, 2 for video entries;
     * TYPE_COUNT is how many there are.
     */
    public static final int TYPE_TIME_LINE = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_VOTE = 2;
    public static final int TYPE_COUNT = 3;

    public static final String TAG = "EventTimelineListAdapter";

    public OnCoverClickListener clickListener;

    public EventTimelineListAdapter(Context context, OnCoverClickListener clickListener) {
        this.mContext = context;
        this.clickListener = clickListener;
    }

    @Override
    public View getLayoutViewByViewType(ViewGroup parent, int viewType) {
        TimeLineItemBase timeLineItemBase = null;
        // Unknown types fall back to the text layout.
        switch (viewType) {
            case TYPE_TIME_LINE:
                timeLineItemBase = new TextTimeLineItem(mContext);  // 默认是文字时间轴
                break;
            case TYPE_ITEM:
                timeLineItemBase = new TextImageTimeLineItem(mContext);
                break;
            case TYPE_VOTE:
                timeLineItemBase = new VideoTimeLineItem(mContext);
                break;
            default:
                timeLineItemBase = new TextTimeLineItem(mContext);
                break;
        }
        ListItemUnderline underline = new ListItemUnderline(mContext);
        // The tag is how bindData recovers the layout object; if the root is null, the underline
        // is returned empty and bindData later stops at its null content view.
        View view = timeLineItemBase.getRootView();
        if (view != null){
            view.setTag(timeLineItemBase);
            underline.setContentView(view);
        }
        return underline;
    }

    @Override
    public int getNormalItemType(int positon) {
        // Video is checked before image, so an entry with both gets type 2, and a missing entry
        // gets type 0.
        EventTimeLine item = getItem(positon);
        if (item == null){
            return TYPE_TIME_LINE;
        }
        if (item.hasVideo()){
            return TYPE_VOTE;
        }else if (item.hasImage()){
            return TYPE_ITEM;
        }
        return TYPE_TIME_LINE;  // 默认是文字时间轴
    }

    /**
     * Receives playback requests from entries that implement CardLayoutCallback.
     */
    public GalleryVideoHolderView.PlayListener videoClickListener;

    public void setVideoClickListener(GalleryVideoHolderView.PlayListener listener){
        this.videoClickListener = listener;
    }

    @Override
    public void bindData(RecyclerViewHolderEx viewHolder, final EventTimeLine data, final int position) {
        ListItemUnderline container = (ListItemUnderline) viewHolder.itemView;
        if (container == null){
            return;
        }
        // Every row but the last gets a 4dp divider: with 5 entries, positions 0 to 3 get it and
        // position 4 gets 0.
        if (position < getDataCount() - 1){  // 最后一条数据不用加分割线
            container.setUnLine(R.color.list_divider_backgroud_color,0,0, MobileUtil.dpToPx(4));
        } else {
            container.setUnLine(R.color.list_divider_backgroud_color,0,0, 0);
        }


        View root = container.getContentView();
        if (root == null){
            return;
        }
        Object tag = root.getTag();
        if (tag instanceof TimeLineItemBase){
            TimeLineItemBase timeLineItemBase = (TimeLineItemBase) tag;
            // A new listener is set on every bind so that it captures the current data and
            // position.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the cover only when the entry has a video object, a listener is set,
                    // and the view holds a VideoTimeLineItem; the video is wrapped in a fresh Item
                    // through a VideoChannel. The click is reported in every case.
                    if (data.hasVideo() && data.getVideo() != null && clickListener != null && v.getTag() instanceof VideoTimeLineItem) {
                        Item item = new Item();
                        VideoChannel vc = new VideoChannel();
                        vc.video = data.video;
                        item.video_channel = vc;
                        clickListener.onClickCover(v, item, position);
                    }
                    ClickReporter.getInstance().reportClick(v);  // 统一上报
                }
            });
            // The callback casts the layout info to DetailPageView, so it must be invoked with
            // such a view.
            if (data instanceof CardLayoutCallback){
                ((CardLayoutCallback)data).setCallback(new ItemActionListener() {
                    @Override
                    public void onItemAction(ItemLayoutInfo item, Item info, int position, boolean auto, boolean play_video) {
                        if (videoClickListener != null){
                            videoClickListener.onPlay((DetailPageView) item, info, position, auto,
                                    null, play_video, false);
                        }
                    }
                });
            }

            // Binding runs after the listeners are attached.
            timeLineItemBase.bindData(data,position);
        }
    }

    /**
     * Called when a video entry's cover is clicked, with the synthesized Item and the row
     * position.
     */
    public static interface OnCoverClickListener{
        void onClickCover(View view, Item article, int pos);
    }
}
