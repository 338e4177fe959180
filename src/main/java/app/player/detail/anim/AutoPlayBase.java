package app.player.detail.anim;

/**
 * Values the list play strategies share with the auto-play helper.
 */
public class AutoPlayBase {

    /**
     * The visible part of an item's view that makes it a play target (VideoAutoPlayHelper's).
     */
    public static final float VISIBLE_RATIO = VideoAutoPlayHelper.VISIBLE_RATIO;
}
