/*
 * Drives a bottom panel inside a root FrameLayout between a resting size, an expanded size that
 * fills the root, and hidden. attach wires the views, builds the animations once and installs the
 * drag handler. Dragging changes the container height directly, and on release settle picks
 * expand, hide or restore by comparing the height with fullHeight. startHeight and targetHeight
 * are shared between the method that starts resizeAnimation and that animation's per-frame
 * callback, so they must be set before it starts. Once expanded is true, hide, restore and
 * updateHeight do nothing, and the SlideListener hears onExpanded or onCollapsed.
 */
package app.detail.layer;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.tencent.news.R;
import com.tencent.news.ui.detailpagelayer.abshalfactivity.LayerContainer;
import com.tencent.news.ui.detailpagelayer.abshalfactivity.LayerContentFrame;

import app.util.ThemeManager;
import report.api.click.ClickReporter;

public class SlidingLayer {
    public FrameLayout rootView;
    public LayerContainer layerContainer;

    public View overlayView;

    public View topView;
    public View bottomView;
    public LayerContentFrame contentFrame;

    /**
     * Start and end heights read by resizeAnimation on each frame; expand and restore set both
     * right before starting it.
     */
    public int startHeight;
    public int targetHeight;

    /**
     * Once true, expand, restore and hide return early and updateHeight does nothing; attach can
     * put the layer straight into this state.
     */
    public boolean expanded = false;

    /**
     * Set by hide so that a second hide while the slide-out runs does not restart it.
     */
    public boolean hiding = false;

    public interface SlideListener {
        void onExpanded();

        void onCollapsed();
    }

    public SlideListener listener;

    /**
     * Resting height of the panel, taken from the container on the first touch-down while still
     * zero; settle and restore measure against it.
     */
    public int fullHeight;

    public Animation slideOutAnimation;

    public Animation slideInAnimation;

    public Animation resizeAnimation;

    public Animation overlayShowAnimation;

    /**
     * Tracks one gesture: down arms it, the first move switches to dragging, each move while
     * dragging resizes by the finger's travel, and up settles. It returns true for every event, so
     * the container consumes all of them.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        public static final int STATE_IDLE = 0;

        public static final int STATE_PRESSED = 1;

        public static final int STATE_DRAGGING = 2;

        public int state = STATE_IDLE;

        public float lastY = 0.0f;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                state = STATE_PRESSED;
                lastY = event.getRawY();
                if (fullHeight == 0) {
                    fullHeight = layerContainer.getHeight();
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (state == STATE_PRESSED) {
                    state = STATE_DRAGGING;
                }

                if (state == STATE_DRAGGING) {
                    float y = event.getRawY();
                    // Moving the finger up makes deltaY positive and grows the panel: lastY 500
                    // and y 480 give deltaY 20, adding 20 px to the height.
                    int deltaY = (int) (lastY - y);
                    resizeBy(deltaY);
                    lastY = y;
                }

            } else if (action == MotionEvent.ACTION_UP) {
                state = STATE_IDLE;
                lastY = 0.0f;
                settle();
            }
            return true;
        }
    };

    /**
     * With fullHeight 1000, a height above 1000 expands, one below 800 (1000 * 4 / 5, integer
     * math) hides, and anything from 800 to 1000 animates back to 1000.
     */
    private void settle() {
        if (layerContainer.getHeight() > fullHeight) {
            this.expand();
        } else if (layerContainer.getHeight() < fullHeight * 4 / 5) {
            this.hide();
        } else {
            this.restore();
        }
    }

    private void expand() {
        if (expanded) {
            return;
        }
        if (layerContainer != null) {
            // Animating from the current height lets a drag-enlarged panel grow on smoothly
            // instead of jumping.
            startHeight = layerContainer.getHeight();
            targetHeight = computeTargetHeight();
            layerContainer.startAnimation(resizeAnimation);
            layerContainer.setOnTouchListener(null);
        }
        // The overlay slides down 300 px into view; its end listener then recolors rootView.
        if (overlayView != null) {
            overlayView.setVisibility(View.VISIBLE);
            overlayView.startAnimation(overlayShowAnimation);
        }
        expanded = true;
        // Passing true skips the direct sizing in applyState, since resizeAnimation already
        // handles the height.
        applyState(true);
    }

    private void slideIn() {
        if (layerContainer != null) {
            layerContainer.setVisibility(View.VISIBLE);

            // The panel enters from 1400 px below its laid-out place.
            layerContainer.setAnimation(slideInAnimation);
        }
    }

    private void restore() {
        if (expanded) {
            return;
        }
        if (layerContainer != null) {
            startHeight = layerContainer.getHeight();
            targetHeight = fullHeight;
            layerContainer.startAnimation(resizeAnimation);
        }
    }

    /**
     * Root height minus its top padding minus the overlay, plus the top bar if present: root 2000,
     * padding 50, overlay 150 and top 100 give 1900.
     */
    private int computeTargetHeight() {
        int height = rootView.getHeight() - rootView.getPaddingTop() - overlayView.getHeight();
        if (topView != null) {
            return height + topView.getHeight();
        } else {
            return height;
        }
    }

