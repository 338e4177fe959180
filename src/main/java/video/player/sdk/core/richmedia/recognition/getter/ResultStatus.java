/*
 * Holds two integer status constants, one for success and one for error.
 */
package video.player.sdk.core.richmedia.recognition.getter;

public class ResultStatus {
    public static final int SUCCESS = 1;
    public static final int ERROR = -1;
}
