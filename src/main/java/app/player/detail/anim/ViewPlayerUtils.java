/*
 * Plays or pauses views that are Playable themselves or carry a Playable as their tag. Only direct
 * children of a container are visited, never deeper descendants; a null container or view is
 * ignored.
 */
package app.player.detail.anim;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public class ViewPlayerUtils {
    public static void pauseAllChildren(ViewGroup containerView) {
        if (containerView == null) {
            return;
        }
        // Every child with a Playable is paused, without checking whether it is playing.
        for (int i = 0; i < containerView.getChildCount(); i++) {
            View child = containerView.getChildAt(i);
            pauseView(child);
        }
    }

    /**
     * 尝试播放直接子视图，只播放第一个可播放的视图
     */
    public static boolean playAnyChild(ViewGroup containerView) {
        if (containerView == null) {
            return false;
        }
        // Children are tried in index order; the first whose canPlay is true is played and the
        // rest are left alone.
        for (int i = 0; i < containerView.getChildCount(); i++) {
            View child = containerView.getChildAt(i);
            if (tryPlay(child)) {
                return true;
            }
        }
        return false;
    }

    public static boolean tryPlay(View view) {
        Playable playable = getPlayable(view);
        if (playable != null && playable.canPlay()) {
            playable.play();
            return true;
        }
        return false;
    }

    public static void pauseView(View view) {
        Playable playable = getPlayable(view);
        if (playable != null) {
            playable.pause();
        }
    }

    @Nullable
    public static Playable getPlayable(View view) {
        if (view == null) {
            return null;
        }
        // The view itself wins over its tag when both are Playable.
        if (view instanceof Playable) {
            return (Playable) view;
        } else if (view.getTag() instanceof Playable) {
            return (Playable) view.getTag();
        }
        return null;
    }
}
