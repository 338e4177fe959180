/*
 * Binds a divider row of a text label between two lines. onViewBound looks up the three views, and
 * each bindData recolors them through ThemeManager.
 */
package app.comment.detail2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.R;

import app.comment.model.CommentBatch;
import app.util.ThemeManager;

public class HotCommentDividerDataBinder extends BaseItem {

    public TextView dividerText;
    public View dividerLineLeft;
    public View dividerLineRight;

    public HotCommentDividerDataBinder(Context context, int pageType, int pageArea) {
        super(context, pageType, pageArea);
    }

    @Override
    public int getLayoutId() {
        // Layout and ids come from the fully qualified news R class, while the text color below
        // comes from the imported R.
        return com.tencent.news.R.layout.hot_comment_divider_view;
    }

    @Override
    public void onViewBound() {
        dividerText = (TextView) view.findViewById(com.tencent.news.R.id.hot_comment_divider_text);
        dividerLineLeft = view.findViewById(com.tencent.news.R.id.hot_comment_divider_line_left);
        dividerLineRight = view.findViewById(com.tencent.news.R.id.hot_comment_divider_line_right);
    }

    @Override
    public void bindData(CommentBatch batch, int position) {
        super.bindData(batch, position);
        applyTheme();
    }

    /**
     * The same color is passed for both theme modes, so the text and both lines look the same in
     * day and night.
     */
    private void applyTheme() {
        ThemeManager manager = ThemeManager.getInstance();
        manager.setTextColorForMode(dividerText, R.color.text_color_898989, R.color.text_color_898989);
        manager.setViewBackgroundColorForMode(dividerLineLeft, com.tencent.news.R.color.global_list_item_divider_color, com.tencent.news.R.color.global_list_item_divider_color);
        manager.setViewBackgroundColorForMode(dividerLineRight, com.tencent.news.R.color.global_list_item_divider_color, com.tencent.news.R.color.global_list_item_divider_color);
    }
}
