/*
 * Extends the image focus list item with a comment input hint, a like count refresh and a
 * presenter for the row's common parts. initViews creates the presenter on the root layout and
 * picks a hint text from remote configuration. setListContext and bindItem let the base class act
 * first, then forward the listener and the item to that presenter. Write-back events refresh the
 * like count when they are thumb-up events for the current item.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;

import app.net.CacheClient;
import app.log.upload.UploadLog;
import app.list.item.ItemActionCallback;
import app.list.item.ItemClickListener;
import app.list.item.SearchCardListener;
import news.listitem.image.callback.ListItemCommonPart;
import app.weibo.listitem.bigvideo.WeiboLookup;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.common.tllistbootombar.ListItemBottomBar;

import java.util.Map;

public class ListItemCommentBar extends WeiboImageFocusView {

    public ListItemCommonPart presenter5;

    public ListItemCommentBar(Context context) {
        super(context);
    }

    /**
     * True only for a non-null item whose picShowType is 1.
     */
    public static boolean isImageShowType(Item item) {
        if (item != null && item.picShowType == 1) {
            return true;
        }
        return false;
    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        super.onReceiveWriteBackEvent(event);
        // Only thumb-up events for the bound item touch the bottom bar, and only once the base
        // class has created it.
        if (ListItemHelper.isThumbUpEvent(event, currentItem) && bottomBar != null) {
            bottomBar.setLikeNum(currentItem, false);
        }
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        // The presenter starts without a listener; setListContext supplies one later.
        presenter5 = new ListItemCommonPart(rootLayout, null);
        bindHintText();
    }

    public void bindHintText() {
        // The hint changes only when the remote switch is on; otherwise the input view keeps its
        // existing text.
        if (CacheClient.getBoolean("comment_inputbox_placeholder", false, "73587da7-c962-469a-b5b0-d071e9a3d9c1", "288")) {
            try {
                String hintStr = (String) ((Map) CacheClient.fetchStringMap("comment_inputbox_placeholder", "",
                        "73587da7-c962-469a-b5b0-d071e9a3d9c1", "288").getData()).get("feedsInputPlaceHder");
                // The configured value holds several hints joined by a full-width semicolon, and
                // one is picked at random. For three hints, Math.random() times 3 stays below 3,
                // so the index is 0, 1 or 2.
                String[] split = hintStr.split("；");
                int i = (int) (Math.random() * split.length);
                writingCommentView.setInputText(split[i]);
            } catch (Exception e) {
                UploadLog.logWarning("NewsListItemPlateImage", "bindHintText error:" + e.getMessage());
            }
        }
    }

    public ListItemCommentBar(Context context, View rootLayout) {
        super(context, rootLayout);
    }

    public ListItemCommentBar(Context context, ItemActionCallback listContext, SearchCardListener searchCardListener, ItemClickListener itemClickListener, WeiboLookup weiboLookup) {
        super(context, listContext, searchCardListener, itemClickListener,weiboLookup);
    }

    @Override
    public void setListContext(ItemActionCallback listContext) {
        super.setListContext(listContext);
        // Guarded because the presenter exists only after initViews has run.
        if (presenter5 != null) {
            presenter5.setListener(listContext);
        }
    }

    @Override
    public void bindItem(Item item, String channelId, int position) {
        super.bindItem(item, channelId, position);
        if (presenter5 != null) {
            presenter5.bind(item, channelId, position);
            presenter5.refreshLabels();
        }
    }
}
