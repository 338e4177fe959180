/*
 * Callbacks for ad video playback start and stop, with screen-lock state.
 */
package ad.listener;

public interface AdVideoListener {


    public void onAdVideoStopped(boolean isScreenLock);

    public void onAdVideoPlayed();

}
