/*
 * Applies like and unlike changes to feed items and plays their feedback animations.
 * incrementLikeCount and decrementLikeCount pick where an item keeps its count: the first comment,
 * the answer comment, likeInfo and voteUpNum with a persisted vote count, or plain likeInfo. They
 * change it by one and return the new string for the caller to show. The show methods theme an
 * image or icon view and pass it to animateThumbUp, which fades and rotates the view and calls
 * showFloatingCount to float a "+1" or "-1" label in the parent RelativeLayout. setLottieColors
 * builds a layer colour map for a Lottie like animation.
 */
package app.comment.image;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.news.ui.view.LottieFileHelper;
import com.tencent.news.R;
import com.tencent.news.iconfont.view.IconFontView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.prefs.AppPreferences;
import app.log.upload.UploadLog;
import app.comment.manager.CommentFacade;
import app.media.player.ItemKeyUtil;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 点赞辅助类
 */
public class ThumbUpHelper {

    public final static int VIEW_PADDING = 12;

    /**
     * Branches are tested in order, so an item matching several types takes the first. Counts are
     * strings parsed with 0 as the fallback, so an unparsable count becomes "1".
     */
    public static String incrementLikeCount(Item item) {
        if (item.isCommentWeiBo()) {
            // 微话题评论
            item.getFirstComment().isHadUp = true;
            item.getFirstComment().agree_count = String.valueOf(StringUtils.parseIntOrDefault(item.getFirstComment().agree_count, 0) + 1);
            return item.getFirstComment().agree_count;
        } else if (item.isAnswer()) {
            // 评论问答
            item.getAnswerComment().isHadUp = true;
            item.getAnswerComment().agree_count = String.valueOf(StringUtils.parseIntOrDefault(item.getAnswerComment().agree_count, 0) + 1);
            return item.getAnswerComment().agree_count;
        } else if (ListItemHelper.isHobbyVideoItem(item) || item.isWeiBo()) {
            // 微话题
            int oldValue = StringUtils.parseIntOrDefault(item.likeInfo, 0);
            // likeInfo and voteUpNum can differ, so the larger is the base. For example, likeInfo
            // "5" and voteUpNum "7" give 8, which is saved in AppPreferences under the item key
            // and copied into both fields.
            int currentNum = Math.max(oldValue, StringUtils.parseIntOrDefault(item.voteUpNum, 0));
            String cacheKey = ItemKeyUtil.buildItemKey(item);
            AppPreferences.setVoteCount(cacheKey, true, currentNum + 1);
            item.likeInfo = String.valueOf(currentNum + 1);
            item.voteUpNum = item.likeInfo;
            return item.likeInfo;
        } else {
            // Other items only change likeInfo; nothing is persisted and no isHadUp flag is
            // touched.
            item.likeInfo = String.valueOf(StringUtils.parseIntOrDefault(item.likeInfo, 0) + 1);
            return item.likeInfo;
        }
    }

    /**
     * 取消点赞后，数字减1.
     *
     * @param item
     * @return
     */
    public static String decrementLikeCount(Item item) {
        // Follows incrementLikeCount branch for branch and clears isHadUp for the two
        // comment-backed kinds.
        if (item.isCommentWeiBo()) {
            // 微话题评论
            item.getFirstComment().isHadUp = false;
            // The comment-backed branches and the final branch subtract without a lower bound, so
            // a count of "0" returns "-1".
            item.getFirstComment().agree_count = String.valueOf(StringUtils.parseIntOrDefault(item.getFirstComment().agree_count, 0) - 1);
            return item.getFirstComment().agree_count;
        } else if (item.isAnswer()) {
            // 问答
            item.getAnswerComment().isHadUp = false;
            item.getAnswerComment().agree_count = String.valueOf(StringUtils.parseIntOrDefault(item.getAnswerComment().agree_count, 0) - 1);
            return item.getAnswerComment().agree_count;
        } else if (ListItemHelper.isHobbyVideoItem(item) || item.isWeiBo()) {
            // 微话题
            int oldValue = StringUtils.parseIntOrDefault(item.likeInfo, 0);
            // Uses the same max-of-both base as incrementing; for example, likeInfo "3" and
            // voteUpNum "1" give 2. The result is floored at 0.
            int finalValue = Math.max(oldValue, StringUtils.parseIntOrDefault(item.voteUpNum, 0)) - 1;
            if (finalValue <= 0) {
                finalValue = 0;
            }
            String cacheKey = ItemKeyUtil.buildItemKey(item);
            // The reduced count is written first, and then the vote state for the same key is
            // removed. Both use the key from ItemKeyUtil.buildItemKey.
            AppPreferences.setVoteCount(cacheKey, true, finalValue);
            String currentNum = String.valueOf(finalValue);
            AppPreferences.removeVoteState(cacheKey);
            // After these assignments likeInfo and voteUpNum both equal finalValue, which is also
            // what is returned.
            item.voteUpNum = currentNum;
            item.likeInfo = String.valueOf(finalValue);
            item.voteUpNum = item.likeInfo;
            return currentNum;
        } else {
            item.likeInfo = String.valueOf(StringUtils.parseIntOrDefault(item.likeInfo, 0) - 1);
            return item.likeInfo;
        }
    }

