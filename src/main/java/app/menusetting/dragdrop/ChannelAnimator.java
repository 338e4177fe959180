/*
 * Moves a floating copy of a channel cell (animView) between two DragDropGridView grids and the
 * drag host, building ObjectAnimator and AnimatorSet chains to select, unselect, exchange and add
 * channels. bindViews must run before any animate method, because every builder reads the bound
 * views. Each animate method first ends the running animation, stores its new set in
 * currentAnimator, and when that set ends it calls the matching drag host callback and clears
 * currentAnimator. Targets come from a grid's positionToPoint, shifted by that grid's top-left
 * inside the host scroll, so animView moves in host coordinates.
 */
package app.menusetting.dragdrop;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.tencent.news.R;
import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.ui.menusetting.view.DragDropGridView;

import channel.edit.ChannelDragView;
import app.valtalio.BossReportBuilder;
import app.util.ThemeManager;

import java.util.ArrayList;

public class ChannelAnimator {

    /**
     * Holds the same value as the constant of the same name in ChannelDragHelper.
     */
    public static final String DRAG_DROP_TAG = "dragDrop";

    /**
     * Grid that positions in animateSelect and animateExchange refer to, and that animateUnselect
     * removes from.
     */
    public DragDropGridView myGridView;

    /**
     * The opposite grid: its cell size sizes animView in createMoveToAnimator, it takes the insert
     * in animateUnselect and gives up the removed item in animateAddChannel.
     */
    public DragDropGridView otherGridView;

    public ChannelDragView dragHost;

    public View animView;

    public View menuButton;

    /**
     * Scratch rect that createToSwitchAnimator refills with animView's on-screen bounds on each
     * call, so no Rect is allocated per animation.
     */
    public Rect viewRect = new Rect();

    /**
     * Keeps the last switch rect the host returned; when the host returns null the previous value,
     * or an empty rect at first, is used.
     */
    public Rect switchRect = new Rect();

    /**
     * Animation started by the latest animate call, or null once it has ended.
     */
    public Animator currentAnimator;

    public ChannelAnimator() {

    }

    /**
     * Must be called before any animate method; receiveGridView becomes myGridView.
     */
    public void bindViews(ChannelDragView dragView, DragDropGridView receiveGridView, DragDropGridView otherGridView,
            View menuButton, View animView) {
        this.myGridView = receiveGridView;
        this.otherGridView = otherGridView;
        this.dragHost = dragView;
        this.animView = animView;
        this.menuButton = menuButton;

    }

    /**
     * end() rather than cancel() jumps the animators to their final values and fires their
     * onAnimationEnd listeners, so the previous operation's host callback still runs before the
     * new animation is built.
     */
    public void cancelCurrentAnimation() {
        if (currentAnimator != null) {
            currentAnimator.end();
            currentAnimator = null;
        }
    }

    /**
     * Flies animView to cell position of myGridView and then reports onSelectChangedAnimationEnd
     * to the host.
     */
    public void animateSelect(final ChannelInfo info, final int position) {
        cancelCurrentAnimation();
        if (myGridView.isAnimating()) {
            // grid is still reordering: retry once the order has settled
            myGridView.setOnOrderChangedListener(new DragDropGridView.OnOrderChangedListener() {
                @Override
                public void onOrderChanged(int srcPos, int dstPos) {
                    // Re-runs the whole method so coordinates are taken from the settled order,
                    // then detaches the listener so later reorders do not replay this animation.
                    animateSelect(info, position);
                    myGridView.setOnOrderChangedListener(null);
                }

            });
            return;
        }
        // Example: if positionToPoint gives (120, 40) and the grid's top-left in the scroll is (0,
        // 300), animView is sent to (120, 340).
        Point point = myGridView.positionToPoint(position);
        Point leftTop = dragHost.getGlobalXYInScroll(myGridView);
        point.offset(leftTop.x, leftTop.y);
        Animator finalAnimator = createMoveToAnimator(point);
        finalAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Also reached through cancelCurrentAnimation, since end() fires this listener.
                dragHost.onSelectChangedAnimationEnd(info, position);
                currentAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        currentAnimator = finalAnimator;
        finalAnimator.start();
    }

