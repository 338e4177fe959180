/*
 * A variant of the picture-and-time row. After the parent binds its views, it shows a reply-count
 * label and hides the separators, the reply button and the more-pictures icon. After the parent
 * binds data, it fills the label from the batch's first comment, shows the divider line and hides
 * the black space.
 */
package app.comment.detail2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.module.comment.pojo.Comment;

import app.comment.model.CommentBatch;

public class CommentPicTimeItem2 extends CommentPicTimeItem {
    public TextView replySizeText;

    public CommentPicTimeItem2(Context context, int index, int viewType) {
        super(context, index, viewType);
    }

    /**
     * INVISIBLE keeps the space of the separators and reply button in the layout, so neighbouring
     * views stay put; the more-pictures icon is GONE and takes no space.
     */
    private void hideExtraViews() {
        addressTimeSeparator.setVisibility(View.INVISIBLE);
        replySeparator.setVisibility(View.INVISIBLE);
        replyButton.setVisibility(View.INVISIBLE);
        picMore.setVisibility(View.GONE);
    }

    @Override
    public void onViewBound() {
        super.onViewBound();
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        replySizeText = (TextView) view.findViewById(R.id.bottom_detail_comment_reply_size);
        replySizeText.setVisibility(View.VISIBLE);
        hideExtraViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_list_pic_and_time;
    }

    @Override
    public void bindData(CommentBatch batch, int position) {
        super.bindData(batch, position);
        Comment[] comment = batch.getComments();
        if (comment != null) {
            // The comments array must be non-empty: only the first comment's reply count is shown,
            // and a null first entry leaves the label as it was.
            Comment com = comment[0];
            if (com != null) {
                int replySize = com.getIntReply_num();
                // For example, 3 replies gives "  ·  共3个回复". Zero or fewer clears the label, so a
                // recycled view shows no stale count.
                if (replySize > 0) {
                    replySizeText.setText("  ·  共" + replySize + "个回复");
                } else {
                    replySizeText.setText("");
                }
            }
        }

        messageLine.setVisibility(View.VISIBLE);
        blackSpace.setVisibility(View.GONE);
        messageLine.setBackgroundResource(R.color.global_list_item_divider_color);
    }


}
