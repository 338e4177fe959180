package g.p.e0.n2.j0.recommendtip;

import app.channel.config.model.ChannelConfigChangedEvent;
import app.rx.StickyEventBus;

/**
 * Tells the channel pages that the personalised recommendation setting changed, so that what
 * depends on the channel configuration is worked out again.
 */
public class ConfigNotifier {

    public static void notifyChange() {
        StickyEventBus.getInstance().post(new ChannelConfigChangedEvent());
    }
}
