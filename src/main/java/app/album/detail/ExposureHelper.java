package app.album.detail;

import com.tencent.news.model.pojo.Item;

/**
 * The jump type a video detail request asks for (see VideoDetailJumpHelper).
 */
public class ExposureHelper {

    /**
     * The item's jump type for the channel, as VideoDetailJumpHelper resolves it.
     */
    public static String resolveJumpTypeWithFlag(Item item, String channel, boolean newFlag, String topic) {
        return VideoDetailJumpHelper.resolveJumpTypeWithFlag(item, channel, newFlag, topic);
    }
}
