package app.player.detail.anim;

import android.text.TextUtils;
import android.view.View;

import com.tencent.news.model.pojo.Item;

import app.video.playlogic.BasePlayerController;

/**
 * Player logic of the dark-mode video detail list: one video row plays at a time; the row view
 * that holds the player, when the row was switched or scrolled to, and whether the player is
 * visible and active on the page.
 */
public class VideoItemData extends PlayerViewProxy {

    /** Asked to load the next page when the last row is played. */
    public interface LoadMoreListener {
        void onLoadMore(int position);
    }

    public BasePlayerController controller;
    public View itemView;
    public View interceptView;
    public boolean intercepted;
    public boolean interrupted;
    public boolean active = true;
    public boolean visible = true;
    public boolean pausedByUser;
    public long switchTime;
    public long scrollTime;
    public int mode;
    public int playState;
    public int position = -1;
    public LoadMoreListener loadMoreListener;

    public VideoItemData(VideoPageLogic owner) {
        super(owner);
    }

    public VideoItemData(VideoPageLogic owner, BasePlayerController controller) {
        super(owner);
        this.controller = controller;
    }

    /**
     * Items are the same video when their video ids match, or, without video ids, their ids.
     */
    public static boolean isSameVideo(Item a, Item b) {
        if (a == null || b == null) {
            return false;
        }
        if (a == b) {
            return true;
        }
        String vidA = a.getVideoVid();
        String vidB = b.getVideoVid();
        if (!TextUtils.isEmpty(vidA) || !TextUtils.isEmpty(vidB)) {
            return TextUtils.equals(vidA, vidB);
        }
        return TextUtils.equals(a.getId(), b.getId());
    }

    public static boolean isSameVideoItem(Item a, Item b) {
        return isSameVideo(a, b);
    }

    public void bindItemView(View view) {
        this.itemView = view;
    }

    public void setSwitchTime(long time) {
        this.switchTime = time;
    }

    public void setScrollTime(long time) {
        this.scrollTime = time;
    }

    public void onSmoothScroll() {
        intercepted = false;
    }

    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            owner.pause();
        }
    }

    public void setVisibleState(boolean visible) {
        this.visible = visible;
        if (!visible) {
            pauseIfVisible();
        }
    }

    public void pauseIfVisible() {
        if (owner.isPlaying()) {
            owner.pause();
        }
    }

    public void pauseVideo() {
        pausedByUser = owner.isPlaying();
        owner.pause();
    }

    public void resumeVideo() {
        if (pausedByUser && active && visible) {
            owner.start();
        }
        pausedByUser = false;
    }

    public void resumeAfterShare() {
        if (active && visible && !interrupted) {
            owner.resume();
        }
    }

    public void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }

    public boolean isInterceptView(View view) {
        return view != null && view == interceptView;
    }

    public boolean isIntercepted() {
        return intercepted;
    }

    public void resetIntercept() {
        intercepted = false;
        interceptView = null;
    }

    public void checkLoadMore(int position) {
        this.position = position;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(position);
        }
    }

    public void setPlayState(int state) {
        this.playState = state;
        owner.setPlayState(state);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void resetItem() {
        itemView = null;
        position = -1;
        switchTime = 0;
        scrollTime = 0;
        resetIntercept();
    }

    public void release() {
        resetItem();
        dispatchRelease();
    }

    public boolean onDetachView() {
        itemView = null;
        return false;
    }

    /**
     * The list position of the playing video, -1 before one plays.
     */
    public int getPlayingIndex() {
        return position;
    }
}
