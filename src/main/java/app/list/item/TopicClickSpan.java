/*
 * Clickable text span for a topic. A click routes to the topic screen with the topic id, channel
 * and the topic itself; drawing uses a colour resource without an underline.
 */
package app.list.item;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.news.framework.router.ActivityRouteKey;
import com.tencent.news.model.pojo.topic.TopicItem;

import app.common.utils.CommonUtils2;
import app.bridge.RouterBridgeHolder;
import news.jump.TopicJump;

public class TopicClickSpan extends ClickableSpan {

    public TopicItem topicItem;
    public String channel;
    public int color;

    public TopicClickSpan(TopicItem topicItem, String channel, int color) {
        this.topicItem = topicItem;
        this.channel = channel;
        this.color = color;
    }

    @Override
    public void onClick(final View widget) {
        if (topicItem != null) {
            // Uses the clicked view's context, unlike ItemClickSpan, which starts from the
            // application; a null topic makes the click do nothing.
            RouterBridgeHolder.getInstance().route(ActivityRouteKey.topic,
                new TopicJump(widget.getContext(),
                topicItem.getTpid(), channel, "", topicItem), null);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(CommonUtils2.getApplication().getResources().getColor(this.color));
        ds.setUnderlineText(false);
    }
}
