/*
 * Opens a topic page from a clicked link span and reports the topic click for the item the link
 * appeared in.
 */
package app.topic.click;

import android.content.Context;

import com.tencent.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.system.Application;

import g.p.l0.a.netstatus.NetStatusUtils;
import app.topic.report2.TopicNavigator;
import focus.tab.report.FocusTabReporter;
import tips.toast.TipsToast2;

public class TopicClickAction extends ActionClickBase {
    public Context context;
    public TopicItem topic;
    public Item item;
    public String channel = "";
    public String extraId = "";

    public TopicClickAction(Context context, TopicItem topic, Item item,
                              String channel, String extraId) {
        super();
        this.context = context;
        this.topic = topic;
        this.item = item;
        this.channel = channel;
        this.extraId = extraId;
    }

    @Override
    public void performAction() {
        // Offline, only the no-network tip shows; the topic is neither opened nor reported.
        if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showLegacyTipsAlt(
                    Application.getInstance().getResources()
                            .getString(R.string.string_http_data_nonet));
            return;
        }
        // All three are needed: context and topic to open the page, and item for the report.
        if (context == null || topic == null || item == null) {
            return;
        }
        // Navigation runs before the report, and both get the same channel and extraId.
        TopicNavigator.openTopic(topic, context, channel, extraId);
        FocusTabReporter.reportItemTopicClick(item, channel, extraId);
    }
}
