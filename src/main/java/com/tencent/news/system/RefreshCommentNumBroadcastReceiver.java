/*
 * Pushes updated comment and vote counts from a broadcast to whatever views or callbacks the
 * receiver was given. One action carries both kinds: an intent with a vote item id goes to the
 * writing-comment view, and anything else is treated as a comment-count update. Count updates
 * reach the views only when the intent's item id matches commentItemId. The count listener is
 * called for the matching item, for the media or item id, or once per entry of an id-to-count map.
 */
package com.tencent.news.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.view.WritingCommentView;
import com.tencent.news.webview.NewsWebView;

import app.list.adapter.BaseListAdapter;
import app.log.CommentTextFormatter;
import app.util.CollectionUtils2;

import java.util.HashMap;
import java.util.Map;

public class RefreshCommentNumBroadcastReceiver extends BroadcastReceiver {
    /**
     * Starts as an empty string, and a broadcast with no item id extra also has id "", so such
     * broadcasts match until an id is set.
     */
    public String commentItemId = "";
    public TextView commentNumView = null;
    /**
     * Shows the same count as commentNumView, with a suffix added.
     */
    public TextView secondCommentNumView = null;
    public WebView webView = null;
    public WritingCommentView writingCommentView = null;
    public BaseListAdapter<Item> itemListener = null;
    public String secondCommentItemId = null;
    public CommentCountListener countListener;

    public interface CommentCountListener{
        void refreshCommentCount(String itemId, String mediaId, long commentCount);
    }

    public RefreshCommentNumBroadcastReceiver(CommentCountListener countListener) {
        this.countListener = countListener;
    }

	public RefreshCommentNumBroadcastReceiver(String id, TextView numView, WebView webView, WritingCommentView votView) {
		this.commentItemId = id;
		this.commentNumView = numView;
		this.webView = webView;
		this.writingCommentView = votView;
	}

    public RefreshCommentNumBroadcastReceiver(BaseListAdapter<Item> adapter) {
        this.itemListener  = adapter;
    }

    public RefreshCommentNumBroadcastReceiver(String id, TextView numView, WebView webView, WritingCommentView votView,
                                              TextView secondCommentNumView, String secondCommentItemId) {
        this.commentItemId = id;
        this.commentNumView = numView;
        this.webView = webView;
        this.writingCommentView = votView;
        this.secondCommentNumView = secondCommentNumView;
        this.secondCommentItemId = secondCommentItemId;
    }

	public void setCommentItemId(String id) {
		this.commentItemId = id;
	}

	public void setWebView(NewsWebView webview) {
		this.webView = webview;
	}

    // 用于处理投票结果
    private void handleVoteRefresh(Context context, Intent intent) {
        // The vote counts are passed on as the strings the intent carries, and only when a
        // writing-comment view was given.
        if (this.writingCommentView != null) {
            String id = intent.getStringExtra("REFRESH_VOTE_ITEM_ID");
            String count = intent.getStringExtra("REFRESH_VOTE_UP_NUMBER");
            String count2 = intent.getStringExtra("REFRESH_VOTE_DOWN_NUMBER");
            this.writingCommentView.updateVoteCounts(id, count, count2);
        }
	}

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("refresh.comment.number.action".equals(action)) {
            // The presence of the vote id extra decides the branch; its value is not checked here.
            if (intent.hasExtra("REFRESH_VOTE_ITEM_ID")) {
                // 投票返回结果
                handleVoteRefresh(context, intent);
            } else {
                // 评论列表返回结果
                handleCommentCountRefresh(context, intent);
            }
        }
    }

	public void setCountListener(CommentCountListener countListener) {
        this.countListener = countListener;
	}
    
    // 用于处理评论列表结果
    private void handleCommentCountRefresh(Context context, Intent intent) {

        try {
        	String id = "";
        	if(intent.hasExtra("refresh_comment_item_id"))
        		id = intent.getStringExtra("refresh_comment_item_id");
            String mediaId = null;
            if (intent.hasExtra("refresh_comment_id")) {
                mediaId = intent.getStringExtra("refresh_comment_id");
            }

            String replyId = null;
            if (intent.hasExtra("refresh_reply_id")) {
                replyId = intent.getStringExtra("refresh_reply_id");
            }

            HashMap<String, String> info = null;
            if (intent.hasExtra("refresh_comment_id_number")) {
                info = (HashMap<String, String>) intent.getSerializableExtra("refresh_comment_id_number");
            }

            // Defaults to 0 when the count extra is absent, so matching views would show 0.
            int v = 0;
            if(intent.hasExtra("refresh_comment_number")) {
				v = intent.getIntExtra("refresh_comment_number", 0);
            }
            
            // Views are updated only for their own item; broadcasts about other items leave them
            // untouched.
            if(commentItemId != null && commentItemId.equals(id)) {
	            if (this.writingCommentView != null) {
	                this.writingCommentView.setCommentNum(v);
	            }     
            
	            if (this.commentNumView != null) {
	                this.commentNumView.setText("" + v);
	            }
                if (secondCommentNumView != null) {
                    CommentTextFormatter.setCommentCountWithSuffix(secondCommentNumView, String.valueOf(v), false);
                }
            }

            if (countListener != null) {
                // When the item matches, the listener can hear about the same id twice: here with
                // v, and again below if there is no media id and no map.
                if(commentItemId != null && commentItemId.equals(id)) {
                    countListener.refreshCommentCount(id, replyId, v);
                }

                // With no media id the item id is used instead, e.g. item "a1" with no
                // refresh_comment_id reports the count for "a1".
                if (TextUtils.isEmpty(mediaId)) {
                    mediaId = id;
                }

                // With an id-to-count map, each entry is reported with its own count instead of v,
                // e.g. {"x":"12"} calls the listener with x and 12; a value that does not parse
                // ends the loop in the catch below.
                if (CollectionUtils2.isEmpty(info)) {
                    countListener.refreshCommentCount(mediaId, replyId, v);
                } else {
                    for (Map.Entry<String, String> e : info.entrySet()) {
                        countListener.refreshCommentCount(e.getKey(), replyId, Integer.parseInt(e.getValue()));
                    }
                }
            }
            
        } catch (Exception e) {
        	e.printStackTrace();
        }        
    }

	/**
	 * The web detail page's count callback is told of the changed counts.
	 */
	public void setWebView(CommentCountListener countListener) {
		setCountListener(countListener);
	}

    /**
     * A comment count listener, under the name the channel list implements it by.
     */
    public interface CommentNumListener extends CommentCountListener {
    }
}
