/*
 * Receives a broadcast carrying a comment id, a reply id and a number, and hands all three to a
 * weakly held comment-list view through showSendTip. Extras that are absent stay null or zero. Any
 * Exception thrown while reading the extras or calling the view is printed and swallowed inside
 * onReceive.
 */
package com.tencent.news.module.comment.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import comment.list.CommentListContract;

import java.lang.ref.WeakReference;

public class CommentReplyNumReceiver extends BroadcastReceiver {

	/**
	 * Held weakly so the receiver does not keep the view alive; once the view is collected,
	 * broadcasts are read but forwarded nowhere.
	 */
	public WeakReference<CommentListContract.View2> listener;

	public CommentReplyNumReceiver(CommentListContract.View2 listener) {
		this.listener = new WeakReference<>(listener);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			String comment_id = null;
			String comment_reply_id = null;
			int comment_number = 0;

			if (intent.hasExtra("refresh_comment_id")) {
				comment_id = intent.getStringExtra("refresh_comment_id");
			}
			if (intent.hasExtra("refresh_comment_reply_id")) {
				comment_reply_id = intent.getStringExtra("refresh_comment_reply_id");
			}
			if (intent.hasExtra("refresh_comment_number")) {
				// A present key with a non-int value also falls back to 0 through the default
				// argument.
				comment_number = intent.getIntExtra("refresh_comment_number", 0);
			}

			if (listener != null && listener.get() != null) {
				listener.get().showSendTip(comment_id, comment_reply_id, comment_number);
			}

		}catch(Exception ex){

			ex.printStackTrace();
			
		}

	}
}
