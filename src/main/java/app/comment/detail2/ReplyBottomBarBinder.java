/*
 * Binds the "show all replies" bar below a comment's reply list and starts loading more replies.
 * bindData tags the views, applies theme colours, then sends the last comment's parent down one of
 * two paths. updateShowAllReply's click hands the last real reply id to the adapter's reply
 * delegate. updateReplyLayout's click goes through ShowAllClickListener, which uses the static
 * helpers at the bottom, so lastCookie carries the paging token from one response into the next
 * request on the same binder. onViewBound must run before bindData, since setViewTags uses the
 * views without null checks.
 */
package app.comment.detail2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.ReplyCommentList;
import com.tencent.news.module.comment.pojo.Comment;

import app.comment.image.CommentAdapterHelper;
import app.comment.image.CommentHelper;
import app.comment.model.CommentBatch;
import app.news.request.NewsRequestFactory;
import app.net.request.HttpCallback;
import app.thread.TaskDispatcher;
import app.core.lib.util.DeviceConfig;
import report.api.click.ClickReporter;

public class ReplyBottomBarBinder extends BaseItem {
    public LinearLayout replyContentArea;

    public LinearLayout showAllReplyLayout;

    public TextView showAllReplyText;

    /**
     * Paging token from the latest reply page response, stored by ShowAllHttpCallback through
     * setLastCookie and sent with the next request from this binder; null until the first
     * response.
     */
    public String lastCookie;

    public final String TAG = "ReplyBottomBarCommentBinder";

    /**
     * Floor for telling whether textSize has been captured yet; a float field starts at 0, which
     * is below it.
     */
    public final float minTextSize = 0.1f;

    /**
     * Pixel size of the show-all label, read from the first bound view and kept across later
     * bindViews calls.
     */
    public float textSize;

