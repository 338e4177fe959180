/*
 * Static helpers shared by the follow presenters. They hide a follow button after a follow, style
 * a text follow button, and record a pending hide animation in a view tag. The presenters check
 * that tag with isAnimRunning before calling updateFollowButton, so repeated focus callbacks do
 * not restart the fade. Both hide paths mark the tag as running first; their end callbacks clear
 * it and set the view to GONE.
 */
package app.cp.focus;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.system.Application;

import androidx.annotation.NonNull;

import app.util.ThemeManager;
import app.util.ViewUtils;

public class FollowButtonHelper {

    public static void updateFollowButton(@NonNull Context context,
                                          @NonNull final View btnFollow, boolean needAnim) {
        // Without animation the button disappears at once, and the running tag is left unchanged.
        if (!needAnim) {
            ViewUtils.setVisibility(btnFollow, View.GONE);
        } else {
            // Marked before scheduling, so isAnimRunning stays true for the whole 2000 ms wait
            // plus the 200 ms fade, about 2.2 s after the click.
            setAnimRunning(btnFollow, true);
            // withLayer and withEndAction on the view animator need API 16; older devices use a
            // view Animation posted after the delay.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                animateHideWithDelay(context, btnFollow, 200L, 2000L);
            } else {
                hideWithFadeAnim(context, btnFollow, 200L, 2000L);
            }
            //防止在延时隐藏前重复点击
            btnFollow.setOnClickListener(null);
        }
    }

    /**
     * 通用的关注按钮样式
     */
    public static void applyFollowStyle(@NonNull View followBtn, boolean isFocused) {
        if (followBtn instanceof TextView) {
            TextView followTv = (TextView) followBtn;
            followTv.setText(isFocused ? "已关注" : "关注");
            // The icon switches with the follow state, and the label switches between the two
            // texts set above.
            ViewUtils.setCompoundDrawablesSimple(followTv,
                    isFocused ? R.drawable.add_yijia
                            : R.drawable.add_channel_icon_add,
                    4096, 3);

            ThemeManager.getInstance().setTextColor(
                    followTv.getContext(),
                    followTv,
                    isFocused ? com.tencent.R.color.text_color_666666
                            : com.tencent.R.color.text_color_111111);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void animateHideWithDelay(@NonNull Context context,
                                            @NonNull final View btnFollow,
                                            long duration,
                                            long delay) {
        // The animator waits delay ms, then fades alpha to 0 over duration ms using a hardware
        // layer.
        btnFollow.animate()
                .setStartDelay(delay)
                .alpha(0.0f)
                .withLayer()
                .setDuration(duration)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        setAnimRunning(btnFollow, false);
                        btnFollow.setVisibility(View.GONE);
                        // Alpha is reset after hiding, so a later VISIBLE shows the button fully
                        // opaque instead of invisible.
                        btnFollow.setAlpha(1.0f);
                    }
                }).start();
    }

    public static void hideWithFadeAnim(@NonNull Context context,
                                        @NonNull final View btnFollow,
                                        long duration,
                                        long delay) {
        // The resource's own duration is replaced by the duration argument.
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setAnimRunning(btnFollow, false);
                // Only visibility is reset here, because a view Animation changes how the view is
                // drawn, not its alpha property.
                btnFollow.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The animation starts only after delay ms on the UI thread, so the running tag set by the
        // caller covers that wait.
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                btnFollow.startAnimation(animation);
            }
        }, delay);
    }

    /**
     * Puts an empty bundle under "return_params" in the given extras.
     */
    public static void putReturnParams(@NonNull Bundle params) {
        params.putBundle("return_params", new Bundle());
    }

    /**
     * A null view is ignored; otherwise the tag under focus_btn_anim_status becomes "running" or
     * "stop".
     */
    public static void setAnimRunning(View btnFollow, boolean isAnimRunning) {
        if (btnFollow != null) {
            btnFollow.setTag(R.id.focus_btn_anim_status, isAnimRunning ? "running" : "stop");
        }
    }

    /**
     * Null views, untagged views and views tagged "stop" all report false.
     */
    public static boolean isAnimRunning(View btnFollow) {
        if (btnFollow != null) {
            Object object = btnFollow.getTag(R.id.focus_btn_anim_status);
            return (object instanceof String && "running".equals(object));
        }
        return false;
    }


}
