/*
 * Carries the item and channel id that CommentListFragment reads from its arguments and passes to
 * the presenter and the publish dialog.
 */
package comment.list2;

import com.tencent.news.model.pojo.Item;

/**
 * 模块： 评论对话框数据结构
 */
public class CommentRequestData {

    /**
     * Argument keys read in CommentListFragment.initData.
     */
    public static final String KEY_REQUEST_DATA = "comment_request_data";
    public static final String KEY_CHANNEL_ID = "channel_id";

    public static final String DEFAULT_CHANNEL_ID = "comment_list_fragment";

    public Item item;
    /**
     * Kept unless the fragment finds a non-empty channel id in its arguments.
     */
    public String channelId = DEFAULT_CHANNEL_ID;

    public CommentRequestData() {

    }

    public void setItem(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return this.item;
    }


    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

}
