/*
 * Lets callers read player properties by integer key as a long or a string, and pass a
 * TPOptionalParam to the player.
 */
package app.player.wrapper;

import com.tencent.thumbplayer.api.TPOptionalParam;

public interface PlayerPropertyAccess {

    long getPropertyLong(int key) throws IllegalStateException;

    String getPropertyString(int key) throws IllegalStateException;

    void setPlayerOptionalParam(TPOptionalParam param);
}
