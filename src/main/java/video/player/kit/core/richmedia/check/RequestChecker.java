package video.player.kit.core.richmedia.check;

import com.tencent.qqlive.tvkplayer.api.richmedia.requestinfo.TVKObjectRecognitionRequestInfo;
import com.tencent.qqlive.tvkplayer.api.richmedia.requestinfo.TVKRichMediaRect;
import com.tencent.qqlive.tvkplayer.api.richmedia.requestinfo.TVKRichMediaRequestInfo;

/**
 * Rejects a rich media request the process cannot run, before it is queued: only object
 * recognition (type 1) is served, and it needs a view or uniform rect.
 */
public class RequestChecker {

    public static void validate(TVKRichMediaRequestInfo requestInfo) throws IllegalArgumentException {
        if (requestInfo == null) {
            throw new IllegalArgumentException("richMediaRequestInfo is null");
        }
        if (requestInfo.getRichMediaType() != 1 || !(requestInfo instanceof TVKObjectRecognitionRequestInfo)) {
            throw new IllegalArgumentException("richMediaType:" + requestInfo.getRichMediaType() + " is not supported");
        }
        TVKRichMediaRect rect = ((TVKObjectRecognitionRequestInfo) requestInfo).getRect();
        if (rect == null) {
            throw new IllegalArgumentException("rect is null");
        }
        if (rect.getType() != TVKRichMediaRect.RICH_MEDIA_RECT_TYPE_VIEW
                && rect.getType() != TVKRichMediaRect.RICH_MEDIA_RECT_TYPE_UNIFORM) {
            throw new IllegalArgumentException("rect type:" + rect.getType() + " is not supported");
        }
    }
}
