/*
 * Binds a spacer row above a comment's replies. onViewBound keeps a reference to the reply content
 * area from the layout, and bindData runs the base binding and then a refresh step, so the spacing
 * comes from the layout resource.
 */
package app.comment.detail2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.news.R;

import app.comment.model.CommentBatch;

public class ReplyTopSpaceBinder extends BaseItem {
    public LinearLayout replyContentArea;

    public ReplyTopSpaceBinder(Context context, int type, int screen)
    {
        super(context, type, screen);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLayoutId()
    {
        return R.layout.reply_top_space_layout;
    }

    private void bindViews(View rootView)
    {
        replyContentArea = (LinearLayout) rootView.findViewById(R.id.comment_reply_content_area);
    }

    @Override
    public void bindData(CommentBatch batch, int position)
    {
        super.bindData(batch, position);
        refresh();
    }

    @Override
    public void onViewBound()
    {
        bindViews(view);
    }

    private void refresh()
    {

    }

}
