/* Stand-in for the ThumbPlayer SDK (not served by any registry): what the download proxy asks of the app. */
package com.tencent.thumbplayer.api.proxy;

public interface ITPPlayerProxyListener {
    long getAdvRemainTimeMs();
}
