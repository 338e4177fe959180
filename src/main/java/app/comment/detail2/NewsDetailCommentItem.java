/*
 * Grouped comment row for the news detail page. It combines a header binder and the base
 * picture-and-time child inside its own layout, so unlike the bottom-of-page row it shows no
 * reply-count label.
 */
package app.comment.detail2;

import android.content.Context;

import com.tencent.news.R;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailCommentItem extends GroupItem {

    public NewsDetailCommentItem(Context context, int index, int viewType) {
        super(context, index, viewType);
        List<BaseItem> children = new ArrayList<>();
        children.add(new CommentHeaderDataBinder(this.context, index, viewType));
        children.add(new CommentPicTimeItem(context, index, viewType));
        setChildren(children);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_detail_comment_item_has_pic_layout;
    }
}