    public ReplyBottomBarBinder(Context context, int type, int screen)
    {
        super(context, type, screen);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLayoutId()
    {
        return R.layout.reply_two_bottom_bar_layout;
    }

    private void bindViews(View rootView)
    {
        replyContentArea = (LinearLayout) rootView.findViewById(R.id.comment_reply_content_area);
        showAllReplyLayout = (LinearLayout) rootView
                .findViewById(R.id.show_all_reply_linear_layout);
        showAllReplyText = (TextView) rootView.findViewById(R.id.show_all_reply);
        // Only the first binding records the size; once textSize is at least the floor it is not
        // read again.
        if (textSize < minTextSize)
            textSize = showAllReplyText.getTextSize();
    }

    @Override
    public void onViewBound()
    {
        bindViews(view);
    }

    public void refreshTheme()
    {
        // Index 5 only takes the reset path; otherwise the expanded style gets its background and
        // label colour resources, and other styles leave colours untouched.
        if (index == 5) {
            resetShowAllText();
        }else if(getStyle().isExpanded())
        {
            if (replyContentArea != null) {
                replyContentArea.setBackgroundResource(com.tencent.R.color.text_color_ffffff);
            }
            if (showAllReplyText != null) {
                showAllReplyText.setTextColor(resources.getColor(com.tencent.R.color.color_969ba3));
            }
        }
    }

    public void resetShowAllText()
    {
        if(getStyle().isExpanded() && showAllReplyText!=null)
        {

        }
    }

    @Override
    public void bindData(CommentBatch batch, int position)
    {
        super.bindData(batch, position);
        Comment comment = CommentHelper.getLastComment(batch);
        // Tags are set before theme and data so click handlers can read the row position.
        setViewTags(position);


        refreshTheme();
        boolean isWeibo = false;

        // A missing parent or reply item counts as not isCommentWeiBo and selects the
        // updateReplyLayout path.
        if (parent != null && parent.getReplyItem() != null && parent.getReplyItem().isCommentWeiBo()) {
            isWeibo = true;
        }
        // Both paths read the parent of the batch's last comment; with no last comment the views
        // keep whatever an earlier binding set.
        if(comment!=null)
        {
            if (isWeibo) {
                updateShowAllReply(comment.getParentComment());
                resetShowAllText();
            }else{
                updateReplyLayout(comment.getParentComment());
            }
        }
    }

    public void updateShowAllReply(final Comment comment)
    {
        // No parent comment hides the label and returns before any click listener is set.
        if (comment == null) {
            if (showAllReplyText != null) {
                showAllReplyText.setVisibility(View.GONE);
            }
            return;
        }
        boolean show;
        show = (comment.showreplyNum() != 0 || comment.getReplyList()
                                                      .size()
        != 0) ? true : false;

        // The count test shows the bar only while the declared reply count exceeds the loaded
        // replies: showreplyNum 8 with 3 loaded shows it, 3 with 3 hides it.
        show = comment.showreplyNum() <= comment
                .getReplyList()
                .size() ? false : true;

        // replyNext overrides the count test after trimming: "0" forces hide, "1" forces show, any
        // other value or null keeps the count result.
        String replyNext = comment.getReplyNext();
        if (replyNext != null && replyNext.trim().equalsIgnoreCase("0")) {
            show = false;
        } else if (replyNext != null && replyNext.trim().equalsIgnoreCase("1")) {
            show = true;
        }

        String showAllReplyStr;

        if (show) {
            // Remaining count, e.g. 8 declared minus 3 loaded gives 5 in the numbered text; when
            // "1" forced the bar with nothing left, countNum is zero or below and the plain text
            // is used.
            int countNum = comment.showreplyNum() - comment.getReplyList().size();
            String countText = String.format(context.getResources().getString(R.string.show_all_reply_third_comment_with_num),countNum);
            if(countNum <= 0) {
                showAllReplyStr = context.getResources().getString(R.string.show_all_reply_third_comment);
            } else {
                showAllReplyStr = countText;
            }

            showAllReplyText.setVisibility(View.VISIBLE);
            showAllReplyText.setText(showAllReplyStr);
        } else {
            showAllReplyText.setVisibility(View.GONE);
        }

        // The listener is set whether or not the label ended up visible.
        showAllReplyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommentAdapterHelper adapterHelper = parent != null ? parent.getReplyDelegate() : null;
                if (adapterHelper != null && comment != null) {


                    String replyNext = comment.getReplyNext();

                    // A "0" replyNext leaves the click doing only the report; null or any other
                    // value asks the delegate to load more.
                    if (replyNext == null || !replyNext.trim().equalsIgnoreCase("0")) {
                        int commentOrder = comment.oneMoreOrder;

                        String replyId = comment.getReplyId();

                        String lastOneReplyId = "";
                        int replyListSize = comment.getReplyList().size();

                        // Each entry is a list whose first comment is checked; for entry types [1,
                        // 1, 5] the second entry's reply id is used, and the id stays empty if
                        // every entry is type 5.
                        if (replyListSize > 0) {
                            try {
                                // walk back to the last reply that is not a bottom-bar entry
                                for (int i = replyListSize - 1; i >= 0; i--) {
                                    Comment comentTemp = comment.getReplyList().get(i).get(0);
                                    if (comentTemp.getCommentType() == 5) {
                                        continue;
                                    }
                                    lastOneReplyId = comentTemp.getReplyId();
                                    break;
                                }
                            } catch (Exception e) {
                                // a malformed entry stops the search
                            }
                        }
                        adapterHelper.notifyCommentAction(replyId, lastOneReplyId, commentOrder);
                    }
                }

                // The click is reported even when no load was started.
                ClickReporter.getInstance().report(v);
            }
        });
    }

    public void updateReplyLayout(final Comment comment) {


        if (comment == null) {
            return;
        }
        // Index 5 uses the delegate path instead of the request path.
        if (index == 5) {
            updateShowAllReply(comment);
            return;
        }
        boolean show;
        // Margins are zeroed when no replies are loaded and set to the padding dimension
        // otherwise; both branches assign, so no earlier value survives.
        show = (comment.getReplyList().size() > 0);
        if (!show) {
            ((ViewGroup.MarginLayoutParams) showAllReplyText.getLayoutParams()).bottomMargin = 0;
            ((ViewGroup.MarginLayoutParams) showAllReplyText.getLayoutParams()).topMargin = 0;
        } else {
            ((ViewGroup.MarginLayoutParams) showAllReplyText.getLayoutParams()).bottomMargin = DeviceConfig.getDimensionPixelSize2(R.dimen.comment_reply_content_text_padding_bottom);
            ((ViewGroup.MarginLayoutParams) showAllReplyText.getLayoutParams()).topMargin = DeviceConfig.getDimensionPixelSize2(R.dimen.comment_reply_content_text_padding_bottom);

        }
        show = (comment.showreplyNum() != 0 || comment.getReplyList()
                                                      .size()
                != 0) ? true : false;

        // Same count test as the other path, without the replyNext override.
        show = comment.showreplyNum() <= comment
                .getReplyList()
                .size() ? false : true;

        String showAllReplyStr;


        if (show) {
            replyContentArea.setVisibility(View.VISIBLE);
            // This text uses the full declared count, e.g. 8, not the remaining 5 shown by
            // updateShowAllReply.
            showAllReplyStr = String.format(resources.getString(R.string.show_all_reply_comment_with_num),comment.showreplyNum());
            if(comment.showreplyNum() <= comment.getReplyList().size()) {
                showAllReplyStr = resources.getString(R.string.show_all_reply_comment);
            }
            showAllReplyLayout.setVisibility(View.VISIBLE);
            showAllReplyText.setVisibility(View.VISIBLE);
            showAllReplyText.setText(showAllReplyStr);
            // A new listener on each binding captures this binder and the current comment for the
            // paged request.
            showAllReplyLayout.setOnClickListener(new ShowAllClickListener(this, comment));
        } else {
            // Only the label is hidden; replyContentArea and showAllReplyLayout keep their earlier
            // visibility.
            showAllReplyText.setVisibility(View.GONE);
        }
    }

    private void setViewTags(int pos)
    {
        replyContentArea.setTag(pos);
        showAllReplyLayout.setTag(pos);
        showAllReplyText.setTag(pos);
    }

    private void notifyReplyListLoaded(String replyId, ReplyCommentList replyList)
    {
        // Without an adapter the loaded page is dropped.
        if (parent == null) {
            return;
        }

        parent.bindReply(replyId, replyList);
    }

    private void requestReplyPage(String articleId, String commentId, String lastCommentId, String lastCookie, HttpCallback listener)
    {
        // Builds the reply-page request from the factory and hands it to TaskDispatcher together
        // with the callback.
        TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().commentReplyRequest(articleId, commentId, lastCommentId, lastCookie), listener);
    }

    /**
     * Static helpers used by ShowAllClickListener and ShowAllHttpCallback to read and update the
     * paging cookie and to reach the private request and delivery methods.
     */
    public static String getLastCookie(ReplyBottomBarBinder binder)
    {
        return binder.lastCookie;
    }

    /**
     * Returns the cookie it stored.
     */
    public static String setLastCookie(ReplyBottomBarBinder binder, String cookie)
    {
        binder.lastCookie = cookie;
        return cookie;
    }

    public static void forwardReplyList(ReplyBottomBarBinder binder, String replyId, ReplyCommentList replyList)
    {
        binder.notifyReplyListLoaded(replyId, replyList);
    }

    public static void forwardRequest(ReplyBottomBarBinder binder, String articleId, String commentId, String lastCommentId, String lastCookie, HttpCallback listener)
    {
        binder.requestReplyPage(articleId, commentId, lastCommentId, lastCookie, listener);
    }
}
