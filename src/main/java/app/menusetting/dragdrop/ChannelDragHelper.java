/*
 * Turns touches on two DragDropGridView grids into channel clicks, selections and drag reordering
 * through a small state machine of DragState subclasses. bindHost stores the views, creates the
 * states and installs touch listeners that hand each event to the shared dragState field.
 * transitionTo swaps dragState and calls the new state's recordStart, which does its entry work
 * such as showing the drag view or scheduling a delayed runnable. A press on the main grid goes
 * from Idle to LongPress and, after a delay, to Moving, where the grid reorders under the finger;
 * a release before that is a click. A tap on the side grid goes from Idle to Click and selects the
 * channel on release. Settled ignores touches until resetDragState returns to Idle.
 */
package app.menusetting.dragdrop;

import android.content.Context;
import android.graphics.Point;
import android.text.ClipboardManager;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.model.pojo.channel.AbstractChannel;
import com.tencent.news.system.Application;
import com.tencent.news.ui.menusetting.view.DragDropGridView;

import app.channel.data.ChannelDataManager;
import channel.edit.ChannelEditView;
import channel.edit.grid.ChannelMenuAdapter.DragListener;
import channel.menu.text.ChannelTextSizer;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;
import math.MathUtils2;

public class ChannelDragHelper implements DragListener {

    /**
     * Holds the same value as the constant of the same name in ChannelAnimator.
     */
    public static final String DRAG_DROP_TAG = "dragDrop";

    public ChannelEditView dragHost;

    public DragDropGridView mainGridView;

    public DragDropGridView sideGridView;

    /**
     * Floating cell drawn under the finger; nameView is its label.
     */
    public View dragView;

    public TextView nameView;

    /**
     * Top-left of the grid being dragged from inside the host scroll; beginDragItem sets it and
     * positionDragView needs it, so beginDragItem must run first.
     */
    public Point dragOffset;

    public IdleState idleState;

    public MovingState movingState;

    public LongPressState longPressState;

    public SettledState settledState;

    public ClickState selectState;

    /**
     * Current state; every touch is routed through it and transitionTo replaces it.
     */
    public DragState dragState;

    /**
     * Set on ACTION_DOWN through onDragTouch and cleared on up or cancel in the main grid's
     * listener.
     */
    public boolean touchDown = false;

    public ChannelDragHelper() {

    }

