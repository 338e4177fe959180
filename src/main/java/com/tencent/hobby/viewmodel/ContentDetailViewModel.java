/*
 * Keeps one news Item and its comment list in LiveData, and shows comments the user just published
 * before the server returns them. requestDetailData refreshes the item's fields, clears its
 * comments and calls requestCommentList. That method appends a page of server comments, drops
 * cached placeholders that real comments now match, and replays the remaining ones onto a first
 * page. Two event-bus subscriptions, opened in the constructor and closed in onCleared, apply
 * publish and delete events to whatever Item refreshLiveData currently holds. Placeholders live in
 * a static cache keyed by article id, so every instance shares them and they outlive a cleared
 * ViewModel.
 */
package com.tencent.hobby.viewmodel;

import android.text.TextUtils;

import com.tencent.news.command.HttpTagDispatch.HttpTag;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ReplyCommentList;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentList;
import com.tencent.news.module.comment.pojo.CommentPublishObj;
import com.tencent.renews.network.base.command.HttpCode;

import app.comment.image.CommentHelper;
import app.log.upload.UploadLog;
import app.news.request.NewsRequestFactory;
import app.rx.StickyEventBus;
import app.thread.TaskDispatcher;
import app.netutil.StringUtils;
import app.video.detail.NewsInfoRequest;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import comment.list.CommentListRequester;
import comment.model.CommentPublishWrapper;
import comment.model.CommentWrapper;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import rx.Subscription;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Every change edits the current Item in place and then sets that same instance back into
 * refreshLiveData, so observers are notified even though the reference does not change.
 */
public class ContentDetailViewModel extends ViewModel {
    /**
     * Log tag passed to UploadLog by the network callbacks.
     */
    public final String TAG = "RefreshItemViewModel";

    /**
     * The event listeners read this value with getValue, so a publish or delete event only edits
     * an item once a request or listener has set one here.
     */
    public final MutableLiveData<Item> refreshLiveData = new MutableLiveData<>();
    /**
     * Created lazily by requestDetailData and then reused for every later fetch.
     */
    public NewsInfoRequest mItemDetailDataFetcher;
    public String channel;

    /**
     * Maps an article id to the publish events still shown as placeholders. The publish listener
     * adds entries, and deleteFakeComment removes them when a real comment with the same reply id
     * arrives or a delete event names it.
     */
    public static final HashMap<String, List<CommentPublishWrapper>> fakeCommentCache = new HashMap<>();

    private Subscription mPublishSubscription;
    private Subscription mDeleteSubscription;

    /**
     * Subscribing in the constructor means bus events are handled from the moment the ViewModel
     * exists.
     */
    public ContentDetailViewModel() {
        initListeners();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Unsubscribing stops the bus from calling into a ViewModel whose item is no longer
        // observed.
        if (mPublishSubscription != null) mPublishSubscription.unsubscribe();
        if (mDeleteSubscription != null) mDeleteSubscription.unsubscribe();
    }

