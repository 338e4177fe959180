/*
 * A big video cell with a WeiboHeaderView built over its root layout, used for chat-box search
 * results. It implements ChatBoxCapable by mapping bindItem2 to the inherited bindItem and passing
 * theme changes on to the header.
 */
package app.weibo.listitem.bigvideo;

import android.content.Context;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;

import androidx.annotation.Nullable;

import app.search.result.holder.WeiboHeaderView;
import app.util.CollectionUtils2;

public class ChatBoxBigVideoItemView extends BigVideoItemView implements ChatBoxCapable {

    @Nullable
    public WeiboHeaderView chatBox;

    public ChatBoxBigVideoItemView(Context context) {
        super(context);
    }

    public ChatBoxBigVideoItemView(Context context, View view) {
        super(context, view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_weibo_big_video_with_chat_box;
    }

    /**
     * A section matches only when its type is "113", its weibo list is non-empty, and the first
     * entry, cast to Item, has picShowType 46. A null section gives false.
     */
    public static boolean isChatBoxSearchItem(NewsSearchSectionData secData) {
        if (secData == null) {
            return false;
        }
        if ("113".equals(secData.getSecType()) && !CollectionUtils2.isEmpty(secData.getWeiboList())) {
            Item item = (Item) secData.getWeiboList().get(0);
            return item.picShowType == 46;
        } else {
            return false;
        }
    }


    @Override
    public boolean isTopicShown() {
        return true;
    }

    @Override
    public boolean hasSelectorBackground() {
        return false;
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        // Created after super.initViews so that rootLayout is already set up by the base class.
        // The header starts with both its chat box and its more-weibo parts hidden.
        chatBox = new WeiboHeaderView(rootLayout);
        chatBox.setChatBoxVisible(false);
        chatBox.setMoreWeiboVisible(false);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        if (chatBox != null) {
            chatBox.applyTheme();
        }
    }

    @Override
    public WeiboHeaderView getChatBox() {
        return chatBox;
    }

    @Override
    public void bindItem2(Item item, String channel, int position) {
        bindItem(item, channel, position);
    }
}
