/*
 * Opens the timeline screen for a news Item when its link is clicked, then reports the click and
 * asks the callback to refresh that item.
 */
package app.topic.click;

import android.content.Context;
import android.content.Intent;

import com.tencent.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.list.item.ItemActionCallback;
import g.p.l0.a.netstatus.NetStatusUtils;
import app.topic.report2.TopicBossReporter;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;

public class ItemClickAction extends ActionClickBase {
    public Context context;
    public Item item = null;
    public String channel = "";
    public ItemActionCallback callback;

    public ItemClickAction(Context context, Item item, String channel, ItemActionCallback callback) {
        super();
        this.context = context;
        this.item = item;
        this.channel = channel;
        this.callback = callback;
    }

    public void performAction() {
        // With no network only the no-network tip shows; nothing opens and nothing is reported.
        if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showLegacyTipsAlt(
                    Application.getInstance().getResources()
                            .getString(R.string.string_http_data_nonet));
            return;
        }
        // This check runs after the network check: a missing context or item, or an item with an
        // empty article id, ends without any message.
        if (context == null || item == null || StringUtils.isEmpty(item.getArticleId())) {
            return;
        }
        Intent intent = ListItemHelper.createTimelineIntent(context, item, channel, "示例应用", 0);
        ListItemHelper.startActivitySafely(context, intent);
        // With a null callback the screen still opens, but nothing is reported or refreshed. The
        // channel id comes from the callback's presenter and stays empty without one, while the
        // channel field is passed to the report separately.
        if (callback != null) {
            String channelId = "";
            if (callback.getPresenter() != null) {
                channelId = callback.getPresenter().getChannel();
            }
            TopicBossReporter.reportOriginalLinkClick(item, channelId, channel);
            callback.onItemRefresh(item);
        }
    }
}
