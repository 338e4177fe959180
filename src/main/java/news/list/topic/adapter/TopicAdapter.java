/*
 * Recycler adapter for topic cells, built on ListDataAdapter with a TopicViewHolderCreator it
 * makes itself. The label is pushed into the creator as its section title and the channel as its
 * module title, and the creator reads both only when it builds a view. bindData runs an optional
 * listener before the base binding. updateCommentCount scans the cells for the first match, writes
 * the new comment or reply count and refreshes the list.
 */
package news.list.topic.adapter;

import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;

import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.item.ItemCell;
import app.list.item.ItemActionCallback;

import java.util.List;

public class TopicAdapter extends ListDataAdapter<ItemActionCallback, CellDataHolder> {

    public String channel;
    public String label;
    public ViewBindListener bindListener;

    public TopicAdapter(String label, ViewBindListener bindListener) {
        // The base is given an empty string and a fresh creator, which the casts below rely on.
        super("", new TopicViewHolderCreator());
        this.label = label;
        this.bindListener = bindListener;

        // The channel field is still null at this point, so the module title starts as null until
        // setChannel is called.
        if (mViewHolderCreator instanceof TopicViewHolderCreator) {
            ((TopicViewHolderCreator) mViewHolderCreator).setSectionTitle(label);
            ((TopicViewHolderCreator) mViewHolderCreator).setModuleTitle(channel);
        }
    }

    public TopicAdapter setData(List<Item> items) {
        return this;
    }

    /**
     * Updates the base, the field and the creator's module title. Call it before views are built,
     * because views already made keep the title they got at creation.
     */
    @Override
    public ListDataAdapter setChannel(String channel) {
        super.setChannel(channel);
        this.channel = channel;
        if (mViewHolderCreator instanceof TopicViewHolderCreator) {
            ((TopicViewHolderCreator) mViewHolderCreator).setModuleTitle(channel);
        }
        return this;
    }

    /**
     * Forces a full rebind of every visible row and returns this so calls can be chained.
     */
    public TopicAdapter refresh() {
        notifyDataSetChanged();
        return this;
    }

    @Override
    public void bindData(RecyclerViewHolderEx holder, CellDataHolder item, int position) {
        // The listener sees each holder before the base binding runs, so anything the base binding
        // sets overrides what the listener set.
        if (bindListener != null) {
            bindListener.onBind(holder, item, position);
        }
        super.bindData(holder, item, position);
    }

    /**
     * Stops at the first match. For example, replyID "r1" with count 5 sets reply_num to "5" on
     * the first comment-type item whose reply id is "r1". An empty or null replyID instead matches
     * an item whose comment id or id equals commentID.
     */
    public void updateCommentCount(String commentID, String replyID, long count) {
        for (int i = 0; i < getDataCount(); i++) {
            CellDataHolder dataHolder = getItem(i);
            Item item = null;
            if (dataHolder != null) {
                // Holders that are not ItemCell leave item null and are skipped.
                if (dataHolder instanceof ItemCell) {
                    item = ((ItemCell) dataHolder).getItem();
                }
                if (item != null) {
                    // With a reply id, update the matching reply; otherwise match the item by comment id or id.
                    if (!TextUtils.isEmpty(replyID)) {
                        if (item.isCommentDataType()) {
                            if (replyID.equals(item.getCommentData().getReplyId())) {
                                item.getCommentData().setReply_num(String.valueOf(count));
                                notifyDataSetChanged();
                                break;
                            }
                        }
                    } else {
                        // TextUtils.equals treats two nulls as equal, so a null commentID matches
                        // an item whose comment id is also null.
                        if (item != null && (TextUtils.equals(item.getCommentid(), commentID) || TextUtils.equals(item.getId(), commentID))) {
                            // The refresh happens only when the stored string differs. A stored
                            // "12" with a count of 12 changes nothing, but the loop still stops.
                            if (!TextUtils.equals(item.getCommentNum(), String.valueOf(count))) {
                                item.setCommentNum(count);
                                notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Callback that bindData calls for each row before the default binding.
     */
    public interface ViewBindListener {
        void onBind(RecyclerViewHolderEx holder, CellDataHolder data, int position);
    }

}
