/*
 * Callback interface that ad code calls with an ad kind, a state or a numeric id; every method
 * returns nothing except invokeCommand, so callers get a result back only through its Object
 * return.
 */
package app.ad.api;

import java.util.HashMap;

import app.ad.api.AdDefs.AdKindMarker;
import app.ad.api.AdDefs.AdParams;
import app.ad.api.AdDefs.AdTagMarker;

public interface AdListener {

    void onAdStart(@AdKindMarker int kind, int id, int useCache, AdParams params);
    void setState(@AdTagMarker int state);
    void onAdStarted(@AdKindMarker int kind);
    void onAdError(@AdKindMarker int kind);
    void onAdFinished(@AdKindMarker int kind);
    void onAdPaused(@AdKindMarker int kind);
    void onAdResumed(@AdKindMarker int kind);
    void onAdSkipped(@AdKindMarker int kind);
    void onAdClicked(@AdKindMarker int kind);
    void onAdClosed(@AdKindMarker int kind);

    /**
     * extra1 and extra2 are untyped, so any receiver must cast them to the type the sender used.
     */
    void onAdInfo(@AdKindMarker int kind, int what, Object extra1, Object extra2);
    Object invokeCommand(int cmdId, String reqId, Object data);

    void setUrl(int id, String url);
    void setVolume(float volume);
    void updateProgress(int id, long duration);

    void seekTo(int id, long time);
    void setFlags(int id, int flags, boolean enabled, boolean flush);

    void setAdType(@AdKindMarker int type);
    void setRange(int id, long start, long end);

    void setPosition(int position, int type);

    void seekAd(int id, long time);
    void onTimeUpdate(int id, long trackId, long msec);
    /**
     * Stats are keyed by Integer in a concrete HashMap, so callers must pass that class rather
     * than any other Map.
     */
    void reportStats(int id, long clickTime, HashMap<Integer, Object> stats);
}
