/*
 * Reply row variant with its own layout, expand style forced on once the views are bound, and a
 * clickable like icon; the base bindData skips setting expand style for it.
 */
package app.comment.detail2;

import android.content.Context;
import android.view.View;

import com.tencent.news.R;

public class ReplyCommentTwoBinder extends ReplyCommentBinder
{

    public ReplyCommentTwoBinder(Context context, int type, int screen)
    {
        super(context, type, screen);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLayoutId()
    {
        return R.layout.reply_comment_list_item_two_layout;
    }

    @Override
    public void bindViews(View rootView)
    {
        super.bindViews(rootView);
        replyCommentView.setExpandSyple(true);
    }

    @Override
    public boolean isUpIconClickable() {
        return true;
    }
}
