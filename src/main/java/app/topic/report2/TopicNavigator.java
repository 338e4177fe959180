/*
 * Builds and launches intents for the topic aggregate screen. createIntent and openTopic add the
 * topic item, channel id and source. createIntentWithTab also adds a tab id. openTopicAggregate
 * passes only the item. Both open methods launch through ListItemHelper.startActivitySafely.
 */
package app.topic.report2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.topic.TopicAggregateActivity;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.netutil.StringUtils;

/**
 * Topic打开导航
 */
public class TopicNavigator {

    public static void openTopicAggregate(TopicItem topicItem, Context context) {
        Intent intent = new Intent(context, TopicAggregateActivity.class);
        // The cast needs the runtime TopicItem to be Parcelable, or it throws ClassCastException.
        intent.putExtra("topicItem", (Parcelable) topicItem);
        ListItemHelper.startActivitySafely(context, intent);
    }

    public static void openTopic(TopicItem item, Context context, String channelID, String from){
        Intent intent = createIntent(item, context, channelID, from);
        ListItemHelper.startActivitySafely(context, intent);
    }

    public static Intent createIntent(TopicItem item, Context context, String channelID, String from) {
        Intent intent = new Intent(context, TopicAggregateActivity.class);
        return fillIntent(intent, item, channelID, from);
    }

    public static Intent fillIntent(Intent intent, TopicItem item, String channelID, String from) {
        // A null intent is returned unchanged and gets no extras.
        if (intent != null) {
            intent.putExtra("topicItem", (Parcelable) item);
            intent.putExtra("com.tencent_news_detail_chlid", channelID);
            intent.putExtra("scheme_from", from);
        }
        return intent;
    }

    public static Intent createIntentWithTab(TopicItem item, Context context, String channelID, String from, String tabId) {
        Intent intent = createIntent(item, context, channelID, from);
        // A null or empty tab id becomes "", so the "tabid" extra is always present.
        if(StringUtils.isEmpty((CharSequence) tabId)) {
            tabId = "";
        }

        // createIntent has already put extras on the intent, so getExtras is non-null here. The
        // extras are copied into a bundle, "tabid" is added, and the bundle is merged back.
        Bundle bundle = new Bundle(intent.getExtras());
        bundle.putString("tabid", tabId);
        intent.putExtras(bundle);

        return intent;
    }
}