    /**
     * A negative dstPos means no slot in otherGridView: the cell flies to the channel-type switch
     * and fades out. Otherwise it moves to dstPos in otherGridView while that grid opens the slot.
     */
    public void animateUnselect(final ChannelInfo info, final int srcPos, final int dstPos) {

        cancelCurrentAnimation();
        animView.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList<Animator> myPlayList = new ArrayList<Animator>();
        Animator lastAnimator = null;
        // Index 0 of the remove list joins the first, parallel phase; index 1 is held back to play
        // after it.
        ArrayList<Animator> myAnimList = myGridView.buildRemoveAnimations(srcPos, true);
        Animator modeAnimator = myAnimList.get(0);
        if (myAnimList != null) {
            myPlayList.add(modeAnimator);
        }
        lastAnimator = myAnimList.get(1);
        // In this branch only the first remove animation and the switch flight play together.
        if (dstPos < 0) {
            animatorSet.playTogether(modeAnimator,
                    createToSwitchAnimator(info));
        } else {
            Point topLeft = dragHost.getGlobalXYInScroll(otherGridView);
            Point point = otherGridView.positionToPoint(dstPos);
            point.offset(topLeft.x, topLeft.y);
            Animator animator = createMoveToAnimator(point);
            if (animator != null) {
                myPlayList.add(animator);
            }
            // Insert animations run in parallel with the move, so the order they are added in does
            // not affect timing.
            ArrayList<Animator> otherAnimList = otherGridView.buildInsertAnimations(dstPos, info, true);
            animator = otherAnimList.get(1);
            if (animator != null) {
                myPlayList.add(animator);
            }
            animator = otherAnimList.get(0);
            if (animator != null) {
                myPlayList.add(animator);
            }
            animatorSet.playTogether(myPlayList);
        }
        // The second phase is chained after the first; when it starts, animView is hidden by alpha
        // and otherGridView's hover view shown, so the handoff happens exactly as the follow-up
        // begins.
        if (lastAnimator != null) {
            AnimatorSet nextSet = new AnimatorSet();
            nextSet.playSequentially(animatorSet, lastAnimator);
            lastAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    getAnimView().setAlpha(0f);
                    getOtherGridView().showHoverView();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            animatorSet = nextSet;
        }
        // The listener sits on the outermost set, so the host is told only after every phase has
        // finished.
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                getDragHost().onUnSelectAnimationEnd(info);
                currentAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        currentAnimator = animatorSet;
        animatorSet.start();
    }

    /**
     * animView moves to srcPos in myGridView while the cell at dstPos in otherGridView fades in
     * and the cell at srcPos in myGridView fades out, all together over 350 ms.
     */
    public void animateExchange(final ChannelInfo srcInfo, final int srcPos, final ChannelInfo dstInfo,
            final int dstPos) {
        cancelCurrentAnimation();
        animView.setVisibility(View.VISIBLE);
        ArrayList<Animator> playList = new ArrayList<Animator>();
        AnimatorSet amimatorSet = new AnimatorSet();
        Point topLeft = dragHost.getGlobalXYInScroll(myGridView);

        Point point = myGridView.positionToPoint(srcPos);
        point.offset(topLeft.x, topLeft.y);

        playList.add(createMoveToAnimator(point));
        playList.add(createFadeInAnimator(dstPos));
        playList.add(createFadeOutAnimator(srcPos));
        amimatorSet.playTogether(playList);
        currentAnimator = amimatorSet;
        amimatorSet.start();
        amimatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The fade-out left this cell at alpha 0; it is restored before the host takes
                // over.
                View v = getMyGridView().getChildAt(srcPos);
                v.setAlpha(1.0f);
                getDragHost().onExchangeAnimationEnd(srcInfo, srcPos, dstInfo, dstPos);
                currentAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

    }

