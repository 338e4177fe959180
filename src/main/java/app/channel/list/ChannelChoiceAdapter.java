/*
 * Non-looping card adapter for news Items. Each card shows an image, a summary title, a bottom
 * text line fitted to a fixed pixel width, and at most one style of corner label. The adapter uses
 * one fixed layout, inflates it from the view type, and passes the channel, position and item
 * width to ChannelChoiceViewHolder.bind. bind resets all label state before choosing a label, so a
 * recycled holder does not carry over the previous item's decoration, and it then sends an
 * immediate exposure request. The holder also handles write-back events and redraws its bottom
 * line when the comment, join or read counts change for its current item.
 */
package app.channel.list;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.label.LabelStyler;
import app.list.cell.WriteBackListener;
import app.report2.ItemExposeReporter;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;

import com.tencent.news.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.listitem.ListItemHelper;

import news.listitem.image.behavior.ImageRenderer;
import news.listitem.image.behavior.SmallImageRenderer;

public class ChannelChoiceAdapter extends ChannelBaseAdapter<Item, ChannelChoiceAdapter.ChannelChoiceViewHolder> {

    /**
     * Card text width: the v1 item-width dimension minus the D20 dimension, computed once when the
     * class loads.
     */
    public static final int ITEM_WIDTH = DeviceConfig.getDimensionPixelSize2(R.dimen.news_channel_choice_v1_item_width)
            - DeviceConfig.getDimensionPixelSize2(com.tencent.R.dimen.D20);

    public ChannelChoiceAdapter(Context context) {
        // Looping is always off here, so getItemCount equals the list size.
        super(context, false);
    }

    @Override
    public void bindItemViewHolder(ChannelChoiceViewHolder holder, int position) {
        Item item = getItemData(position);
        // A null item, from an empty list or an out-of-range position, leaves the holder as it was
        // last bound.
        if(item == null) {
            return;
        }
        holder.bind(item, channel, position, getItemWidth());
    }