    /**
     * 发表评论时调用
     */
    private void addFakeComment(Item item, CommentPublishWrapper wrapper) {
        if (wrapper == null) return;
        CommentPublishObj commentPublishObj = wrapper.publishObj;
        if (commentPublishObj == null) return;
        // The publish event must target this exact item; a mismatched or empty id leaves both the
        // count and the list untouched.
        if (item == null || commentPublishObj.mItem == null || StringUtils.isEmpty(item.id)) return;
        if (!item.id.equals(wrapper.publishObj.mItem.id)) return;
        // The count goes up on every call that passes the id check, including replays from the
        // cache, even if no matching parent is found below.
        item.setCommentCount(item.getCommentCount() + 1);
        List<Comment> commentItems = item.getCommentItems();
        // A one-element array is a new top-level comment. A longer array is a reply chain: index 0
        // is the comment being replied to and the last element is the new reply.
        int length = wrapper.comments.length;
        if (length == 1) {
            wrapper.comments[0].isFake = true;
            wrapper.comments[0].getReplyList().clear();
            // The new top-level comment is marked fake, stripped of replies and placed first in
            // the list.
            commentItems.add(0, wrapper.comments[0]);
        } else if (length > 1) {
            // Only top-level comments are searched, and the first one whose reply id equals
            // comments[0]'s reply id or root id receives the reply. If none matches, the list is
            // unchanged.
            for (Comment comment : commentItems) {
                ArrayList<ArrayList<Comment>> replyList = comment.getReplyList();
                if (!TextUtils.equals(comment.getReplyId(), wrapper.comments[0].getReplyId()) &&
                        !TextUtils.equals(comment.getReplyId(), wrapper.comments[0].getRootId())) continue;
                CommentHelper.setWrapperComment2(wrapper.comments[length - 1], comment);
                if (StringUtils.isEmpty(wrapper.comments[length - 1].parentid)) {
                    wrapper.comments[length - 1].parentid = wrapper.comments[0].getReplyId();
                }
                // Each reply row is a one-element list, the same shape requestReplyList builds, so
                // row.get(0) reads work on placeholder rows too.
                ArrayList<Comment> fakeReplyList = new ArrayList<>();
                wrapper.comments[length - 1].isFake = true;
                fakeReplyList.add(wrapper.comments[length - 1]);
                // Index 0 puts the placeholder reply above replies already loaded from the server.
                replyList.add(0, fakeReplyList);
                break;
            }
        }
        item.setCommentItems(commentItems);
    }

    /**
     * 请求详情时会调用
     */
    private void addAllFakeComment(Item item) {
        // Replays every cached event for the article. addFakeComment still compares item.id
        // against the event's item id, so events for another item are skipped there.
        if (item == null || TextUtils.isEmpty(item.getArticleId())) return;
        if (!fakeCommentCache.containsKey(item.getArticleId())) return;
        List<CommentPublishWrapper> wrapperList = fakeCommentCache.get(item.getArticleId());
        for (CommentPublishWrapper wrapper : wrapperList) {
            addFakeComment(item, wrapper);
        }
    }

    /**
     * 接收到评论数据后，检查已有的假数据是否需要去掉
     */
    private boolean cleanAllFakeCommentIfNeed(Item item, List<Comment> newCommentList) {
        // Two passes. The first drops cache entries whose placeholder id equals the reply id of a
        // returned comment or of the first entry in any of its reply rows. The second removes
        // placeholders from the item's list once item.queryRealComment returns a result for their
        // reply id. The return value reports only changes to the cache.
        if (item == null || TextUtils.isEmpty(item.getArticleId()) || newCommentList == null)
            return false;
        if (!fakeCommentCache.containsKey(item.getArticleId())) return false;
        boolean isCommentListChanged = false;
        for (Comment comment : newCommentList) {
            if (deleteFakeComment(item.getArticleId(), comment)) {
                isCommentListChanged = true;
            }
            for (ArrayList<Comment> replyList : comment.getReplyList()) {
                // Each reply row is assumed to have at least one element.
                if (deleteFakeComment(item.getArticleId(), replyList.get(0))) {
                    isCommentListChanged = true;
                }
            }
        }

        List<Comment> tempCommentList = item.getCommentItems();
        // Walking backwards means a removal never shifts an index that has not been visited yet.
        for (int i = tempCommentList.size() - 1; i >= 0; i--) {
            Comment comment = tempCommentList.get(i);
            if (comment.isFake) {
                Comment realComment = item.queryRealComment(comment.getReplyId());
                if (realComment != null) {
                    tempCommentList.remove(comment);
                }

                // Reply rows are scanned only under top-level comments that are themselves fake.
                ArrayList<ArrayList<Comment>> replyList = comment.getReplyList();
                for (int j = replyList.size() - 1; j >= 0; j--) {
                    ArrayList<Comment> commentList = replyList.get(j);
                    Comment temp = commentList.get(0);
                    if (temp.isFake) {
                        Comment realTemp = item.queryRealComment(temp.getReplyId());
                        if (realTemp != null) {
                            replyList.remove(j);
                        }
                    }
                }
            }
        }
        return isCommentListChanged;
    }

