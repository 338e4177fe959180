/*
 * BaseCommentPresenter for the album detail page. The AlbumDetailPage host supplies the article,
 * channel, comment helper and media id, and it is told when the list turns out empty or exhausted.
 * Without a host, init does nothing, so no state helper exists and later load-state calls are
 * ignored.
 */
package app.album.comment.request;

import android.content.Context;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.comment.image.CommentListHelper;
import app.list.adapter.MergeAdapter;
import app.core.news.utils.CollectionUtil;
import app.album.detail.AlbumDetailPage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CommentPresenter extends BaseCommentPresenter {
    public AlbumDetailPage host;

    public CommentPresenter(Context context, CommentListAdapter commentListAdapter, PullRefreshRecyclerView pullRefreshRecyclerView, MergeAdapter mergeAdapter, AlbumDetailPage albumDetailPage) {
        super(context, commentListAdapter, pullRefreshRecyclerView, mergeAdapter);
        this.host = albumDetailPage;
    }

    @Override
    public void reload() {
        AlbumDetailPage albumDetailPage = this.host;
        if (albumDetailPage != null) {
            albumDetailPage.stopBottomList();
        }
    }

    @Override
    public void setCommentList(List<Comment[]> list) {
        super.setCommentList(list);
        // A null or empty list shows load state 1 and reports -1 comments to the host. The host
        // must be set here.
        if (CollectionUtil.isEmpty((Collection) list)) {
            showLoadState(1);
            this.host.notifyCommentNum(-1);
        }
    }

    @Override
    public void showEndState() {
        super.showEndState();
        // Besides the base end state, the host is flagged as having no more data. The host must be
        // non-null.
        this.host.noMoreData = true;
    }

    @Override
    public String getTopicId() {
        AlbumDetailPage albumDetailPage = this.host;
        if (albumDetailPage == null) {
            return null;
        }
        return albumDetailPage.getChannel();
    }

    @Override
    public CommentListHelper getCommentInfo() {
        AlbumDetailPage albumDetailPage = this.host;
        if (albumDetailPage == null) {
            return null;
        }
        return albumDetailPage.getBottomPresenter().getCommentListHelper();
    }

    @Override
    public Item getArticleItem() {
        AlbumDetailPage albumDetailPage = this.host;
        if (albumDetailPage == null) {
            return null;
        }
        return albumDetailPage.getTopItem();
    }

    @Override
    public void init() {
        if (this.host == null) {
            return;
        }
        super.init();
    }

    @Override
    public void bindMediaId() {
        // The page id is left unchanged when there is no adapter, host or top item.
        Item topItem;
        if (this.commentAdapter != null && this.host != null && (topItem = this.host.getTopItem()) != null) {
            this.commentAdapter.setPageId(topItem.getMedia_id());
        }
    }

    @Override
    public void setCommentsWithFlag(List<Comment[]> list, boolean z) {
        ArrayList validComments = new ArrayList();
        if (list != null) {
            for (Comment[] commentArr : list) {
                if (!isValidComment(commentArr)) {
                    validComments.add(commentArr);
                }
            }
        }
        CommentListAdapter commentListAdapter = this.commentAdapter;
        if (commentListAdapter != null) {
            commentListAdapter.setComments(validComments, z);
        }
        if (CollectionUtil.isEmpty((Collection) validComments)) {
            showLoadState(1);
            this.host.notifyCommentNum(-1);
            this.host.noMoreData = true;
            this.listView.setFootVisibility(false);
        }
    }
}