    @Override
    public ChannelChoiceViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout resource from getLayoutRes, so it is inflated directly.
        return new ChannelChoiceViewHolder(LayoutInflater.from(getContext()).inflate(viewType, parent, false));
    }

    @Override
    public int getLayoutRes(int realPosition) {
        return R.layout.news_list_item_channel_choice_item;
    }

    /**
     * Width passed to bind and used to fit the bottom text line. Subclasses override it to match
     * their own layout.
     */
    public int getItemWidth(){
        return ITEM_WIDTH;
    }

    public static class ChannelChoiceViewHolder extends RecyclerView.ViewHolder implements WriteBackListener{

        /**
         * Last bound item. Write-back events match their ids against it and update its counts.
         */
        public Item item;
        public int position;

        public View rootView;
        public AsyncImageView imageView;
        public TextView titleView;
        public TextView commentNumView;
        public View maskView;
        public TextView labelView;
        public TextView labelRightView;

        public ImageView videoIconView;

        /**
         * Reused paint that is synced to commentNumView's size and typeface so the bottom text can
         * be measured for fitting.
         */
        public TextPaint textPaint = new TextPaint();
        /**
         * Loads the item's image into imageView for the given channel.
         */
        public final ImageRenderer<Item> cardRenderer = new SmallImageRenderer();

        public ChannelChoiceViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.channel_choice_item_root);
            imageView = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(com.tencent.R.id.title);
            commentNumView = itemView.findViewById(R.id.bottom_comment_num);
            maskView = itemView.findViewById(R.id.mask);
            videoIconView = itemView.findViewById(R.id.video_icon);
            labelView = itemView.findViewById(R.id.label);
            labelRightView = itemView.findViewById(R.id.label_right);
        }

        private Context getContext(){
            return itemView.getContext();
        }

        public void bind(Item item, String channel, int position, int width){
            this.item =  item;
            this.position = width;

            // 主题
            ThemeManager manager = ThemeManager.getInstance();

            // image
            cardRenderer.bindImage(imageView, item, channel);

            // title
            ViewUtils.setText(titleView, ListItemHelper.getSummaryText(item));
            CustomTextView.refreshTextSize(getContext(), titleView, com.tencent.R.dimen.S14);

            updateCommentNum(item, width);

            // label
            manager.setViewBackgroundResource(getContext(), labelView, 0);
            // Both labels are reset to a neutral state before any branch below styles one of them:
            // no background, default drawables, empty text and font padding on.
            manager.setViewBackgroundResource(getContext(), labelRightView, 0);
            ViewUtils.setCompoundDrawablesSimple(labelView, 0, 4096, 0);
            ViewUtils.setCompoundDrawablesSimple(labelRightView, 0, 4096, 0);
            ViewUtils.setText(labelRightView, "");
            ViewUtils.setText(labelView, "");
            labelView.setIncludeFontPadding(true);
            labelRightView.setIncludeFontPadding(true);

            // Mask and video icon start hidden, and only the video branch shows them.
            ViewUtils.setVisibility(maskView, View.GONE);
            ViewUtils.setVisibility(videoIconView, View.GONE);
            // Branches are tried in order. The item's own label wins; otherwise a topic
            // placeholder uses its up-label for the channel; then a hobby video shows its
            // duration. Anything else falls back to the image count or the live icon.
            if (LabelStyler.bindItemLabel(getContext(), labelView, item, false)) {
                ViewUtils.setCompoundDrawablesSimple(labelView, 0, 4096, 0);
            } else if (item.isTopicModulePlaceholderItem()) {
                LabelStyler.bindItemLabel(getContext(), labelView, item.getUpLabel(channel), false);
            } else if (ListItemHelper.isHobbyVideoItem(item)) { // video label
                String time = item.getVideoDuration();
                ViewUtils.setText(labelRightView, time);
                labelRightView.setIncludeFontPadding(false);
                ViewUtils.setVisibility(videoIconView, View.VISIBLE);
                ViewUtils.setImageResource(videoIconView, R.drawable.timeline_icon_label_video);
                ViewUtils.setVisibility(maskView, View.VISIBLE);
            } else { // 更多图片 label
                // A missing image count defaults to 0. For example, a count of 3 shows "3图" with
                // the multi-picture icon on the rounded background drawable.
                int imageCount = StringUtils.valueOrDefault(item.getImageCount(), 0);
                if(imageCount > 0) {
                    String text = imageCount + "图";
                    ViewUtils.setText(labelRightView, text);
                    ViewUtils.setCompoundDrawablesSimple(labelRightView, R.drawable.list_item_multi_pic_icon, 4096, 2);
                    manager.setViewBackgroundResource(getContext(), labelRightView, R.drawable.round_bg_4c000000);
                } else {
                    ViewUtils.setText(labelView, "");
                    // A positive value is used as a drawable resource for the label's icon. A
                    // value of 0 or less leaves the label empty.
                    int liveStatus = ListItemHelper.getLiveStatusIcon(item);
                    if (liveStatus > 0) {
                        labelView.setIncludeFontPadding(false);
                        ViewUtils.setCompoundDrawablesSimple(labelView, liveStatus, 4096, 0);
                    }
                }
            }

            // theme
            manager.setTextColor(getContext(), titleView, R.color.timeline_list_item_title_color);
            manager.setTextColor(getContext(), commentNumView, com.tencent.R.color.text_color_848e98);
            manager.setViewBackgroundResource(getContext(), rootView, R.drawable.channel_choice_item_shadow_bg);

            // exposure
            ItemExposeReporter.getInstance().newImmediateExposeRequest(item, channel, position).send();
        }

        /**
         * Shows the bottom line and fits the item's title-with-source text into the given width.
         * The S11 size refresh must come before the paint is synced, so that the text is measured
         * at the final size.
         */
        private void updateCommentNum(Item item, int width){
            ViewUtils.setVisibility(commentNumView, View.VISIBLE);
            CustomTextView.refreshTextSize(getContext(), commentNumView, com.tencent.R.dimen.S11);
            textPaint.setTextSize(commentNumView.getTextSize());
            textPaint.setTypeface(commentNumView.getTypeface());
            String date = ListItemHelper.fitTitleWithSource(item, "  ", textPaint, width);
            ViewUtils.setText(commentNumView, date);
        }

        @Override
        public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
            // The callback reads the holder's item and position when it runs, so it redraws from
            // whatever the holder holds at that moment.
            ListItemHelper.postNewsClick(event, item, new Runnable() {
                @Override
                public void run() {
                    updateComment(ChannelChoiceViewHolder.this, getItem(ChannelChoiceViewHolder.this), getPosition(ChannelChoiceViewHolder.this));
                }
            });
            // A join count applied to the item triggers a redraw of the bottom line.
            if(ListItemHelper.applyJoinCount(event, item)) {
                updateCommentNum(item, position);
            }
            // A list event carries child events. Only commentNum and readCount children whose text
            // equals the item's id without version update the item. For example, a readCount child
            // with count 12 sets readCount to "12" and redraws the line.
            if(event.getActionType() == ListWriteBackEvent.ActionType.eventList) {
               for(ListWriteBackEvent subEvent:event.getChildren()) {
                   if(subEvent.getActionType() == ListWriteBackEvent.ActionType.commentNum && StringUtils.isSameString(Item.getIdWithoutVer(item), subEvent.getText())) {
                       ListItemHelper.setCommentCount(item, subEvent.getCount());
                       updateCommentNum(item, position);
                   } else if(subEvent.getActionType() == ListWriteBackEvent.ActionType.readCount && StringUtils.isSameString(Item.getIdWithoutVer(item), subEvent.getText())) {
                       item.readCount = String.valueOf(subEvent.getCount());
                       updateCommentNum(item, position);
                   }
               }
            }
        }

        /**
         * These static helpers let the anonymous Runnable reach the holder's state and its private
         * updateCommentNum through an explicit holder reference.
         */
        public static void updateComment(ChannelChoiceViewHolder holder, Item item, int position) {
            holder.updateCommentNum(item, position);
        }

        public static Item getItem(ChannelChoiceViewHolder holder){
           return holder.item;
        }

        public static int getPosition(ChannelChoiceViewHolder holder){
            return holder.position;
        }
    }
}
