/*
 * Shows a big-image list row with a comment-count badge, with the title set to the same white
 * color in both theme modes. initViews finds the badge view. Each bind fills the base row, then
 * shows the badge only when the helper's comment text parses to a positive integer.
 */
package app.news.list.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.R;
import com.tencent.news.model.pojo.Item;

import app.netutil.StringUtils;
import app.util.ViewUtils;
import g.p.e0.videopage.LikeHelper;

public class CommentCountItemView extends BigImageItem {

    public TextView commentCountView;

    public CommentCountItemView(Context context) {
        super(context);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
    }

    @Override
    public void bindItem(Item item, String channel, int position) {
        super.bindItem(item, channel, position);
        bindCommentCount(item);
    }

    @Override
    public void updateTitleColor(Item item) { }

    @Override
    public void updateTitleTheme() {
        themeManager.setTextColorForMode(titleView, R.color.text_color_ffffff, R.color.text_color_ffffff);
    }

    private void bindCommentCount(Item item) {
        String commentCountStr = LikeHelper.getCommentCountText(item);
        int commentCount = 0;
        // Empty text or text that Integer.valueOf rejects, such as "12k", leaves commentCount at 0
        // and hides the badge. "35" shows as the formatted original string followed by 评
        // (comments).
        if (!TextUtils.isEmpty(commentCountStr)) {
            try {
                commentCount = Integer.valueOf(commentCountStr);
            } catch (Exception e) {
            }
        }
        if (commentCount > 0) {
            ViewUtils.setVisibility(commentCountView, View.VISIBLE);
            ViewUtils.setText(commentCountView, StringUtils.formatCount(commentCountStr) + "评");
        } else {
            ViewUtils.setVisibility(commentCountView, View.GONE);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        commentCountView = rootLayout.findViewById(com.tencent.news.R.id.comment_count);
    }

    @Override
    public int getLayoutId() {
        return com.tencent.news.R.layout.news_list_item_bigimage_hot_daily;
    }
}