    /**
     * Animates adding the item at addedToDefaultPosition of otherGridView into myGridView at
     * position, then reports onNewSelectedAnimationEnd.
     */
    public void animateAddChannel(final ChannelInfo addedItem, final int position,
            final int addedToDefaultPosition) {
        cancelCurrentAnimation();
        animView.setVisibility(View.VISIBLE);
        AnimatorSet mainSet = new AnimatorSet();
        ArrayList<Animator> playList = new ArrayList<Animator>();
        Point topLeft = dragHost.getGlobalXYInScroll(myGridView);
        Point point = myGridView.positionToPoint(position);
        point.offset(topLeft.x, topLeft.y);
        playList.add(createMoveToAnimator(point));
        ArrayList<Animator> gridAnimList = myGridView.buildInsertAnimations(position, addedItem, false);
        Animator tempAnimator = gridAnimList.get(1);
        if (tempAnimator != null) {
            playList.add(tempAnimator);
        }
        tempAnimator = gridAnimList.get(0);
        if (tempAnimator != null) {
            playList.add(tempAnimator);
        }
        AnimatorSet realSet = new AnimatorSet();
        // Index 0 of this remove list joins the parallel phase; index 1, if present, plays after
        // it.
        ArrayList<Animator> otherGridPlayList = otherGridView.buildRemoveAnimations(addedToDefaultPosition, true);
        tempAnimator = otherGridPlayList.get(1);
        Animator lastAnimator = otherGridPlayList.get(0);
        if (lastAnimator != null) {
            playList.add(lastAnimator);
        }
        // Without a follow-up animation realSet becomes mainSet itself and the set created above
        // is dropped.
        if (tempAnimator != null) {
            realSet.playSequentially(mainSet, tempAnimator);
        } else {
            realSet = mainSet;
        }
        // Children are attached after mainSet was placed in realSet; everything is set up before
        // realSet.start() below.
        mainSet.playTogether(playList);
        realSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                getDragHost().onNewSelectedAnimationEnd(addedItem, position);
                currentAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        currentAnimator = realSet;
        realSet.start();
        // Reports the add with the channel id right after the animation starts, without waiting
        // for it to end.
        new BossReportBuilder("boss_menu_setting_add_click")
            .log("channelId", addedItem.getChannelId())
            .send();
    }

    /**
     * Resizes animView to one cell of otherGridView, then returns a 350 ms set driving absolute x
     * and y to point along the cubic-bezier curve with control points (0.167, 0.167) and (0.667,
     * 1); the set's interpolator applies to both child animators.
     */
    private Animator createMoveToAnimator(Point point) {
        ViewGroup.LayoutParams params = animView.getLayoutParams();
        params.width = otherGridView.getCellWidth();
        params.height = otherGridView.getCellHeight();
        animView.setLayoutParams(params);
        if (ThemeManager.getInstance().usesAlternateTheme()) {
            menuButton.setBackgroundResource(R.drawable.custom_menu_button);
        } else {
            menuButton.setBackgroundResource(R.drawable.custom_menu_button);
        }
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(animView, "x", point.x);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(animView, "y", point.y);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(xAnim, yAnim);
        animSet.setInterpolator(PathInterpolatorCompat.create(0.167f, 0.167f, 0.667f, 1.0f));
        animSet.setDuration(350);
        return animSet;
    }

    /**
     * Fades the child at position of otherGridView from 0 to 1 over 350 ms.
     */
    private Animator createFadeInAnimator(int position) {
        // create fade in animator on grid item
        View view = otherGridView.getChildAt(position);

        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        fadeInAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeInAnim.setDuration(350);
        return fadeInAnim;
    }

    /**
     * Fades the child at position of myGridView from 1 to 0 over 350 ms.
     */
    private Animator createFadeOutAnimator(int position) {
        // create fade out animator on grid itme
        View view = myGridView.getChildAt(position);

        ObjectAnimator alphAnim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        alphAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        alphAnim.setDuration(350);
        return alphAnim;
    }

    /**
     * Each translation target is the switch centre minus animView's current on-screen corner plus
     * its current translation, so the corner lands on the centre. Example: centre x 500,
     * viewRect.left 200, translationX 30 gives 330, shifting the view 300 px right. Alpha fades
     * from 1 to 0 at the same time.
     */
    private Animator createToSwitchAnimator(ChannelInfo info) {
        Rect rect = dragHost.getSwitchRect(info.getType());
        if (rect != null) {
            switchRect.set(rect);
        }
        animView.getGlobalVisibleRect(viewRect);

        ObjectAnimator xAnim = ObjectAnimator.ofFloat(animView, "translationX", ((float)switchRect.centerX()
                - viewRect.left + animView.getTranslationX()));
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(animView, "translationY", ((float)switchRect.centerY()
                - viewRect.top + animView.getTranslationY()));
        ObjectAnimator alpAnim = ObjectAnimator.ofFloat(animView, "alpha", 1f, 0f);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(xAnim, yAnim, alpAnim);
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animSet.setDuration(350);
        return animSet;
    }

    /**
     * Listener callbacks use these accessors, which read the fields when called, so a later
     * bindViews changes what pending callbacks act on.
     */
    private DragDropGridView getMyGridView() {
        return myGridView;
    }

    private DragDropGridView getOtherGridView() {
        return otherGridView;
    }

    private ChannelDragView getDragHost() {
        return dragHost;
    }

    private View getAnimView() {
        return animView;
    }
}
