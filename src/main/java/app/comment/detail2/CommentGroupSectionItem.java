/*
 * Renders a comment-list section header: a colored bar, a heading and an optional count in
 * parentheses, all taken from the first comment of the bound batch. onViewBound looks up the three
 * views. bindData then fills the text, tags the views with the row position, resets the top
 * padding and applies colors, in that order.
 */
package app.comment.detail2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.R;
import com.tencent.news.module.comment.pojo.Comment;

import app.comment.model.CommentBatch;

public class CommentGroupSectionItem extends BaseItem {
    public View sectionImage;
    public TextView hotOrNewText;
    public TextView hotOrNewNum;

    public CommentGroupSectionItem(Context context, int viewGroupId, int mode) {
        super(context, viewGroupId, mode);
    }

    @Override public int getLayoutId() {
        return com.tencent.news.R.layout.comment_list_group_section_item;
    }

    @Override public void onViewBound() {
        bindViews(view);
    }

    public void bindViews(View view) {
        sectionImage = view.findViewById(com.tencent.news.R.id.section_img);
        hotOrNewText = view.findViewById(com.tencent.news.R.id.hot_or_new);
        hotOrNewNum = view.findViewById(com.tencent.news.R.id.hot_or_new_num);
    }

    /**
     * Each branch sets the bar background and both text colors, and the two branches pick the same
     * resources.
     */
    private void applyTheme() {
        if (getStyle().isNightMode()) {
            sectionImage.setBackgroundResource(R.color.text_color_168eff);
            hotOrNewText.setTextColor(resources.getColor(R.color.text_color_222222));
            hotOrNewNum.setTextColor(resources.getColor(R.color.text_color_222222));
        } else {
            sectionImage.setBackgroundResource(R.color.text_color_168eff);
            hotOrNewText.setTextColor(resources.getColor(R.color.text_color_222222));
            hotOrNewNum.setTextColor(resources.getColor(R.color.text_color_222222));
        }
    }

    /**
     * Changes only the top padding and keeps the other three sides. The dimension is cast to int,
     * so a value such as 20.5 px becomes 20. bindData calls applyTopPadding on every bind, so a
     * value set here is replaced on the next bind.
     */
    public void applyDefaultPadding() {
        if (null != view && null != context) {
            int paddingTop = (int) context.getResources()
                    .getDimension(R.dimen.D20);
            view.setPadding(view.getPaddingLeft(), paddingTop, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * Runs on each bind, so a reused header gets the section top padding back. It does nothing
     * before the view or context is set.
     */
    private void applyTopPadding() {
        if (null != view && null != context) {
            int paddingTop = (int) context.getResources()
                    .getDimension(com.tencent.news.R.dimen.comment_list_group_section_padding_top);
            view.setPadding(view.getPaddingLeft(), paddingTop, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    @Override public void bindData(CommentBatch batch, int position) {
        super.bindData(batch, position);
        bindTitleAndCount(batch, position);
        setTagAll(position);
        applyTopPadding();
        applyTheme();
    }

    /**
     * The first comment's title wins when it is non-empty; otherwise its nickname is shown. With a
     * null batch, an empty or null array, or a null first element, both texts keep what they
     * showed before.
     */
    public void bindTitleAndCount(CommentBatch comment, int position) {
        if (comment == null) {
            return;
        }
        Comment[] datas = comment.getComments();
        if (datas != null && datas.length >= 1 && datas[0] != null) {
            if (datas[0].getTitle().length() > 0) {
                hotOrNewText.setText(datas[0].getTitle());
            } else {
                hotOrNewText.setText(datas[0].getNick());
            }
            // The count shows only when it parses to a positive number: "12" shows "(12)". An
            // empty, "0" or non-numeric count clears the text of the recycled view.
            try {
                if (datas[0].getAgreeCount().length() > 0 && Integer.parseInt(datas[0].getAgreeCount()) > 0) {
                    hotOrNewNum.setText("(" + datas[0].getAgreeCount() + ")");
                } else {
                    hotOrNewNum.setText("");
                }
            } catch (NumberFormatException e) {
                hotOrNewNum.setText("");
            }
        }
    }

    /**
     * Stores the row position on each view, so code holding one of these views can read back its
     * row.
     */
    private void setTagAll(int position) {
        sectionImage.setTag(position);
        hotOrNewText.setTag(position);
        hotOrNewNum.setTag(position);
    }
}
