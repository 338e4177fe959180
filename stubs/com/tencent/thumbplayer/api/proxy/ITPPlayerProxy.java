/* Stand-in for the ThumbPlayer SDK (not served by any registry): the player's link to its download proxy. */
package com.tencent.thumbplayer.api.proxy;

public interface ITPPlayerProxy {
    void setIsActive(boolean isActive);

    void setTPPlayerProxyListener(ITPPlayerProxyListener listener);
}
