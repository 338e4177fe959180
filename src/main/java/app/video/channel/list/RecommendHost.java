/*
 * Declares what a recommendation host provides: adding an item at a play index, handling
 * share-dialog actions, and naming its channel.
 */
package app.video.channel.list;

import android.view.View;

import com.tencent.news.model.pojo.Item;

import app.share.dialog.WelmeMexShareDialog;

public interface RecommendHost {
    void addItem(Item item, int currentPlayIndex);

    void handleAction(WelmeMexShareDialog dlg, View itemView, String[] actionIds, Item item,
                      String channel);

    String getChannel();
}
