/*
 * Jump target holding only a context and a channel id.
 */
package news.jump;

import android.content.Context;

public class ChannelJump extends ElraVelBase {
    public ChannelJump(Context context, String channelId) {
        super(context);
        this.channelId = channelId;
    }
}
