/*
 * Listens on the sticky event bus for channel change events and submits the sub-channel change
 * request for each one, with the shared singleton as the response listener. reportInitState
 * registers the subscription, and each call adds another one, so calling it twice sends two
 * requests per event.
 */
package app.startchannel;

import app.channel.event.ChannelChangedEvent;
import app.net.callback.EmptyHttpRecvListener;
import app.news.request.NewsRequestFactory;
import app.rx.StickyEventBus;
import app.thread.TaskDispatcher;
import rx.functions.Action1;

public class ChannelStatistics extends EmptyHttpRecvListener {

    public static ChannelStatistics INSTANCE = new ChannelStatistics();

    public static ChannelStatistics getInstance() {
        return INSTANCE;
    }

    /**
     * Each ChannelChangedEvent submits one reportSubChannelChange request; the event's contents are
     * never read.
     */
    public static void registerChannelModelListener() {
        StickyEventBus.getInstance().observe(ChannelChangedEvent.class).subscribe(new Action1<ChannelChangedEvent>() {
            @Override
            public void call(ChannelChangedEvent channelModel) {
                TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().reportSubChannelChange(),
                        ChannelStatistics.getInstance());
            }
        });
    }

    public static void reportInitState() {
        registerChannelModelListener();
    }
}
