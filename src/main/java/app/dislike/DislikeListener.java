/*
 * Declares seven callbacks a host implements to react to a toggle, item actions with their view,
 * page changes, a new context, sharing, text reports and raw clicks that carry an action code.
 */
package app.dislike;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.share.model.ShareData;

import app.list.item.ItemActionCallback;

public interface DislikeListener {

    void onToggled(boolean doIt);

    void onItemAction(ItemActionCallback callback, Item item, View view);

    void onPageSelected(int position);

    void onContextAttached(Context context);

    void onShare(Context context, ShareData shareData);

    void onTextReport(Context context, TextView reportView, Item item, String source);

    void onViewClicked(Context context, int action, View view);

}