    /**
     * Must run before any touch arrives; it resets the machine to Idle, and calling it again
     * replaces the states and both listeners.
     */
    public void bindHost(ChannelEditView hostView, TextView nameView, View dragView,
            DragDropGridView mainGridView, DragDropGridView sideGridView) {
        this.dragHost = hostView;
        this.nameView = nameView;
        this.mainGridView = mainGridView;
        this.sideGridView = sideGridView;
        this.dragView = dragView;
        initStates();
        mainGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Re-enables host sliding, which a long press disables, on every release or cancel
                // on the main grid before the state sees the event; the side grid listener does
                // not do this.
                if ((MotionEvent.ACTION_UP == event.getActionMasked())
                        || (MotionEvent.ACTION_CANCEL == event.getActionMasked())) {
                    getDragHost().disableSlide(false);
                    touchDown = false;
                }
                return dragState.dispatchTouch(event, getMainGridView());
            }
        });
        sideGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return dragState.dispatchTouch(event, getSideGridView());
            }
        });
    }

    /**
     * The states are created once here; dragState starts at Idle without running its recordStart,
     * so the drag view keeps its current visibility until the first transition.
     */
    private void initStates() {
        idleState = new IdleState();
        movingState = new MovingState();
        longPressState = new LongPressState();
        settledState = new SettledState();
        selectState = new ClickState();
        dragState = idleState;
    }

    /**
     * Centres the drag view horizontally on the finger with its bottom edge at the finger.
     * Example: x 100, dragOffset.x 20, cell width 80 gives left 80; y 50, dragOffset.y 300, cell
     * height 60 gives top 290.
     */
    private void positionDragView(int x, int y, DragDropGridView gridView) {
        int leftX = x + dragOffset.x - gridView.getCellWidth() / 2;
        int topY = y + dragOffset.y - gridView.getCellHeight();
        dragView.setX(leftX);
        dragView.setY(topY);
    }

    /**
     * Clears translation so the absolute setX/setY in positionDragView place the view exactly,
     * records the grid's offset, and raises the drag view above its siblings.
     */
    private void beginDragItem(String text, DragDropGridView gridView) {
        ChannelTextSizer.setChannelTextLong(nameView, text);
        dragView.setTranslationX(0);
        dragView.setTranslationY(0);
        dragOffset = dragHost.getGlobalXYInScroll(gridView);
        dragView.bringToFront();
    }

    /**
     * Hands the current channel and view to Idle, whose recordStart drops the view and hides the
     * drag view.
     */
    public void resetDragState() {
        dragState.transitionTo(0, 0, idleState);
    }

    /**
     * Copies the channel's text and, when the data manager knows it, the full channel's text to
     * the clipboard, then shows a confirmation tip; a null info does nothing.
     */
    private void copyChannelInfoToClipboard(ChannelInfo info, View view) {
        StringBuilder builder = new StringBuilder("");
        if (info != null) {
            builder.append(info.toString());
            builder.append("\r\n");
            AbstractChannel channel = ChannelDataManager.getInstance().getAbstractChannel(
                    info.getChannelId());
            if (channel != null) {
                builder.append(channel.toString());
            }
            if (!StringUtils.isEmpty(builder.toString())) {
                ClipboardManager clip = (ClipboardManager)
                        view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(builder.toString());
                TipsToast2.getInstance().showLegacyTips(view.getContext().getString(R.string.cppy_finished_message));
            }
        }
    }

    /**
     * Called by the grid adapter as its DragListener; only marks that a press has begun.
     */
    @Override
    public void onDragTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchDown = true;
        }
    }

    /**
     * Base state; channelInfo and view pass from state to state through recordStart, and view is
     * the grid that owns the gesture, or null when none does.
     */
    public abstract class DragState {

        public ChannelInfo channelInfo;

        public View view;

        public int startX;

        public int startY;

        /**
         * Passes this state's channelInfo and view, not the target's, so Idle sets them before
         * calling this to hand them to the next state.
         */
        public void transitionTo(int x, int y, DragState state) {
            dragState = state;
            dragState.recordStart(x, y, channelInfo, view);
        }

        /**
         * Allows selection only for a removable channel while the main grid has more children than
         * the tab count; with 4 tabs, 5 children allow it and 4 do not.
         */
        public boolean canSelectChannel(ChannelInfo info) {
            return (info != null)
                    && (ChannelDataManager.getInstance().canRemoveChannel(info.getChannelId()))
                    && (mainGridView.getChildCount() > ChannelDataManager.getInstance().getTabCount());
        }

        public void recordStart(int x, int y, ChannelInfo info, View v) {
            startX = x;
            startY = y;
            channelInfo = info;
            view = v;
        }

        /**
         * While a grid owns the gesture, events from the other grid return false without reaching
         * the state. Coordinates are truncated to int, and the unmasked action means
         * secondary-pointer events match none of the UP, MOVE or CANCEL cases and fall to default
         * branches.
         */
        public boolean dispatchTouch(MotionEvent event, View view) {
            if (this.view != null && this.view != view) {
                return false;
            } else {
                return handleTouch((int) event.getX(), (int) event.getY(), event.getAction(), view);
            }
        }

        /**
         * Outside edit mode any non-null channel may be clicked or dragged; in edit mode the
         * selection rule applies.
         */
        public boolean canDragChannel(ChannelInfo info) {
            if (info == null) {
                return false;
            }
            if (dragHost.isUnderEditMode()) {
                return canSelectChannel(info);
            } else {
                return true;
            }
        }

        public abstract boolean handleTouch(int x, int y, int action, View view);

    }

    public class IdleState extends DragState {

        @Override
        public void recordStart(int x, int y, ChannelInfo info, View v) {
            // Idle always drops the owning grid so both grids can start a gesture, and puts the
            // drag view back to no translation, full alpha and GONE.
            super.recordStart(x, y, info, null);
            dragView.setTranslationX(0);
            dragView.setTranslationY(0);
            dragView.setAlpha(1f);
            dragView.setVisibility(View.GONE);
        }

        @Override
        public boolean handleTouch(int x, int y, int action, View view) {
            if (view == getMainGridView()) {
                if (action != MotionEvent.ACTION_DOWN) {
                    transitionTo(x, y, idleState);
                    return false;
                } else {
                    channelInfo = (ChannelInfo) getMainGridView().getItemAt(x, y);
                    if (channelInfo != null) {
                        // Set before transitionTo so the next state records this grid as the
                        // owner.
                        this.view = view;
                        transitionTo(x, y, longPressState);
                        return true;
                    } else {
                        return false;
                    }
                }
            } else {
                if (action != MotionEvent.ACTION_DOWN) {
                    transitionTo(x, y, idleState);
                    return false;
                } else {
                    channelInfo = (ChannelInfo) getSideGridView().getItemAt(x, y);
                    if (channelInfo != null) {
                        this.view = view;
                        transitionTo(x, y, selectState);
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }

    }

    public class ClickState extends DragState {

        /**
         * Press point the debug runnable uses to look up the item again when it fires.
         */
        public int downX;

        public int downY;

        // in debug mode a held press copies the channel's details to the clipboard
        public Runnable clickRunnable = new Runnable() {
            @Override
            public void run() {
                ChannelInfo info = (ChannelInfo) getSideGridView().getItemAt(downX, downY);
                if (info != null) {
                    copyChannelInfoOf(info, getSideGridView());
                }
            }
        };

        /**
         * Schedules the 400 ms debug copy only in debug mode; release, cancel and a move beyond
         * the slop remove it.
         */
        public void recordStart(int x, int y, ChannelInfo info, View v) {
            super.recordStart(x, y, info, v);
            if (DeviceConfig.isDebugMode()) {

                downX = x;
                downY = y;
                Application.getInstance().runOnUIThreadDelay(clickRunnable, 400);
            }
        }

        public boolean handleTouch(int x, int y, int action, View view) {
            switch (action) {
                case MotionEvent.ACTION_UP:
                    // Below the host's selection limit, the drag view is labelled and placed at
                    // the press point, a click sound plays, the host is told and the state
                    // settles; at the limit the machine resets to Idle.
                    if (!dragHost.checkHasMaxNumsSelected()) {
                        beginDragItemOf(channelInfo.getChannelName(), getSideGridView());
                        positionDragViewOf(startX, startY, getSideGridView());
                        getSideGridView().playSoundEffect(SoundEffectConstants.CLICK);
                        dragHost.onChannelSelected(channelInfo);
                        transitionTo(x, y, settledState);
                    } else {
                        resetDragState();
                    }
                    cancelClickRunnable();
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    transitionTo(x, y, idleState);
                    cancelClickRunnable();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Movement inside the touch slop keeps the tap alive: with a slop of 8 px a
                    // move of (3, 4) is 5 px away and is ignored.
                    if (MathUtils2.hypot(this.startX - x, this.startY - y) < DeviceConfig
                            .getTouchSlop()) {
                        return false;
                    } else {
                        transitionTo(x, y, idleState);
                        cancelClickRunnable();
                    }
                    break;
                default:
                    transitionTo(0, 0, idleState);
            }
            return false;
        }

        private void cancelClickRunnable() {
            Application.getInstance().cancelRunnableOnUIThread(clickRunnable);
        }

    }

    public class LongPressState extends DragState {

        /**
         * Fires when the press is held: disables host sliding, enters edit mode with reason
         * "long_click" if not already in it, gives haptic feedback and starts Moving from the
         * original press point.
         */
        public Runnable longPressRunnable = new Runnable() {
            @Override
            public void run() {
                getDragHost().disableSlide(true);
                if (!getDragHost().isUnderEditMode()) {
                    getDragHost().enterEditMode("long_click");
                }
                getMainGridView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                transitionTo(startX, startY, movingState);
            }
        };

        /**
         * Idle only moves here with a non-null channel. The drag view is labelled and placed now
         * but stays hidden until Moving shows it. The long press is scheduled after 100 ms in edit
         * mode or 300 ms otherwise; a channel that cannot be selected is reported as denied but
         * still waits here so a release counts as a click.
         */
        public void recordStart(int x, int y, ChannelInfo info, View v) {
            super.recordStart(x, y, info, v);
            beginDragItemOf(info.getChannelName(), getMainGridView());
            positionDragViewOf(x, y, getMainGridView());
            if (canSelectChannel(channelInfo)) {
                long delay = dragHost.isUnderEditMode() ? 100 : 300;
                Application.getInstance().runOnUIThreadDelay(longPressRunnable, delay);
            } else {
                dragHost.onDragDenied();
            }
        }

        public boolean handleTouch(int x, int y, int action, View view) {
            switch (action) {
                // A release before the runnable fires is a click: the runnable is removed and the
                // host gets onChannelButtonClicked when canDragChannel allows it, or onDragDenied
                // otherwise.
                case MotionEvent.ACTION_UP:
                    getDragView().setVisibility(View.INVISIBLE);
                    Application.getInstance().cancelRunnableOnUIThread(longPressRunnable);
                    getMainGridView().playSoundEffect(SoundEffectConstants.CLICK);
                    if (canDragChannel(channelInfo)) {
                        getDragHost().onChannelButtonClicked(channelInfo);
                        transitionTo(x, y, settledState);
                    } else {
                        getDragHost().onDragDenied();
                        transitionTo(x, y, idleState);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    Application.getInstance().cancelRunnableOnUIThread(longPressRunnable);
                    transitionTo(x, y, idleState);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Small jitter within the slop is ignored; a larger move cancels the long
                    // press and returns to Idle.
                    if (MathUtils2.hypot(startX - x, startY - y) < DeviceConfig.getTouchSlop()) {

                    } else {
                        Application.getInstance().cancelRunnableOnUIThread(longPressRunnable);
                        transitionTo(x, y, idleState);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

    }

    public class MovingState extends DragState {

        @Override
        public void recordStart(int x, int y, ChannelInfo info, View v) {
            // Tells the host dragging began, shows the drag view at the point and puts the main
            // grid into drag mode.
            super.recordStart(x, y, info, v);
            getDragHost().onStartDragView(x, y);
            startDragAt(x, y);
        }

        @Override
        public boolean handleTouch(int x, int y, int action, View view) {
            switch (action) {
                // Release and cancel both end the drag. Only an index within the grid's children
                // is reported, with a flag that is true when the finger is over one cell height
                // below the grid; with height 400 and cell 60 that means y above 460.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    int index = getMainGridView().finishDrag(x, y);
                    if (index >= 0 && index < getMainGridView().getChildCount()) {
                        getDragHost().onDragViewEnd(channelInfo,
                                index, y > getMainGridView().getHeight()
                                + getMainGridView().getCellHeight());
                    }
                    transitionTo(x, y, settledState);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Every move repositions the drag view and lets the grid update the drag
                    // position.
                    positionDragViewOf(x, y, getMainGridView());
                    getMainGridView().updateDrag(x, y);
                    return true;
                default:
                    break;
            }
            // Consumes every event so the main grid keeps the gesture while dragging.
            return true;
        }

        private void startDragAt(int x, int y) {
            getDragView().setVisibility(View.VISIBLE);
            positionDragViewOf(x, y, getMainGridView());
            getMainGridView().startDrag(x, y);
        }

    }

    /**
     * Terminal state after a click, selection or drag; touches are ignored until resetDragState.
     */
    public class SettledState extends DragState {

        public boolean handleTouch(int x, int y, int action, View view) {

            return false;
        }

    }

    /**
     * Wrappers so the inner state classes can reach the outer class's private helpers.
     */
    private void copyChannelInfoOf(ChannelInfo info, View view) {
        copyChannelInfoToClipboard(info, view);
    }

    private void beginDragItemOf(String channelName, DragDropGridView gridView) {
        beginDragItem(channelName, gridView);
    }

    private void positionDragViewOf(int x, int y, DragDropGridView gridView) {
        positionDragView(x, y, gridView);
    }

    private ChannelEditView getDragHost() {
        return dragHost;
    }

    private View getDragView() {
        return dragView;
    }

    private DragDropGridView getMainGridView() {
        return mainGridView;
    }

    private DragDropGridView getSideGridView() {
        return sideGridView;
    }

}
