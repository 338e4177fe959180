/*
 * Binds a row that holds one line image from its layout. onViewBound looks up the image view, and
 * bindData runs the base binding and then a refresh step, so the row's appearance comes from the
 * layout resource.
 */
package app.comment.detail2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.tencent.news.R;

import app.comment.model.CommentBatch;

public class ReplyMessageLineBinder extends BaseItem {

    public ImageView messageLine;

    public ReplyMessageLineBinder(Context context, int type, int screen)
    {
        super(context, type, screen);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLayoutId()
    {
        return R.layout.reply_message_line_bar_layout;
    }

    private void bindViews(View rootView)
    {
        messageLine = (ImageView) rootView.findViewById(R.id.message_line);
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
