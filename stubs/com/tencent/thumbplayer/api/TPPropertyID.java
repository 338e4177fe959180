/* Stand-in for the ThumbPlayer SDK (not served by any registry): ids of the player properties that can be read. */
package com.tencent.thumbplayer.api;

public class TPPropertyID {
    public static final int LONG_PLAYER_ADDRESS = 1;
    public static final int STRING_MEDIA_INFO = 2;
}
