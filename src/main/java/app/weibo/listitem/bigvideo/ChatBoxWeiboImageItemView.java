/*
 * A weibo image cell built on WeiboImageFocusView with a WeiboHeaderView over its root layout,
 * used for chat-box search results. It mirrors ChatBoxBigVideoItemView and differs only in base
 * class, layout and the picShowType it matches.
 */
package app.weibo.listitem.bigvideo;

import android.content.Context;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;

import androidx.annotation.Nullable;

import app.news.list.item.WeiboImageFocusView;
import app.search.result.holder.WeiboHeaderView;
import app.util.CollectionUtils2;

public class ChatBoxWeiboImageItemView extends WeiboImageFocusView implements ChatBoxCapable {

    @Nullable
    public WeiboHeaderView chatBox;

    public ChatBoxWeiboImageItemView(Context context) {
        super(context);
    }

    public ChatBoxWeiboImageItemView(Context context, View view) {
        super(context, view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_weiboimage_focus_with_chat_box;
    }

    /**
     * Matches a section of type "113" whose first weibo, cast to Item, has picShowType 45. A null
     * section or an empty list gives false.
     */
    public static boolean isChatBoxSearchItem(NewsSearchSectionData secData) {
        if (secData == null) {
            return false;
        }
        if ("113".equals(secData.getSecType()) && !CollectionUtils2.isEmpty(secData.getWeiboList())) {
            Item item = (Item) secData.getWeiboList().get(0);
            return item.picShowType == 45;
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
        // Built after the base views exist, because it wraps rootLayout; both header parts start
        // hidden.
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

    /**
     * Routes the ChatBoxCapable bind to the base class bindItem unchanged.
     */
    @Override
    public void bindItem2(Item item, String channel, int position) {
        bindItem(item, channel, position);
    }


}
