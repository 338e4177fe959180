/*
 * Marks the parcelled item as read when the broadcast action matches this instance's suffix, then
 * redraws the expandable list.
 */
package com.tencent.news.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseExpandableListAdapter;

import com.tencent.news.model.pojo.Item;

import app.prefs.NewsReadSp;

public class SpecialNewsHadReadReceiver extends BroadcastReceiver {
	public String actionSuffix;
    public BaseExpandableListAdapter expandableAdapter;

    public SpecialNewsHadReadReceiver(String actionSuffix,BaseExpandableListAdapter expandableAdapter) {
        this.actionSuffix = actionSuffix;
        this.expandableAdapter = expandableAdapter;
    }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The suffix ties the receiver to one screen, e.g. suffix "_s1" matches only
		// "news_had_read_special_broadcast_s1".
		if (intent.getAction().equals("news_had_read_special_broadcast" + actionSuffix)) {
			Bundle args = intent.getExtras();
			Item item = (Item) args.getParcelable("news_id");
			NewsReadSp.markItemRead(item);
			// The read state is saved even with no adapter; only the redraw is skipped.
			if(expandableAdapter != null)
			    expandableAdapter.notifyDataSetChanged();
		}
	}
}
