/*
 * Static helpers used by video detail code. They resolve a video id or cover image from an item
 * with fallbacks, report whether the music stream is at zero volume, give the status bar offset
 * for a context, and take VideoItemData out of the page logic or player proxy. The class also
 * holds report keys and code constants. Several getters only delegate: getVid(Item) and getInfoId
 * go to getVid3, the two-argument getVid goes to getVideoId, and both getVideoItemData overloads
 * end in asVideoItem.
 */
package app.videoutil;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.VideoValue;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.ui.BaseActivity;

import androidx.annotation.Nullable;

import app.video.report2.VideoPageState;
import app.player.detail.anim.PlayerViewProxy;
import app.player.detail.anim.VideoItemData;
import app.player.detail.anim.VideoPageLogic;
import app.util.MobileUtil;

public class VideoDetailUtils {
    /**
     * A mutable static shared across the process; nothing in this class assigns it.
     */
    public static Item currentItem;
    public static final String CHANNEL_ID_VIDEO = "7";
    public static final String VPLUS_VIDEO_TAG = "vplus_video";
    public static final int VPLUS_VIDEO_TYPE = 3;
    public static final String KEY_MUTE = "mute";
    public static final String KEY_PAGE_TYPE = "page_type";
    public static final String KEY_PAGE_ALGO = "video_detail_page_algo";
    public static final String KEY_CLICK_SMALL_WINDOW = "click_small_window";
    public static final String KEY_VIDEO_POSITION = "video_position";
    public static final String KEY_PAGE_STYLE = "page_style";

    public static final int MUTE_VALUE_ON = 1;
    public static final int PAGE_TYPE_DEFAULT = 0;
    public static final int PAGE_ALGO_DEFAULT = 0;
    public static final int CLICK_SMALL_WINDOW_VALUE = 2;
    public static final int VIDEO_POSITION_VALUE = 2;
    public static final int PAGE_STYLE_VALUE = 2;

    /**
     * Several of these names share a value (for example, three SOURCE_* constants are 1, and
     * STATE_* uses only 1 and 2), so comparing against one also matches the others with the same
     * number.
     */
    public static final int SOURCE_SMALL_WINDOW = 1;
    public static final int SOURCE_FULLSCREEN = 1;
    public static final int SOURCE_LIST = 2;
    public static final int SOURCE_DETAIL = 1;

    public static final int ACTION_MUTE = 7;
    public static final int ACTION_SEEK = 6;
    public static final int ACTION_PLAY = 5;
    public static final int ACTION_REPLAY = 8;
    public static final int ACTION_EXIT = 2;
    public static final int ACTION_NEXT = 9;
    public static final int ACTION_PAUSE = 0;


    public static final int STATE_LOADING = 1;
    public static final int STATE_STARTED = 1;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_PAUSED = 2;

    /**
     * A non-null entity always wins, even if its id is empty. Otherwise the vid of the item's
     * video channel is used, and "" is returned when any link in that chain is null.
     */
    public static String getVideoId(Item item, KkVideosEntity kkVideosEntity) {
            if (kkVideosEntity != null) {
                return kkVideosEntity.getId();
            } else if (item != null && item.getVideoChannel() != null && item.getVideoChannel().getVideo() != null) {
                return item.getVideoChannel().getVideo().vid;
            }
            return "";
    }

    /**
     * Returns "" for a null item or missing play info; otherwise returns whatever getVid gives,
     * which may be null.
     */
    public static String getVid3(@Nullable Item item) {
        if (item != null && item.getPlayVideoInfo() != null) {
            return item.getPlayVideoInfo().getVid();
        }
        return "";
    }

    /**
     * A null context counts as not muted. Otherwise, muted means the music stream volume is 0 or
     * below.
     */
    public static boolean isMuted(Context context) {
        if (context == null) return false;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0;
    }

    /**
     * Returns the status bar height for any context except a BaseActivity with immersive mode
     * enabled, which gets 0.
     */
    public static int getStatusBarOffset(Context context) {
        if (!(context instanceof BaseActivity) || !((BaseActivity) context).isImmersiveEnabled()) {
            return MobileUtil.getStatusBarHeight(context);
        }
        return 0;
    }

    public static String getCoverImage(Item item) {
        String found = "";
        if (item != null) {
            // first non-empty of: qqnews thumbnail, big thumbnail, photo thumbnail, video image
            String[] qqnewsThumbnails = item.thumbnails_qqnews;
            String candidate;
            if (qqnewsThumbnails != null && qqnewsThumbnails.length > 0) {
                candidate = qqnewsThumbnails[0];
            } else {
                candidate = "";
            }
            // A null or empty first array falls through to the next source, the same as an empty
            // first entry.
            if (TextUtils.isEmpty(candidate)) {
                String[] bigThumbnails = item.thumbnails_big;
                if (bigThumbnails != null && bigThumbnails.length > 0) {
                    candidate = bigThumbnails[0];
                } else {
                    // This null and the "" above both count as empty for TextUtils.isEmpty, so the
                    // next check treats them alike.
                    candidate = null;
                }
            }
            if (TextUtils.isEmpty(candidate)) {
                String[] photoThumbnails = item.thumbnails_qqnews_photo;
                if (photoThumbnails != null && photoThumbnails.length > 0) {
                    found = photoThumbnails[0];
                }
            } else {
                found = candidate;
            }
            // The play info image is used only when all three arrays give nothing, and it may
            // itself be null. A null item gives "".
            if (TextUtils.isEmpty(found)) {
                VideoValue playVideoInfo = item.getPlayVideoInfo();
                if (playVideoInfo != null) {
                    found = playVideoInfo.getImg();
                }
            }
        }
        return found;
    }

    /**
     * Returns null when the logic is null or its play logic is not a VideoItemData.
     */
    public static VideoItemData asVideoItem(VideoPageLogic videoPageLogic) {
        if (videoPageLogic == null) return null;
        PlayerViewProxy playLogic = videoPageLogic.getPlayLogic();
        return playLogic instanceof VideoItemData ? (VideoItemData) playLogic : null;
    }

    public static VideoItemData getVideoItemData(VideoPageLogic videoPageLogic) {
        return asVideoItem(videoPageLogic);
    }

    public static String getVid(@Nullable Item item) {
        return getVid3(item);
    }

    /**
     * The page the video events are reported for (the page shown now).
     */
    public static String getPageId(Context context) {
        // The context argument is not used; the value comes from the page state held by
        // VideoPageState.
        return VideoPageState.getCurrentPage();
    }

    public static String getInfoId(@Nullable Item item) {
        return getVid3(item);
    }

    public static String getVid(Item item, KkVideosEntity kkVideosEntity) {
        return getVideoId(item, kkVideosEntity);
    }

    public static VideoItemData getVideoItemData(PlayerViewProxy playerViewProxy) {
        // A null proxy gives null, before the page logic is looked up.
        return playerViewProxy == null ? null : asVideoItem(playerViewProxy.getVideoPageLogic());
    }
}
