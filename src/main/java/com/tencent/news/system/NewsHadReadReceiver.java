/*
 * Marks a news item as read when a matching broadcast arrives, then refreshes whichever list view
 * or adapter the receiver was built with. The item comes as a parcelled Item or, failing that, as
 * a plain id string. The UI update is deferred through a one-shot idle handler, so it runs after
 * the messages already queued.
 */
package com.tencent.news.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewAdapterEx;
import com.tencent.news.ui.pullrefresh.PullRefreshListView;

import app.prefs.NewsReadSp;
import app.log.upload.UploadLog;
import app.netutil.StringUtils;

public class NewsHadReadReceiver extends BroadcastReceiver {
    public ListView listView;
    public BaseAdapter baseAdapter;

    public RecyclerViewAdapterEx recyclerAdapter;
	/**
	 * Appended to the action name so each registered instance answers only broadcasts meant for
	 * it, e.g. suffix "_home" matches "news_had_read_broadcast_home".
	 */
	public String actionSuffix;
	public NewsHadReadReceiver(String actionSuffix) {
	    this.actionSuffix = actionSuffix;
	}
	public NewsHadReadReceiver(String actionSuffix,ListView listView) {
	    this.actionSuffix = actionSuffix;
	    this.listView = listView;
	}
	public NewsHadReadReceiver(String actionSuffix,BaseAdapter baseAdapter) {
        this.actionSuffix = actionSuffix;
        this.baseAdapter = baseAdapter;
    }

	public NewsHadReadReceiver(String actionSuffix,RecyclerViewAdapterEx recyclerAdapter) {
	    this.actionSuffix = actionSuffix;
	    this.recyclerAdapter = recyclerAdapter;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("news_had_read_broadcast" + actionSuffix)) {
			Bundle args = intent.getExtras();
			if (args == null) {
			    UploadLog.logWarning("NewsHadReadReceiver", "onReceive null bundle");
			    return;
			}
			Item item = null;
			try {
				item = args.getParcelable("news_id");
				if (item != null) {
				    NewsReadSp.markItemRead(item);
				}
			} catch (Throwable e) {
			    UploadLog.logWarning("NewsHadReadReceiver", "onReceive item bundle error : " + e.toString());
			}
			
			// The id fallback is tried only when no Item could be read; if the id is still empty
			// after that, there is nothing to refresh and the method returns.
			String itemID = "";
			if (item == null && args.containsKey("item_id")) {
			    try {
			        itemID = args.getString("item_id");
			        NewsReadSp.markRead(itemID);
	            } catch (Throwable e) {
	                UploadLog.logWarning("NewsHadReadReceiver", "onReceive item bundle error : " + e.toString());
	            }   
			}
			if (item == null && (StringUtils.isEmpty(itemID))) {
			    return;
			}

			// The row's adapter position, as a string; only the recycler branch uses it, e.g. "3"
			// refreshes row 3.
			final String listItem = args.getString("com.tencent_news_list_item");

			final Item capturedItem = item;
			final String capturedItemId = itemID;
			// Runs the refresh once the current thread's queue goes idle; returning false removes
			// the handler after its single run.
			Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
				@Override
				public boolean queueIdle() {
				    // Only one target is refreshed, tried in the order list view, plain adapter,
				    // recycler adapter; a list view that is not a PullRefreshListView falls
				    // through to the adapters.
				    if (listView != null && listView instanceof PullRefreshListView) {
			            if (capturedItem != null) {
			                ((PullRefreshListView)listView).refreshItem(capturedItem);
			            } else if (!StringUtils.isEmpty(capturedItemId)) {
			                ((PullRefreshListView)listView).refreshItemById(capturedItemId);
			            }
				    } else if (baseAdapter != null) {
				        baseAdapter.notifyDataSetChanged();
				    }else if (recyclerAdapter != null) {
				        if (listItem != null) {
				            int position = Integer.parseInt(listItem);
				            recyclerAdapter.notifyItemChanged(position);
				        }
                    }
					return false;
				}
			});
		}
	}
}