    /**
     * Delegates to showUnlikeImageAndReport with empty ids, so the animation runs with isRaise
     * true and the end listener never notifies CommentFacade.
     */
    public static void showLikeImage(ImageView likeIv, Context context, int position, int floatingDeltaX) {
        ThumbUpHelper.showUnlikeImageAndReport(likeIv, context, position, floatingDeltaX, "", "", "");
    }

    /**
     * Delegates to showUnlikeIconAndReport with empty ids, so it behaves the same as the image
     * wrapper above for an IconFontView.
     */
    public static void showLikeIcon(IconFontView likeV, Context context, int position, int floatingDeltaX) {
        ThumbUpHelper.showUnlikeIconAndReport(likeV, context, position, floatingDeltaX, "", "", "");
    }

    /**
     * 点赞
     *
     * @param likeIv
     * @param context
     * @param position
     * @param floatingDeltaX
     */
    public static void showLikeImageAndReport(final ImageView likeIv, Context context, int position, int floatingDeltaX, String newsId, String articleType, String commentId) {
        if (likeIv == null) {
            return;
        }

        // Image views are themed through setImageDrawable using the list position; the icon
        // variants use setTextColor because IconFontView draws a text glyph.
        ThemeManager.getInstance().setImageDrawable(context, likeIv, position);
        animateThumbUp(likeIv, false, floatingDeltaX, newsId, articleType, commentId);
    }

    /**
     * 取消已点赞
     *
     * @param likeIv
     * @param context
     * @param position
     * @param floatingDeltaX
     */
    public static void showUnlikeImageAndReport(final ImageView likeIv, Context context, int position, int floatingDeltaX, String newsId, String articleType, String commentId) {
        if (likeIv == null) {
            return;
        }

        ThemeManager.getInstance().setImageDrawable(context, likeIv, position);
        // Passes isRaise true, which selects the bottom-left pivot, the -60 degree start and a
        // "+1" label; the like variants pass false.
        animateThumbUp(likeIv, true, floatingDeltaX, newsId, articleType, commentId);
    }

    /**
     * 点赞
     *
     * @param likeIv
     * @param context
     * @param position
     * @param floatingDeltaX
     */
    public static void showLikeIconAndReport(final IconFontView likeIv, Context context, int position, int floatingDeltaX, String newsId, String articleType, String commentId) {
        if (likeIv == null) {
            return;
        }

        ThemeManager.getInstance().setTextColor(context, likeIv, position);
        // Passes isRaise false, which selects the top-right pivot, the +60 degree start and a "-1"
        // label.
        animateThumbUp(likeIv, false, floatingDeltaX, newsId, articleType, commentId);
    }

    /**
     * 取消已点赞
     *
     * @param likeIv
     * @param context
     * @param position
     * @param floatingDeltaX
     */
    public static void showUnlikeIconAndReport(final IconFontView likeIv, Context context, int position, int floatingDeltaX, String newsId, String articleType, String commentId) {
        if (likeIv == null) {
            return;
        }

        ThemeManager.getInstance().setTextColor(context, likeIv, position);
        animateThumbUp(likeIv, true, floatingDeltaX, newsId, articleType, commentId);
    }

