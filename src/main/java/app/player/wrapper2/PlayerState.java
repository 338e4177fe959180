/*
 * Tracks a player's lifecycle as a current state with its predecessor, a separate suspend state
 * for actions such as definition switching or retry, and a set of extra states. Every public
 * method that reads or changes these runs synchronized on the instance. Each change is logged
 * through notifyStateChanged under a tag set by logContext. Only setState calls the listener,
 * handing it a snapshot from copy. The STATE_ values rise in lifecycle order, which isStateBefore
 * relies on.
 */
package app.player.wrapper2;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import app.download.config.Logger2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class PlayerState implements ContextLogger {


    @Retention(RetentionPolicy.SOURCE)
    public @interface StateFlag {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface StateTag {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface StateMark {}

    /**
     * Evaluates to 1001, above every STATE_ and ACTION_ value; notifyStateChanged's last check
     * logs values up to this one.
     */
    public static final int BACK_STAGE_BASE = 1000;
    public static final int BACK_STAGE = BACK_STAGE_BASE + 1;

    /**
     * 无效的当前状态或上一个状态。
     */
    public static final int STATE_INVALID = 0;

    /**
     * 闲置状态。
     */
    public static final int STATE_IDLE = STATE_INVALID + 1;

    /**
     * 请求视频源信息状态
     */
    public static final int STATE_CGI_ING = STATE_IDLE + 1;

    /**
     * 得到视频源信息
     */
    public static final int STATE_CGI_ED = STATE_CGI_ING + 1;

    /**
     * 准备中的状态。
     */
    public static final int STATE_PREPARING = STATE_CGI_ED + 1;

    /**
     * 准备就绪的状态。
     */
    public static final int STATE_PREPARED = STATE_PREPARING + 1;

    /**
     * 开始 ( 播放 ) 状态。
     */
    public static final int STATE_STARTED = STATE_PREPARED + 1;

    /**
     * 暂停状态。
     */
    public static final int STATE_PAUSED = STATE_STARTED + 1;

    /**
     * 播放完成的状态。
     */
    public static final int STATE_COMPLETE = STATE_PAUSED + 1;

    /**
     * The numbering runs INVALID 0, IDLE 1 through COMPLETE 8, then STOPPING 9, STOPPED 10, ERROR
     * 11 and RELEASED 12. Inserting a state shifts every later value and changes isStateBefore
     * results.
     */
    public static final int STATE_STOPPING = STATE_COMPLETE + 1;
    /**
     * 停止状态。
     */
    public static final int STATE_STOPPED = STATE_STOPPING + 1;

    /**
     * 错误状态。
     */
    public static final int STATE_ERROR = STATE_STOPPED + 1;

    /**
     * 完全释放状态。
     */
    public static final int STATE_RELEASED = STATE_ERROR + 1;

    /**
     * 无状态。
     */
    public static final int STATE_NONE = 100;

    /**
     * 切换清晰度行为
     */
    public static final int ACTION_SWITCH_DEFINITION = 101;
    /**
     * 切换清晰度行为，重新打开
     */
    public static final int ACTION_SWITCH_DEFINITION_REOPEN = 102;
    /**
     * 预留切换清晰度方式
     */
    public static final int ACTION_SWITCH_RESERVED = 103;
    /**
     * 错误重试
     */
    public static final int ACTION_ERROR_RETRY = 104;
    /**
     * 直播回看
     */
    public static final int ACTION_LIVE_BACK_PLAY = 105;
    /**
     * 预留操作
     */
    public static final int ACTION_RESERVED_106 = 106;

    /**
     * Labels for logs and toString. STATE_INVALID, ACTION_RESERVED_106 and the -1 used for
     * extra-state changes have no entry, so get returns null and "null" is printed.
     */
    public static final SparseArray<String> STATE_NAMES = new SparseArray<>();
    static {
        STATE_NAMES.put(STATE_IDLE, "idle");
        STATE_NAMES.put(STATE_CGI_ING, "cgiing");
        STATE_NAMES.put(STATE_CGI_ED, "ciged");
        STATE_NAMES.put(STATE_PREPARING, "preparing");
        STATE_NAMES.put(STATE_PREPARED, "prepared");
        STATE_NAMES.put(STATE_STARTED, "started");
        STATE_NAMES.put(STATE_PAUSED, "paused");
        STATE_NAMES.put(STATE_COMPLETE, "complete");
        STATE_NAMES.put(STATE_STOPPING, "stopping");
        STATE_NAMES.put(STATE_STOPPED, "stopped");
        STATE_NAMES.put(STATE_ERROR, "error");
        STATE_NAMES.put(STATE_RELEASED, "released");
        STATE_NAMES.put(STATE_NONE, "none");
        STATE_NAMES.put(ACTION_SWITCH_DEFINITION, "switch definition");
        STATE_NAMES.put(ACTION_SWITCH_DEFINITION_REOPEN, "switch definition reopen");
        STATE_NAMES.put(ACTION_SWITCH_RESERVED, "switch reserved");
        STATE_NAMES.put(ACTION_ERROR_RETRY, "error retry");
        STATE_NAMES.put(ACTION_LIVE_BACK_PLAY, "live back play");
        STATE_NAMES.put(BACK_STAGE, "back stage");

    }

    public StateListener stateListener;
    /**
     * Both start at idle, and suspendState starts at STATE_NONE, the no-state value.
     */
    public int currentState = STATE_IDLE;
    public int previousState = STATE_IDLE;
    public int suspendState = STATE_NONE;
    /**
     * Kept free of duplicates by addExtraState; removeExtraState removes the single entry.
     */
    public List<Integer> extraStates = new ArrayList<>();
    public String tag = PlayerState.class.getSimpleName();

    @Override
    public void logContext(LogContext context) {
        // A context without a model name yields a tag such as "P_C1_T2_null".
        tag = LogContext.formatTag(context.getTagPrefix(), context.getLifeId(), context.getTaskId(), context.getModelName());
    }

    public interface StateListener {
        void onStateChanged(PlayerState state);
    }

    public PlayerState() {}

    @NonNull
    @Override
    public synchronized String toString() {
        final String curStateName = STATE_NAMES.get(currentState);
        final String preStateName = STATE_NAMES.get(previousState);
        final String suspendStateName = STATE_NAMES.get(suspendState);
        String extraStateName = "";
        if (!extraStates.isEmpty()) {
            StringBuilder builder = new StringBuilder(" , extra : ");
            for (int s : extraStates) {
                builder.append(STATE_NAMES.get(s)).append(" ");
            }
            extraStateName = builder.toString();
        }
        return "state" + "[ cur : "+ curStateName +" , pre : " + preStateName + " , suspend : " + suspendStateName + " ]" + extraStateName;
    }

    /**
     * 设置当前状态。
     * @param currentState 指定状态。
     */
    public synchronized void setState (@StateFlag int currentState) {
        // Assigning the state already held does nothing, so previousState changes only on a real
        // change: idle, then preparing, then preparing again leaves previous at idle. The listener
        // runs while this monitor is still held and receives a copy, so it cannot change this
        // object through that argument.
        if (this.currentState != currentState) {
            previousState = this.currentState;
            this.currentState = currentState;
            notifyStateChanged(this.currentState, previousState);
            if (stateListener != null) {
                stateListener.onStateChanged(copy());
            }
        }
    }

    /**
     * 获取前一个状态。
     * @return 返回前一个状态。
     */
    public synchronized @StateFlag int getPreviousState() {
        return previousState;
    }

    /**
     * 获取当前状态。
     * @return 返回一个状态标志。
     */
    public synchronized @StateFlag int getCurrentState() {
        return currentState;
    }

    /**
     * 获取暂停状态。
     * @return 暂停状态。
     */
    public synchronized @StateFlag int getSuspendState() {
        return suspendState;
    }

    /**
     * 移除特定的成型额外的状态。
     * @param state 指定的状态。
     */
    public synchronized void removeExtraState(@StateFlag int state) {
        // The cast makes remove take an object rather than an index; remove(state) with an int
        // would delete the element at that position. The change is then logged with -1 as the
        // former value.
        if (extraStates.contains(state)) {
            extraStates.remove((Integer) state);
            notifyStateChanged(state, -1);
        }
    }

    /**
     * 设置暂停状态。
     * @param suspendState 要设置的暂停状态。
     */
    public synchronized void setSuspendState(@StateFlag int suspendState) {
        // Only logs the change; unlike setState, it neither calls the listener nor touches
        // previousState.
        if (this.suspendState != suspendState) {
            int preSuspendState = this.suspendState;
            this.suspendState = suspendState;
            notifyStateChanged(this.suspendState, preSuspendState);
        }
    }

    /**
     * 判断当前状态是否在指定的状态之前。
     * @param stateFlags 要比较的状态。
     * @return 判断结果。
     */
    public synchronized boolean isStateBefore(@StateFlag int stateFlags) {
        // Compares raw numbers: with PREPARED (5) current, isStateBefore(STARTED) is true and
        // isStateBefore(PREPARING) is false. The ACTION_ values and BACK_STAGE sit above every
        // STATE_ value.
        return currentState < stateFlags;
    }

    /**
     * 添加特定的成型额外的状态。
     * @param state 指定的状态。
     */
    public synchronized void addExtraState(@StateFlag int state) {
        // Extra-state changes are logged but do not reach the listener.
        if (!extraStates.contains(state)) {
            extraStates.add(state);
            notifyStateChanged(state, -1);
        }
    }

    /**
     * 判断暂停状态是否在指定的 {@param stateFlags} 中的至少一个。
     *
     * @param stateFlags 指定的状态。
     * @return 判断结果。
     */
    public synchronized boolean isSuspendStateIn(@StateFlag int... stateFlags) {
        // An empty argument list returns false, and the same holds for isCurrentStateIn and
        // hasExtraState.
        for (int flag : stateFlags) {
            if (this.suspendState == flag) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same as the no-argument constructor, with the listener set afterwards.
     */
    public PlayerState(@NonNull StateListener listener) {
        this();
        setStateListener(listener);
    }

    /**
     * 判断当前状态是否在指定的 {@param stateFlags} 中的至少一个。
     *
     * @param stateFlags 指定的状态。
     * @return 判断结果。
     */
    public synchronized boolean isCurrentStateIn (@StateFlag int... stateFlags) {
        for (int flag : stateFlags) {
            if (this.currentState == flag) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前状态的额外状态是否在指定的 {@param stateFlags} 中的至少一个。
     *
     * @param stateFlags 指定的状态。
     * @return 判断结果。
     */
    public synchronized boolean hasExtraState (@StateFlag int... stateFlags) {
        for (int flag : stateFlags) {
            if (this.extraStates.contains(flag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the log line from the current fields, not from the arguments; state only selects the
     * branch, and preState only names the former value. Values below STATE_NONE log once with cur
     * marked as changed, then return. Values 100 to 105 log a line naming the former suspend value
     * and also pass the final check. Values above 105 up to BACK_STAGE log only that final line,
     * and larger values log nothing.
     */
    private void notifyStateChanged (@StateMark int state, @StateMark int preState) {
        final String curStateName = STATE_NAMES.get(currentState);
        final String preStateName = STATE_NAMES.get(previousState);
        final String suspendStateName = STATE_NAMES.get(suspendState);
        final String changedFromName = STATE_NAMES.get(preState);
        String changedSuspendStateName;
        String changedPreStateName;
        String changedCurStateName;
        String extraStateName = "";
        if (!extraStates.isEmpty()) {
            StringBuilder builder = new StringBuilder(" , extra : ");
            for (int s : extraStates) {
                builder.append(STATE_NAMES.get(s)).append(" ");
            }
            extraStateName = builder.toString();
        }
        if (state < STATE_NONE) {
            changedCurStateName = "(changed)";
            changedPreStateName = "";
            changedSuspendStateName = "";
            Logger2.info(tag, "state change ："+ "state" + "[ cur : " + curStateName + changedCurStateName + " , pre : " + preStateName + changedPreStateName + " , suspend : " + suspendStateName + extraStateName +  changedSuspendStateName + " ]");
            return;
        } else if (state <= ACTION_LIVE_BACK_PLAY) {
            changedCurStateName = "";
            changedPreStateName = "";
            changedSuspendStateName = "(changed from " + changedFromName + ")";
            Logger2.info(tag, "state change ："+ "state" + "[ cur : " + curStateName + changedCurStateName + " , pre : " + preStateName + changedPreStateName + " , suspend : " + suspendStateName + changedSuspendStateName + extraStateName +  "]");
        }
        if (state <= BACK_STAGE) {
            changedCurStateName = "";
            changedPreStateName = "";
            changedSuspendStateName = "";
            Logger2.info(tag, "state change ："+ "state" + "[ cur : " + curStateName + changedCurStateName + " , pre : " + preStateName + changedPreStateName + " , suspend : " + suspendStateName + extraStateName +  changedSuspendStateName + "(changed) ]");
        }
    }

    /**
     * Passing null stops notifications from setState.
     */
    public synchronized void setStateListener (StateListener listener) {
        this.stateListener = listener;
    }

    /**
     * The copy gets its own copy of the extraStates list; the three int fields are copied.
     */
    public synchronized PlayerState copy () {
        // The copy has no listener and keeps the default tag, so setState on it notifies nobody
        // and logs under the class name.
        final PlayerState copy = new PlayerState();
        copy.currentState = this.currentState;
        copy.previousState = this.previousState;
        copy.suspendState = this.suspendState;
        copy.extraStates = new ArrayList<>(this.extraStates);
        return copy;
    }
}