    /**
     * Does nothing unless root, container and overlay are all non-null; the top, bottom and
     * content views are looked up inside the container and may be null.
     */
    public void attach(FrameLayout root, LayerContainer container, View overlay, boolean expanded) {

        if (root == null || container == null || overlay == null) {
            return;
        }
        rootView = root;
        layerContainer = container;
        overlayView = overlay;
        topView = container.findViewById(R.id.layer_top);
        bottomView = container.findViewById(R.id.layer_bottom);

        contentFrame = (LayerContentFrame) container.findViewById(R.id.layer_content);

        this.expanded = expanded;

        initAnimations();

        // Tapping outside the panel hides it (ignored while expanded) and reports the click.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SlidingLayer.this.hide();
                ClickReporter.getInstance().report(view);
            }
        });

        // An empty listener makes the container clickable, so taps inside it are consumed there
        // and do not reach the rootView handler that hides.
        layerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        layerContainer.setMyTouchListener(touchListener);
        // Deferred to the container's message queue instead of running inside attach; the captured
        // expanded argument picks between jumping to the expanded size and sliding in.
        layerContainer.post(new Runnable() {
            @Override
            public void run() {
                if (expanded) {
                    applyState(false);
                } else {
                    slideIn();
                }
            }
        });

        // Tapping the bottom bar expands the panel; applyState later hides this bar and removes
        // the listener.
        if (bottomView != null) {
            bottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SlidingLayer.this.expand();
                    ClickReporter.getInstance().report(view);
                }
            });
        }
        // Switched off again by applyState once the panel expands.
        layerContainer.setIntercept(true);

    }

    /**
     * Sets an absolute height; used by each resizeAnimation frame and by applyState(false).
     */
    private void setHeight(int height) {
        if (layerContainer != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layerContainer.getLayoutParams();
            params.height = height;

            layerContainer.setLayoutParams(params);
            layerContainer.requestLayout();
        }
    }

    /**
     * Adjusts the current layout height rather than a fixed base, so successive move events add
     * up.
     */
    private void resizeBy(int delta) {
        if (layerContainer != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layerContainer.getLayoutParams();
            params.height += delta;

            layerContainer.setLayoutParams(params);
            layerContainer.requestLayout();
        }
    }

    public void setListener(SlideListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the bar heights to the given content height: content 600, top 100 and bottom 80 give a
     * container height of 780.
     */
    public void updateHeight(int height) {
        if (layerContainer == null || expanded) {
            return;
        }
        if (topView != null) {
            height += topView.getHeight();
        }
        if (bottomView != null) {
            height += bottomView.getHeight();
        }
        ViewGroup.LayoutParams params = layerContainer.getLayoutParams();
        params.height = height;
        layerContainer.setLayoutParams(params);
    }

    /**
     * The null check on resizeAnimation means all animations are built once and reused if attach
     * runs again.
     */
    private void initAnimations() {
        if (resizeAnimation == null) {
            resizeAnimation = new Animation() {
                @Override
                public void applyTransformation(float interpolatedTime, Transformation t) {
                    super.applyTransformation(interpolatedTime, t);
                    // At interpolatedTime 0.5, with startHeight 1000 and targetHeight 1900, this
                    // gives 1450; at 1.0 it lands exactly on targetHeight.
                    int height = (int) ((targetHeight - startHeight) * interpolatedTime) + startHeight;
                    setHeight(height);
                }
            };
            resizeAnimation.setDuration(350);
            resizeAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

            overlayShowAnimation = new TranslateAnimation(0, 0, -300, 0);
            overlayShowAnimation.setDuration(350);
            overlayShowAnimation.setInterpolator(new DecelerateInterpolator());
            overlayShowAnimation.setAnimationListener(new Animation.AnimationListener() {


                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (rootView != null) {
                        ThemeManager themeManager = ThemeManager.getInstance();
                        // Applies the theme background to rootView once the overlay has finished
                        // arriving.
                        themeManager.setViewBackgroundColor(rootView.getContext(), rootView, R.color.timeline_home_bg_color);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            slideInAnimation = new TranslateAnimation(0, 0, 1400, 0);
            slideInAnimation.setDuration(400);

            slideOutAnimation = new TranslateAnimation(0, 0, 0, 1400);
            slideOutAnimation.setDuration(400);
            slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                // The container leaves the layout with GONE, and onCollapsed is sent, only after
                // the slide-out finishes.
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (layerContainer != null) {
                        layerContainer.setVisibility(View.GONE);
                    }
                    if (listener != null) {
                        listener.onCollapsed();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Animated callers such as expand already resize through resizeAnimation, so only the shared
     * tail runs for them: the bottom bar goes, interception is switched off and onExpanded fires.
     * The non-animated path also shows the container and overlay and sets the expanded height at
     * once, but only when topView exists.
     */
    public void applyState(boolean animated) {
        // without an animation the expanded size is applied directly
        if (!animated) {
            if (layerContainer != null && topView != null) {
                layerContainer.setVisibility(View.VISIBLE);
                layerContainer.setOnTouchListener(null);
                setHeight(computeTargetHeight());
                overlayView.setVisibility(View.VISIBLE);
            }
        }
        if (bottomView != null) {
            bottomView.setVisibility(View.GONE);
            bottomView.setOnClickListener(null);
        }
        if (layerContainer != null) {
            layerContainer.setIntercept(false);
        }
        if (listener != null) {
            listener.onExpanded();
        }
    }

    /**
     * Ignored while expanded or already hiding; the container stays visible until
     * slideOutAnimation's end listener removes it.
     */
    public void hide() {
        if (expanded) {
            return;
        }
        if (hiding) {
            return;
        }
        hiding = true;
        if (layerContainer != null) {
            layerContainer.startAnimation(slideOutAnimation);
            layerContainer.setOnTouchListener(null);
        }
    }

}
