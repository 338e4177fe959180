/*
 * Creates view holders for the comment list by matching the requested view type against comment
 * layout ids. Each matched layout is inflated into root and wrapped in the holder class its case
 * names. Any other view type is handed unchanged to the NewsListViewHolderFactory implementation,
 * so this class only adds comment holders on top of it.
 */
package g.p.e0.reply.presenter.list;

import android.view.ViewGroup;

import com.tencent.news.R;

import androidx.annotation.NonNull;

import app.feed.holder.NewsListViewHolderFactory;
import app.list.cell.BaseViewHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.ViewHolderCreator;
import comment.holder.CommentFooterHolder;
import comment.holder.CommentHeadHolder;
import comment.holder.CommentImageHolder;
import comment.holder.CommentQuoteHolder;
import comment.holder.CommentRadioHolder;
import comment.holder.CommentReplyHolder;
import comment.holder.CommentSummaryHolder;
import comment.holder.CommentTagHolder;
import comment.holder.CommentVideoHolder;
import comment.holder.CommentVoteHolder;
import comment.holder.CommentWriteHolder;
import comment.holder.DefaultCommentHolder;

/**
 * Holds no fields of its own; all behavior is the switch in create plus the base factory's
 * fallback.
 */
public class CommentListViewFactory extends NewsListViewHolderFactory {
    @NonNull
    @Override
    public BaseViewHolder create(ListDataAdapter adapter, @NonNull ViewGroup root, int viewType) {
        // Stays null when no comment layout matches, which routes the call to the base factory
        // below.
        BaseViewHolder holder = null;
        // viewType is a layout resource id here: the same value picks the holder and is passed to
        // inflate as its layout, so a cell must report the layout it wants as its view type.
        switch (viewType) {
            case R.layout.comment_list_group_section_item:
                // Layout-to-holder pairing is set only by these cases, e.g. reply_top_space_layout
                // is bound to CommentFooterHolder, so check this table before renaming or swapping
                // either side.
                holder = new CommentHeadHolder(ViewHolderCreator.inflate(root, viewType));
                break;
            case R.layout.comment_list_group_map_section_item:
                holder = new CommentWriteHolder(ViewHolderCreator.inflate(root, viewType));
                break;
            case R.layout.my_comment_item_has_pic_layout:
                holder = new CommentRadioHolder(ViewHolderCreator.inflate(root, viewType));
                break;
            case R.layout.news_detail_comment_item_has_pic_layout:
                holder = new CommentVoteHolder(ViewHolderCreator.inflate(root, viewType));
                break;
            case R.layout.detail_bottom_comment_item_has_pic_layout:
                holder = new CommentSummaryHolder(ViewHolderCreator.inflate(root, viewType));
                break;
            case R.layout.detail_bottom_comment_go_to_more_layout:
                holder = new CommentImageHolder(ViewHolderCreator.inflate(root, viewType));
                break;
            case R.layout.layout_comment_state_placeholder:
                holder = new CommentVideoHolder(ViewHolderCreator.inflate(root, viewType));
                break;
            case R.layout.hot_comment_divider_view:
                holder = new DefaultCommentHolder(ViewHolderCreator.inflate(root, viewType));
                break;
            case R.layout.reply_top_space_layout:
                holder = new CommentFooterHolder(ViewHolderCreator.inflate(root, viewType));
                break;
            case R.layout.reply_comment_list_item_layout:
                holder = new CommentQuoteHolder(ViewHolderCreator.inflate(root, viewType));
                break;
            case R.layout.reply_two_bottom_bar_layout:
                holder = new CommentReplyHolder(ViewHolderCreator.inflate(root, viewType));
                break;
            case R.layout.reply_message_line_bar_layout:
                holder = new CommentTagHolder(ViewHolderCreator.inflate(root, viewType));
                break;
        }

        // Every matched case assigns a non-null holder, so this check only separates matched from
        // unmatched types.
        if (holder != null) {
            return holder;
        }

        // Unmatched types, including any new comment layout not added to the switch above, are
        // created by the base factory.
        return super.create(adapter, root, viewType);
    }
}
