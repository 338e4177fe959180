/*
 * Wraps the SDK's rich-media response info for delivery through
 * RichMediaSession.Listener.onResult; toString prints the label followed by the info, or null when
 * it is unset.
 */
package app.richmedia.session;

import com.tencent.qqlive.tvkplayer.api.richmedia.responseinfo.TVKRichMediaResponseInfo;

import androidx.annotation.NonNull;

public class RichMediaResponse {

    @NonNull
    @Override
    public String toString() {
        return "richMediaResponseInfo + " + getInfo();
    }

    public TVKRichMediaResponseInfo getInfo() {
        return info;
    }

    public void setInfo(TVKRichMediaResponseInfo info) {
        this.info = info;
    }

    public TVKRichMediaResponseInfo info;
}