    /**
     * 播放点赞动画
     *
     * @param view           点赞view
     * @param isRaise        是取消点赞还是点赞
     * @param floatingDeltaX
     */
    public static void animateThumbUp(final View view, final boolean isRaise, final int floatingDeltaX, final String newsId, final String articleType, final String commentId) {
        // The pivot sets the rotation origin: isRaise pivots at the bottom-left and starts at -60
        // degrees, otherwise at the top-right from +60 degrees. It reads the measured size, so a
        // view that has not been measured yet rotates about its top-left corner.
        if (isRaise){
            view.setPivotX(0f);
            view.setPivotY(view.getMeasuredHeight());
        } else{
            view.setPivotX(view.getMeasuredWidth());
            view.setPivotY(0f);
        }

        // The alpha and rotation animators run together for 250 ms with an overshoot interpolator,
        // so the rotation swings briefly past 0 before it settles.
        ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1.0f);
        ObjectAnimator rotateObjectAnimatorClock = ObjectAnimator.ofFloat(view, "rotation", -60f, 0f);
        ObjectAnimator YoAnimator = rotateObjectAnimatorClock;
        if (!isRaise) {
            ObjectAnimator rotateObjectAnimatorAntiClockL = ObjectAnimator.ofFloat(view, "rotation", 60f, 0);
            YoAnimator = rotateObjectAnimatorAntiClockL;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                UploadLog.logInfoAlt("cunqingli_thumbup", "-> animation start:" + view.getId());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // CommentFacade is notified only when all three ids are non-empty; the two wrapper
                // methods pass empty strings and so never reach it. onAnimationEnd is also called
                // after a cancel, so a cancelled animation still notifies.
                if (!TextUtils.isEmpty(newsId) && !TextUtils.isEmpty(articleType) && !TextUtils.isEmpty(commentId)) {
                    CommentFacade.getInstance().notifyReplyDeleted(newsId, articleType, commentId);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.setDuration(250);
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.play(alphaObjectAnimator).with(YoAnimator);
        animatorSet.start();

        // The floating label starts together with the view animation, not after it ends.
        showFloatingCount(view, isRaise, floatingDeltaX);
    }

    /**
     * 展示点赞或取消点赞文案，如 +1/-1.
     *
     * @param view           click的view
     * @param isRaise        是点赞还是取消点赞
     * @param floatingDeltaX
     */
    public static void showFloatingCount(final View view, final boolean isRaise, final int floatingDeltaX) {
        // A new TextView is made on each call, so quick repeated taps stack several labels at
        // once.
        if (view == null) {
            return;
        }

        final TextView floater = new TextView(view.getContext());
        floater.setId(DeviceConfig.generateViewId());
        floater.setText(isRaise ? "+1" : "-1");
        final ViewParent parentView = view.getParent();
        final ViewParent superView = parentView != null ? parentView.getParent() : null;
        // Only a RelativeLayout parent receives the label, aligned to the top and right of the
        // tapped view by id. With any other parent the label is never added, and its animation
        // runs unseen. Clipping is turned off on the parent and the grandparent so the label can
        // rise past their bounds.
        if (parentView != null && parentView instanceof RelativeLayout) {
            RelativeLayout.LayoutParams floaterParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            floaterParams.addRule(RelativeLayout.ALIGN_TOP, view.getId());
            floaterParams.addRule(RelativeLayout.ALIGN_RIGHT, view.getId());
            floaterParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            floater.setLayoutParams(floaterParams);
            ((RelativeLayout) parentView).addView(floater);
            floater.bringToFront();
            ((RelativeLayout) parentView).setClipChildren(false);
            if (superView != null && superView instanceof ViewGroup) {
                ((ViewGroup) superView).setClipChildren(false);
            }
        }
        // 给"+1"设置字号&textcolor
        floater.setTextSize(floatingDeltaX);
        // floatingDeltaX is used as the label's text size in sp, not as an offset. The alternate
        // theme then overrides the resource colour.
        floater.setTextColor(view.getContext().getResources().getColor(R.color.share_liked_color));
        if (ThemeManager.getInstance().usesAlternateTheme()) {
            floater.setTextColor(Color.parseColor("#ff2b61c0"));
        }

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(floater, "alpha", 0, 1, 0);
        // The label moves up from paddingTop minus its text size in pixels, then 15 pixels more.
        // For example, padding 6 and text size 36 px give a move from -30 to -45 while the alpha
        // goes 0, 1, 0 over 340 ms.
        int start = view.getPaddingTop() - (int) floater.getTextSize();
        int end = start - 15;
        ObjectAnimator translationY = ObjectAnimator.ofFloat(floater, "translationY", start, end);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(340);
        animatorSet.play(alphaAnimator).with(translationY);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the label is removed and clipping is set back to true on both
                // ancestors, whatever the earlier values were. A failed removal is only printed.
                if (parentView != null && parentView instanceof RelativeLayout) {
                    try {
                        ((RelativeLayout) parentView).removeView(floater);
                        ((RelativeLayout) parentView).setClipChildren(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (superView != null && superView instanceof ViewGroup) {
                    ((ViewGroup) superView).setClipChildren(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        floater.bringToFront();
        animatorSet.start();
    }

    /**
     * 设置点赞动效颜色
     *
     * @param lottieAnimationView 点赞动效view
     * @param isRaise             是否是点赞效果view
     */
    public static void setLottieColors(final LottieAnimationView lottieAnimationView, boolean isRaise) {
        // The keys are Lottie layer names passed as they are to LottieFileHelper.setColors, and
        // the values are hex strings. The shouxianse01 values hold two colours joined by an
        // underscore. isRaise and night mode together choose one of four fixed sets.
        if (lottieAnimationView == null) {
            return;
        }

        Map<String, String> colors = new HashMap<>();
        if (isRaise) {
            if (ThemeManager.getInstance().isNightMode()) {
                colors.put("shouxianse01", "C0C7CB_ C0C7CB");
                colors.put("shouse01", "FFFFFF");
                colors.put("wenzise01", "C0C7CB");
            } else {
                colors.put("shouxianse01", "444444_444444");
                colors.put("shouse01", "18191D");
                colors.put("wenzise01", "444444");
            }
        } else {
            if (ThemeManager.getInstance().isNightMode()) {
                colors.put("shouxianse01", "737373_F0AB00");
                colors.put("shouse01", "FFE512");
                colors.put("wenzise01", "F0AB00");
            } else {
                colors.put("shouxianse01", "74767A_D98600");
                colors.put("shouse01", "D9B100");
                colors.put("wenzise01", "D98600");
            }
        }
        LottieFileHelper.setColors(lottieAnimationView, colors);
    }

}
