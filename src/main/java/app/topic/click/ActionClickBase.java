/*
 * Base for link-span click listeners. Both onLinkClick and onItemClick go through delayedAction,
 * which ClickUtils.singleTriggerProxy builds around performAction, so subclasses only implement
 * performAction.
 */
package app.topic.click;

import android.view.View;

import app.media.player.ClickableLinkSpan;
import app.util.ClickUtils;

public abstract class ActionClickBase implements ClickableLinkSpan.LinkClickListener {
    public Runnable delayedAction = ClickUtils.singleTriggerProxy(new Runnable() {
        @Override
        public void run() {
            performAction();
        }
    }, "run", "null", 1000);

    @Override
    public void onItemClick(String url, View v) {
        delayedAction.run();
    }

    public abstract void performAction();

    @Override
    public void onLinkClick(String url, View v) {
        onItemClick(url, v);
    }
}
