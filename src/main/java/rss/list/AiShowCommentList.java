/*
 * Comment presenter for a detail screen that hands retries, the topic id, the article item and
 * comment lookups to the hosting AiShowDetailActivity, and tells that activity when the comment
 * list is empty. Each call first checks that the context is that activity. Under any other context
 * the getters return null and the notifications are skipped.
 */
package rss.list;

import android.content.Context;

import com.tencent.news.ishow.detail.AiShowDetailActivity;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.album.comment.request.BaseCommentPresenter;
import app.album.comment.request.CommentListAdapter;
import app.comment.image.CommentListHelper;
import app.list.adapter.MergeAdapter;
import app.util.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

public class AiShowCommentList extends BaseCommentPresenter {

    public AiShowCommentList(Context context, CommentListAdapter commentListAdapter, PullRefreshRecyclerView listView, MergeAdapter mMergeAdapter) {
        super(context, commentListAdapter, listView, mMergeAdapter);
    }

    @Override
    public void reload() {
        // A retry reloads the whole screen through the activity rather than re-requesting comments
        // here.
        if(context instanceof AiShowDetailActivity){
            ((AiShowDetailActivity)context).OnRetryData();
        }
    }

    @Override
    public void setCommentList(List<Comment[]> commentList){
        super.setCommentList(commentList);
        // Runs after the superclass has taken the list; on a null or empty list it shows load
        // state 1 and sends -1 as the comment count.
        if(CollectionUtils2.isEmpty(commentList)){
            showLoadState(1);

            if(context instanceof AiShowDetailActivity){
                ((AiShowDetailActivity)context).notifyCommentNum(-1);
            }
        }
    }

    @Override
    public void showEndState() {
        super.showEndState();
        // The activity's empty flag is set only after the base end state has been shown.
        if(context instanceof AiShowDetailActivity){
            ((AiShowDetailActivity)context).isEmpty = true;
        }
    }

    /**
     * Left empty, so this presenter binds no media id.
     */
    @Override
    public void bindMediaId() {
    }

    @Override
    public String getTopicId() {
        if(context instanceof AiShowDetailActivity){
            return ((AiShowDetailActivity)context).getChlid();
        }
        return null;
    }

    @Override
    public CommentListHelper getCommentInfo() {
        if(context instanceof AiShowDetailActivity){
            // Also null when the activity has no presenter yet.
            if(((AiShowDetailActivity) context).getPresenter() != null)
                return ((AiShowDetailActivity) context).getPresenter().locateAndLoadComments();
        }
        return null;
    }

    @Override
    public Item getArticleItem() {
        if(context instanceof AiShowDetailActivity){
            return ((AiShowDetailActivity)context).getItem();
        }
        return null;
    }

    @Override
    public void setCommentsWithFlag(List<Comment[]> commentList, boolean forward) {
        // A new list is always built, so a null input reaches the adapter as an empty list.
        List<Comment[]> validList = new ArrayList<>();
        if(null != commentList){
            for(Comment[] coms : commentList){
                // Each entry is kept or dropped by its isValidComment result before the adapter
                // sees it.
                if(!isValidComment(coms)){
                    validList.add(coms);
                }
            }
        }
        if(null != commentAdapter){
            commentAdapter.resetComments(validList, forward);
        }

        // When filtering leaves nothing, the footer is hidden and the activity is marked empty
        // with a comment count of -1.
        if(CollectionUtils2.isEmpty(validList)){
            showLoadState(1);
            if(context instanceof AiShowDetailActivity){
                ((AiShowDetailActivity)context).isEmpty = true;
                ((AiShowDetailActivity)context).notifyCommentNum(-1);
            }
            listView.setFootVisibility(false);
        }
    }
}
