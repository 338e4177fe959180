/*
 * A user-center list adapter whose only addition is returning, from getChannel, the channel string
 * given at construction.
 */
package cp.subscribe.rss;

import android.content.Context;

import app.list.adapter.BaseUserCenterAdapter;

public class RssChannelView extends BaseUserCenterAdapter {
        public String channel;
        public RssChannelView(Context context, String channel) {
            super(context);
            this.channel = channel;
        }

        @Override
        public String getChannel() {
            return channel;
        }
    }