    /**
     * Scans from the newest cache entry, removes at most one matching event and returns true.
     * Example: cache [A with id 5, B with id 7] and a comment with reply id 7 gives [A] and true.
     */
    private boolean deleteFakeComment(String articleId, Comment comment) {
        if (TextUtils.isEmpty(articleId)) return false;
        if (comment == null) return false;
        List<CommentPublishWrapper> wrapperList = fakeCommentCache.get(articleId);
        if (wrapperList == null) return false;
        for (int i = wrapperList.size() - 1; i >= 0; i--) {
            CommentPublishWrapper wrapper = wrapperList.get(i);
            String fakeCommentId = getFakeCommentId(wrapper);
            if (!TextUtils.isEmpty(fakeCommentId) && fakeCommentId.equals(comment.getReplyId())) {
                wrapperList.remove(wrapper);
                return true;
            }
        }
        return false;
    }

    /**
     * Duplicate events are detected by placeholder id. An empty cached id never counts as a match.
     */
    private boolean containsFakeEvent(List<CommentPublishWrapper> cachedFakeList, CommentPublishWrapper eventWrapper) {
        if (cachedFakeList == null || eventWrapper == null) return false;
        String sourceFakeId = getFakeCommentId(eventWrapper);
        for (CommentPublishWrapper wrapper : cachedFakeList) {
            String oldFakeId = getFakeCommentId(wrapper);
            if (!TextUtils.isEmpty(oldFakeId) && oldFakeId.equals(sourceFakeId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The placeholder id is the reply id of the comment the event adds: the only element for a
     * top-level comment, the last element for a reply chain, or null for an empty array.
     */
    private String getFakeCommentId(CommentPublishWrapper wrapper) {
        if (wrapper.comments.length == 1) {
            Comment comment = wrapper.comments[0];
            return comment.getReplyId();
        } else if (wrapper.comments.length > 1) {
            Comment comment = wrapper.comments[wrapper.comments.length - 1];
            return comment.getReplyId();
        }
        return null;
    }

    /**
     * Compares childReply against the first comment of each reply row of item.
     */
    private boolean isCmtChildReply(Comment item, Comment childReply) {
        if (item.getReplyList().size() < 1) return false;
        for (ArrayList<Comment> replyList : item.getReplyList()) {
            if (replyList.size() > 0) {
                Comment subChild = replyList.get(0);
                if (TextUtils.equals(subChild.getReplyId(), childReply.getReplyId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 在发表、删除评论后，更新article item
     */
    public void initListeners() {
        // A publish event is cached only when it targets the item currently held, and a repeat of
        // a cached event returns before addFakeComment, so it is not counted twice.
        mPublishSubscription = StickyEventBus.getInstance().observe(CommentPublishWrapper.class).subscribe(new Action1<CommentPublishWrapper>() {
            @Override
            public void call(CommentPublishWrapper extraWrapper) {
                Item item = refreshLiveData.getValue();
                //把fake数据保存到缓存
                if (item != null && extraWrapper != null && extraWrapper.publishObj != null
                        && extraWrapper.publishObj.mItem != null
                        && !TextUtils.isEmpty(extraWrapper.publishObj.mItem.id)
                        && extraWrapper.publishObj.mItem.id.equals(item.id)) {
                    List<CommentPublishWrapper> wrapperList = fakeCommentCache.get(extraWrapper.publishObj.mItem.id);
                    if (wrapperList == null) {
                        wrapperList = new ArrayList<>();
                        fakeCommentCache.put(extraWrapper.publishObj.mItem.id, wrapperList);
                    }
                    if (containsFakeEvent(wrapperList, extraWrapper)) {
                        return;
                    }
                    wrapperList.add(extraWrapper);
                }
                // Events for other items reach this call too; addFakeComment rejects them, and the
                // unchanged item is still set again below.
                addFakeComment(item, extraWrapper);
                refreshLiveData.setValue(item);
            }
        });

        // The cache entry is removed before the item check, so deleting a placeholder clears it
        // from the cache even when another article is on screen.
        mDeleteSubscription = StickyEventBus.getInstance().observe(CommentWrapper.class).subscribe(new Action1<CommentWrapper>() {
            @Override
            public void call(CommentWrapper wrapper) {
                Item item = refreshLiveData.getValue();
                if (item == null || wrapper == null) return;
                //如果删除的是假数据，那么也要从缓存中删除
                deleteFakeComment(wrapper.comment.getArticleID(), wrapper.comment);
                if (!StringUtils.isEmpty(item.id)
                        && item.id.equals(wrapper.comment.getArticleID())) {
                    // The count is clamped at zero, so a count of 0 stays 0 instead of becoming
                    // -1.
                    int commentNumber = item.getCommentCount() - 1;
                    item.setCommentCount(commentNumber <= 0 ? 0 : commentNumber); // 评论数-1
                    List<Comment> commentItems = item.getCommentItems();
                    List<Comment> tempItems = commentItems;
                    Iterator<Comment> iterator = tempItems.iterator();
                    while (iterator.hasNext()) {
                        Comment deletingComment = iterator.next();
                        if (deletingComment == null || wrapper.comment == null) continue;
                        // Matching order: same request id, then same reply id. The entry is
                        // removed and the loop moves on to the next comment.
                        if (!StringUtils.isEmpty(wrapper.comment.getRequestId())
                                && wrapper.comment.getRequestId().equals(deletingComment.getRequestId())) {
                            iterator.remove();
                            continue;
                        }
                        if (!StringUtils.isEmpty(wrapper.comment.getReplyId())
                                && wrapper.comment.getReplyId().equals(deletingComment.getReplyId())) {
                            iterator.remove();
                            continue;
                        }
                        // A deleted reply carries a root id. Its parent is the comment whose reply
                        // id equals that root id or the base reply id, or the comment that lists
                        // the reply as a child row.
                        if (!StringUtils.isEmpty(wrapper.comment.getRootId())) {
                            if (wrapper.comment.getRootId().equals(deletingComment.getReplyId()) ||
                                    wrapper.comment.getBaseReplyId().equals(deletingComment.getReplyId()) ||
                                    isCmtChildReply(deletingComment, wrapper.comment)) {
                                if (deletingComment.getReplyList().size() > 0) {
                                    Iterator<ArrayList<Comment>> itr = deletingComment.getReplyList().iterator();
                                    while (itr.hasNext()) {
                                        ArrayList<Comment> childList = itr.next();
                                        Comment child = childList.get(0);
                                        // Only the first row whose first comment has the deleted
                                        // reply id is removed.
                                        if (!StringUtils.isEmpty(wrapper.comment.getReplyId()) && wrapper.comment.getReplyId().equals(child.getReplyId())) {
                                            itr.remove();
                                            break;
                                        }
                                    }
                                    // Once a matching parent that has replies is handled, the scan
                                    // of top-level comments stops.
                                    break;
                                }
                            }
                        }
                    }
                    item.setCommentItems(commentItems);
                    refreshLiveData.setValue(item);
                }
            }
        });
    }

    /**
     * The last comment already held is passed as the paging cursor, or null when the list is
     * empty, so each call asks for the page after what is loaded.
     */
    public void requestCommentList(Item localItem) {
        final CommentListRequester commentListRepository = new CommentListRequester();
        List<Comment> temp = localItem.getCommentItems();
        commentListRepository.loadCommentsFull(localItem, "", "", "", "",
                temp != null && temp.size() > 0 ? temp.get(temp.size() - 1) : null, null, 0, new HttpCallback() {
                    @Override
                    public void onHttpRecvOK(HttpRequest request, Object httpData) {
                        if (request == null || httpData == null) {
                            return;
                        }
                        if (request.getTag() == null) {
                            return;
                        }
                        commentListRepository.addRequest(request);

                        UploadLog.logInfoAlt(TAG, "onHttpRecvOK HttpTag:" + request.getTag());
                        if (request.getTag().equals(HttpTag.QQNEWS_COMMENT)) {
                            CommentList commentList = (CommentList) httpData;
                            List<Comment[]> newList = commentList.getNewList();
                            List<Comment> newCmtList = new ArrayList<>();
                            // Only the first comment of each returned row becomes a top-level
                            // entry.
                            for (Comment[] commentArr : newList) {
                                newCmtList.add(commentArr[0]);
                            }
                            List<Comment> oldComments = localItem.getCommentItems();
                            boolean isOnLoadMore = false;

                            // The flag is set when the list was empty before appending, so
                            // placeholders are replayed only onto a first page.
                            if (oldComments == null || oldComments.size() <= 0) {
                                isOnLoadMore = true;
                            }
                            oldComments.addAll(newCmtList);
                            localItem.setCommentItems(oldComments);
                            // More pages exist only when the trimmed next marker is exactly "1".
                            localItem.hasNext = "1".equals(commentList.getTrimmedNext());
                            localItem.lastComment = commentList.getLast();

                            // Cleaning runs before the replay, so placeholders this page already
                            // confirms are removed from the cache and not added again.
                            cleanAllFakeCommentIfNeed(localItem, newCmtList);
                            if (isOnLoadMore) {
                                addAllFakeComment(localItem);
                            }
                            refreshLiveData.setValue(localItem);
                        } else if (request.getTag().equals(HttpTag.QQNEWS_COMMENT_GET_MORE)) {

                        } else if (request.getTag().equals(HttpTag.QQNEWS_ORIG_REPLY_COMMENT)) {
                            ReplyCommentList replyList = (ReplyCommentList) httpData;

                        } else if (request.getTag().equals(HttpTag.QQNEWS_ORIG_REPLY_COMMENT_MORE)) {
                            ReplyCommentList replyList = (ReplyCommentList) httpData;

                        }
                    }

                    @Override
                    public void onHttpRecvCancelled(HttpRequest httpRequest) {
                        // Setting the unchanged item still notifies observers when the request
                        // ends without data.
                        refreshLiveData.setValue(localItem);
                    }

                    @Override
                    public void onHttpRecvError(HttpRequest request, HttpCode errCode, String msg) {
                        refreshLiveData.setValue(localItem);
                    }
                });
    }

    public void requestDetailData(Item localItem) {
        // The callback is attached only when the fetcher is created, so onSuccess compares against
        // the localItem of that first call; a response with another id is logged and dropped.
        if (mItemDetailDataFetcher == null) {
            mItemDetailDataFetcher = new NewsInfoRequest();
            mItemDetailDataFetcher.setCallback(new NewsInfoRequest.NewsInfoCallback() {
                @Override
                public void onSuccess(Item newsInfo) {
                    if (localItem == null || newsInfo == null || !localItem.getId().equals(newsInfo.getId())) {
                        UploadLog.logWarning(TAG, "requestDetailData oldItem=" + localItem + ", newItem=" + newsInfo);
                        return;
                    }
                    // Server values overwrite the local fields, including the comment count, which
                    // resets any increments made for placeholders.
                    localItem.picShowType = newsInfo.picShowType;
                    localItem.setTitle(newsInfo.getTitle());
                    localItem.setUser(newsInfo.getUser());
                    localItem.setForwardCount(newsInfo.getForwardCount());
                    localItem.setProductList(newsInfo.getProductList());
                    localItem.setCommentCount(newsInfo.getCommentCount());
                    localItem.setCollect(newsInfo.getCollect());
                    localItem.setCollectCount(newsInfo.getCollectCount());
                    localItem.setUpCount(newsInfo.getUpCount());

                    UploadLog.logWarning(TAG, "requestDetailData success");
                    if (localItem != null) {
                        // Clearing the comments makes the list reload start from an empty list, so
                        // requestCommentList treats it as a first page and replays the cached
                        // placeholders.
                        localItem.cleanCommentItems();
                    }
                    requestCommentList(localItem);
                }

                @Override
                public void onError(String msg) {
                    UploadLog.logWarning(TAG, "requestDetailData error is " + msg);
                }
            });
        }
        mItemDetailDataFetcher.fetch(localItem, null);
    }

    public void requestReplyList(Item item, Comment comment) {
        // comment.lastReplyId is the paging cursor: empty means the first page of replies,
        // otherwise the next page after it.
        if (item == null || comment == null) return;
        TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().commentReplyRequest(
                item.getArticleId(), comment.commentid, comment.getReplyId(), comment.lastReplyId), new HttpCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest request, Object httpData) {
                if (request.getTag().equals(HttpTag.QQNEWS_ORIG_REPLY_COMMENT)
                        || request.getTag().equals(HttpTag.QQNEWS_ORIG_REPLY_COMMENT_MORE)) {
                    if (httpData instanceof ReplyCommentList) {
                        ReplyCommentList replyList = (ReplyCommentList) httpData;
                        List<Comment> comments = replyList.getReplyList();
                        ArrayList<ArrayList<Comment>> actualList = comment.getReplyList();
                        if (TextUtils.isEmpty(comment.lastReplyId)) {
                            // Rows are cleared only on a first page and kept when loading more.
                            actualList.clear();// 加载更多的时候不清空
                        }
                        for (Comment cmt : comments) {
                            ArrayList<Comment> subReplyList = new ArrayList<>();
                            subReplyList.add(cmt);
                            actualList.add(subReplyList);
                        }
                        //请求到真数据后，有可能会把假数据删除
                        cleanAllFakeCommentIfNeed(item, comments);
                        if (TextUtils.isEmpty(comment.lastReplyId)) {
                            // On a first page, one cached reply aimed at this comment is put back
                            // at the top.
                            addAllFakeReply(item, comment);
                        }
                        // Stores the server's last marker as the cursor for the next call.
                        comment.lastReplyId = replyList.last;
                        refreshLiveData.setValue(item);
                    }
                }
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest httpRequest) {

            }

            @Override
            public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String s) {

            }
        });
    }

    /**
     * Inserts only the first cached reply aimed at actualComment, then returns. Wrappers that do
     * not match are skipped.
     */
    private void addAllFakeReply(Item item, Comment actualComment) {
        if (item == null || TextUtils.isEmpty(item.getArticleId()) || actualComment == null || TextUtils.isEmpty(actualComment.getReplyId()))
            return;
        if (!fakeCommentCache.containsKey(item.getArticleId())) return;
        List<CommentPublishWrapper> wrapperList = fakeCommentCache.get(item.getArticleId());
        for (CommentPublishWrapper wrapper : wrapperList) {
            int length = wrapper.comments.length;
            // Only reply chains are considered; cached top-level comments are skipped.
            if (length > 1) {
                ArrayList<ArrayList<Comment>> replyList = actualComment.getReplyList();
                // Uses the same parent match as addFakeComment, against the given comment only.
                // Unlike addFakeComment, it leaves the item's comment count unchanged.
                if (TextUtils.equals(actualComment.getReplyId(), wrapper.comments[0].getReplyId()) ||
                        TextUtils.equals(actualComment.getReplyId(), wrapper.comments[0].getRootId())) {
                    CommentHelper.setWrapperComment2(wrapper.comments[length - 1], actualComment);
                    if (StringUtils.isEmpty(wrapper.comments[length - 1].parentid)) {
                        wrapper.comments[length - 1].parentid = wrapper.comments[0].getReplyId();
                    }
                    ArrayList<Comment> fakeReplyList = new ArrayList<>();
                    wrapper.comments[length - 1].isFake = true;
                    fakeReplyList.add(wrapper.comments[length - 1]);
                    // The placeholder goes above the server replies that were just appended.
                    replyList.add(0, fakeReplyList);
                    return;
                }
            }
        }
    }
}
