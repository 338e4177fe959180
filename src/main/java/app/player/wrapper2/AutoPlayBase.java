/*
 * Keeps track of media switch requests (normal definition, seamless definition, audio track and
 * subtitle) so that only the newest request of each kind is acted on. A caller adds a task,
 * reports the video-info outcome and then the player outcome by task id, and gets a SwitchResult
 * each time. Its resultCode says whether the task is unknown, outdated or current. All four
 * Switcher inner classes share one SparseArray of tasks keyed by id, and the outer helpers decide
 * whether a task is outdated by comparing timestamps among tasks of the same type. When the latest
 * task of a type finishes or fails, every task of that type is dropped.
 */
package app.player.wrapper2;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.download.config.Logger2;

/**
 * Holds one switcher per SwitchType in switchers, plus the shared task table. The public methods
 * forward by type to the matching switcher. The private synchronized helpers lock this outer
 * instance, which is a different lock from the one the switchers' own synchronized methods take on
 * the switcher object.
 */
public class AutoPlayBase implements ContextLogger, Recyclable {
    /**
     * These values are the keys into switchers and the values of SwitchTask.switchType, and each
     * one decides which Switcher handles a call. A new type needs both a constant here and a
     * registration in the constructor, otherwise dispatch finds no switcher.
     */
    public static final int TYPE_DEFINITION_NORMAL = 0;
    public static final int TYPE_AUDIO_TRACK = 1;
    public static final int TYPE_SUBTITLE = 2;
    public static final int TYPE_DEFINITION_SEAMLESS = 3;

    /**
     * Source retention means only lint checks the allowed values. At run time any int reaches the
     * dispatch methods, and an int with no registered switcher makes switchers.get return null.
     */
    @IntDef(value = {TYPE_DEFINITION_NORMAL, TYPE_AUDIO_TRACK, TYPE_SUBTITLE, TYPE_DEFINITION_SEAMLESS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SwitchType {
    }


    /**
     * Returned both when a new task is created and when the latest task reaches an outcome. For
     * the failure reports, RESULT_OK means the failure belongs to the current task, not that the
     * switch worked.
     */
    public static final int RESULT_OK = 0;//正常

    /**
     * A task normally moves from NEW to SWITCHING, when video info succeeds while it is latest,
     * and then to DONE. Subtitle tasks start at SWITCHING. DONE tasks stay in the table until
     * their type is cleared.
     */
    public static final int STATE_NEW = 1;//初始化
    public static final int STATE_SWITCHING = 2;//切换中
    public static final int STATE_DONE = 3;//完成


    /**
     * DUPLICATE returns an existing task's id instead of a new one. NOT_FOUND always comes with
     * NO_TASK_ID and a null target. NOT_LATEST means another task of the same type has a later
     * timestamp.
     */
    public static final int RESULT_DUPLICATE = 1;//重复task
    public static final int RESULT_NOT_FOUND = 2;//没有找到task
    public static final int RESULT_NOT_LATEST = 3;//有新的task

    @IntDef(value = {RESULT_OK, RESULT_DUPLICATE, RESULT_NOT_FOUND, RESULT_NOT_LATEST})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultCode {
    }

    /**
     * The three state values overlap the ResultCode values 1 to 3 numerically. The separate
     * IntDefs let lint keep a state from being compared with a result code, since the compiler
     * sees only int.
     */
    @IntDef(value = {STATE_NEW, STATE_SWITCHING, STATE_DONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SwitchState {
    }


    /**
     * Marks "no task" in NOT_FOUND replies and in outdated playerSwitchFailed replies. Looked up
     * as key -1, it matches no id the counter produces.
     */
    public static final long NO_TASK_ID = -1L;
    /**
     * Both reserved ids lie below 10001, the first id the counter hands out, so counting up from
     * its start value never reaches them.
     */
    public static final long RESERVED_TASK_ID_A = 9998L;
    public static final long RESERVED_TASK_ID_B = 9999L;


    /**
     * Returns the shared counter itself, not its current value. Each addTask calls incrementAndGet
     * on it, so the first task gets 10001. The field is static, so ids keep rising across every
     * AutoPlayBase instance in the process.
     */
    public static AtomicInteger getTaskIdGenerator() {
        return taskIdGenerator;
    }

    /**
     * Ids taken from this int counter are stored as long but cast back to int for SparseArray
     * keys, so the round trip keeps the same number.
     */
    public static AtomicInteger taskIdGenerator = new AtomicInteger(10000);
    /**
     * Static, so a logContext call on any instance changes the tag that every instance logs with.
     */
    public static String logTag = "TVKPlayer[TVKPlayerWrapper]";
    /**
     * Filled in the constructor with one switcher per type. The dispatch methods and findTask look
     * switchers up here by the int type.
     */
    public SparseArray<Switcher> switchers = new SparseArray<>();
    /**
     * One table for all four types, keyed by (int) taskId, with each switcher filtering by
     * switchType. SparseArray keeps keys in ascending order, so index order follows the order in
     * which ids were issued.
     */
    public SparseArray<SwitchTask> tasks;

    public static String getLogTag() {
        return logTag;
    }

    @Override
    public void logContext(LogContext option) {
        // Rebuilds the static tag from the given LogContext, so log lines written after this call
        // carry the new tag.
        logTag = LogContext.buildTag(option);
    }

    /**
     * Drops every task of all four types but keeps the switchers and leaves the id counter as it
     * is, so ids issued after recycling continue from the last one.
     */
    @Override
    public void recycle() {
        removeTasksOfType(TYPE_DEFINITION_NORMAL);
        removeTasksOfType(TYPE_AUDIO_TRACK);
        removeTasksOfType(TYPE_SUBTITLE);
        removeTasksOfType(TYPE_DEFINITION_SEAMLESS);
        Logger2.info(logTag, "wrapper models recycle : wrapper switch model recycled");
    }

    /**
     * The contract for one switch type. The implementations move a task through addTask, then a
     * video-info report, then a player report, each naming the id that addTask returned. An
     * unknown id is answered with a NOT_FOUND result rather than an exception.
     */
    public interface Switcher {

        /**
         * Either hands back an equal existing task as RESULT_DUPLICATE or registers a new task and
         * returns its fresh id with RESULT_OK.
         */
        SwitchResult addTask(PlayerSession.MediaTrack videoDefinition);

        /**
         * Called when the player has applied the switch. Only the latest task of the type gets
         * RESULT_OK, and that call clears the type.
         */
        SwitchResult playerSwitchSuccess(long taskId);

        /**
         * Called when the player could not apply the switch. It follows the same latest-or-not
         * rules as playerSwitchSuccess.
         */
        SwitchResult playerSwitchFailed(long taskId);

        /**
         * Removes every task of this switcher's type from the shared table and leaves other types
         * alone.
         */
        void clear();

        /**
         * The equality test findTask uses to spot a repeated request. Each implementation compares
         * the target fields that matter for its type.
         */
        boolean isSameTask(SwitchTask task, PlayerSession.MediaTrack videoDefinition);

        /**
         * Reports that the video info for the task is ready. For the definition and audio
         * switchers, this is what moves the latest task to SWITCHING.
         */
        SwitchResult videoInfoSuccess(long taskId);

        /**
         * Reports that the video info for the task could not be obtained. For the definition and
         * audio switchers, this ends the latest task and clears its type.
         */
        SwitchResult videoInfoFailed(long taskId);
    }

    /**
     * A mutable record stored in tasks. The switchers change state and timestamp in place, and
     * timestamp alone decides which task of a type is latest.
     */
    public static class SwitchTask {
        @SwitchType public int switchType;
        public long taskId;
        @SwitchState public int state;
        /**
         * Wall-clock milliseconds set at creation and reset when a repeated add lands on this
         * task. The comparison in isLatest is strict, so two tasks with equal timestamps both
         * count as latest.
         */
        public long timestamp;
        /**
         * Holds the value of target.copy() taken in addTask. The outdated and video-info results
         * return this same reference.
         */
        public PlayerSession.MediaTrack target;
    }

    /**
     * The reply to every switcher call. Only buildTaskResult sets switchType; the switchers leave
     * it at 0, which equals TYPE_DEFINITION_NORMAL whatever the real type is.
     */
    public static class SwitchResult {
        @SwitchType public int switchType;
        public long taskId;
        @ResultCode public int resultCode;
        public PlayerSession.MediaTrack target;
    }

    /**
     * Handles TYPE_DEFINITION_NORMAL. Its synchronized methods lock this switcher object, and the
     * outer helpers they call then lock the AutoPlayBase instance as well, so locks are taken
     * switcher first, then outer.
     */
    public class NormalDefinitionSwitcher implements Switcher {

        /**
         * Also called from this switcher's own result methods once the latest task ends. Because
         * the method is synchronized on the same object, calling it from inside them just
         * re-enters the lock.
         */
        @Override
        public synchronized void clear() {
            removeTasksOfType(TYPE_DEFINITION_NORMAL);
        }

        @Override
        public synchronized SwitchResult addTask(PlayerSession.MediaTrack target) {
            SwitchTask existedTask = findTask(TYPE_DEFINITION_NORMAL, target);
            // Example: the task for definition X has passed video info and is SWITCHING, and X is
            // requested again. The caller gets the same id back, so no second switch starts. The
            // new timestamp also makes this task newer than any NEW task added before now, so
            // those tasks answer NOT_LATEST on their next report.
            if (existedTask != null && existedTask.state == STATE_SWITCHING) {
                SwitchResult ret = new SwitchResult();
                ret.taskId = existedTask.taskId;
                ret.target = existedTask.target;//切换未完成时返回旧的
                ret.resultCode = RESULT_DUPLICATE;
                existedTask.timestamp = System.currentTimeMillis();
                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                Logger2.debug(getLogTag(), "switch definition model : add new task , duplicate task ");
                Logger2.debug(getLogTag(), "switch definition model : duplicate task def : "+existedTask.target.getDefinition());
                Logger2.debug(getLogTag(), "switch definition model : duplicate task state : switching");
                Logger2.debug(getLogTag(), "switch definition model : duplicate task id : "+existedTask.taskId);
                Logger2.debug(getLogTag(), "switch definition model : duplicate task action : don't add new");
                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                return ret;
            } else if (existedTask != null && isLatestInState(existedTask, STATE_NEW)) {
                SwitchResult ret = new SwitchResult();
                ret.taskId = existedTask.taskId;
                ret.target = existedTask.target;
                ret.resultCode = RESULT_DUPLICATE;
                existedTask.timestamp = System.currentTimeMillis();
                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                Logger2.debug(getLogTag(), "switch definition model : add new task , duplicate task ");
                Logger2.debug(getLogTag(), "switch definition model : duplicate task def : "+existedTask.target.getDefinition());
                Logger2.debug(getLogTag(), "switch definition model : duplicate task state : video info");
                Logger2.debug(getLogTag(), "switch definition model : duplicate task id : "+existedTask.taskId);
                Logger2.debug(getLogTag(), "switch definition model : duplicate task action : don't add new");
                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                return ret;
            } else if (existedTask != null) {
                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                Logger2.debug(getLogTag(), "switch definition model : add new task , duplicate task ");
                Logger2.debug(getLogTag(), "switch definition model : duplicate task def : "+existedTask.target.getDefinition());
                Logger2.debug(getLogTag(), "switch definition model : duplicate task state : video info");
                Logger2.debug(getLogTag(), "switch definition model : duplicate task id : "+existedTask.taskId);
                Logger2.debug(getLogTag(), "switch definition model : duplicate task action : add new one");

            } else {
                Logger2.info(getLogTag(), "switch definition model : **************************************");
                Logger2.info(getLogTag(), "switch definition model : add new task , no duplicate task");
            }

            // The new task starts NEW, so it waits for videoInfoSuccess before it is marked
            // SWITCHING. Its id is the next counter value, for example 10001 for the first task in
            // the process.
            SwitchTask newTask = new SwitchTask();
            newTask.switchType = TYPE_DEFINITION_NORMAL;
            newTask.taskId = getTaskIdGenerator().incrementAndGet();
            newTask.state = STATE_NEW;
            // The task stores the value of target.copy() rather than the caller's reference, and
            // the RESULT_OK reply carries that stored value.
            newTask.target = target.copy();
            newTask.timestamp = System.currentTimeMillis();
            // Entering the table with a later timestamp makes this task outdate every older task
            // of this type in isLatest.
            putTask(newTask);
            SwitchResult ret = new SwitchResult();
            ret.taskId = newTask.taskId;
            ret.target = newTask.target;
            ret.resultCode = RESULT_OK;
            Logger2.info(getLogTag(), "switch definition model : new task def : "+newTask.target.getDefinition());
            Logger2.info(getLogTag(), "switch definition model : new task id : "+newTask.taskId);
            Logger2.info(getLogTag(), "switch definition model : **************************************");
            return ret;
        }

        @Override
        public synchronized SwitchResult playerSwitchSuccess(long taskId) {
            SwitchTask switchingTask = getTask(taskId);
            if (switchingTask == null) {
                //不存在task，忽略
                SwitchResult result = new SwitchResult();
                result.taskId = NO_TASK_ID;
                result.resultCode = RESULT_NOT_FOUND;
                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                Logger2.debug(getLogTag(), "switch definition model : player switch success : task id :"+taskId);
                Logger2.debug(getLogTag(), "switch definition model : player switch success : task not exist");
                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                return result;
            }
            // isLatest ignores state, so a newer task outdates this one even if that newer task is
            // DONE. No state check is made here either, so a latest task that is still NEW also
            // completes.
            if (!isLatest(switchingTask)) {
                //已过时task，忽略返回，
                //不清除tasks
                SwitchResult result = new SwitchResult();
                result.taskId = switchingTask.taskId;
                result.target = switchingTask.target;
                result.resultCode = RESULT_NOT_LATEST;
                switchingTask.state = STATE_DONE;

                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                Logger2.debug(getLogTag(), "switch definition model : player switch success : task id :"+taskId);
                Logger2.debug(getLogTag(), "switch definition model : player switch success : task def :"+switchingTask.target.getDefinition());
                Logger2.debug(getLogTag(), "switch definition model : player switch success : task not latest");
                Logger2.debug(getLogTag(), "switch definition model : ***************************************");

                return result;
            }
            //最新的task，切换成功，返回
            SwitchResult result = new SwitchResult();
            result.taskId = switchingTask.taskId;
            // The copy is taken before clear() below removes the task, and the caller keeps it.
            // The outdated branch returns the stored reference instead, because that task stays in
            // the table.
            result.target = switchingTask.target.copy();
            result.resultCode = RESULT_OK;
            switchingTask.state = STATE_DONE;

            Logger2.info(getLogTag(), "switch definition model : **************************************");
            Logger2.info(getLogTag(), "switch definition model : player switch success : task id :"+taskId);
            Logger2.info(getLogTag(), "switch definition model : player switch success : task def :"+switchingTask.target.getDefinition());
            Logger2.info(getLogTag(), "switch definition model : player switch success : task is latest");
            Logger2.info(getLogTag(), "switch definition model : player switch success : task complete");
            Logger2.info(getLogTag(), "switch definition model : player switch success : task complete , clear tasks");
            Logger2.info(getLogTag(), "switch definition model : ***************************************");

            // After this, a late report for any task of this type, including the one that just
            // finished, answers NOT_FOUND.
            clear();//清除tasks
            return result;
        }

        @Override
        public synchronized SwitchResult playerSwitchFailed(long taskId) {
            SwitchTask switchingTask = getTask(taskId);

            if (switchingTask == null) {
                //不存在task，忽略
                SwitchResult result = new SwitchResult();
                result.taskId = NO_TASK_ID;
                result.resultCode = RESULT_NOT_FOUND;

                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                Logger2.debug(getLogTag(), "switch definition model : player switch failed : task id :"+taskId);
                Logger2.debug(getLogTag(), "switch definition model : player switch failed : task not exist");
                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                return result;
            }

            if (!isLatest(switchingTask)) {
                //已过时task，忽略返回

                SwitchResult result = new SwitchResult();
                // Unlike the success path, this outdated branch reports NO_TASK_ID rather than the
                // task's own id, while it still returns the task's target.
                result.taskId = NO_TASK_ID;
                result.target = switchingTask.target;
                result.resultCode = RESULT_NOT_LATEST;
                switchingTask.state = STATE_DONE;

                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                Logger2.debug(getLogTag(), "switch definition model : player switch failed : task id :"+taskId);
                Logger2.debug(getLogTag(), "switch definition model : player switch failed : task def :"+switchingTask.target.getDefinition());
                Logger2.debug(getLogTag(), "switch definition model : player switch failed : task not latest");
                Logger2.debug(getLogTag(), "switch definition model : **************************************");

                return result;
            }
            //最新的，切换失败，返回

            SwitchResult result = new SwitchResult();
            result.taskId = taskId;
            result.target = switchingTask.target.copy();
            result.resultCode = RESULT_OK;
            switchingTask.state = STATE_DONE;

            Logger2.debug(getLogTag(), "switch definition model : **************************************");
            Logger2.debug(getLogTag(), "switch definition model : player switch failed : task id :"+taskId);
            Logger2.debug(getLogTag(), "switch definition model : player switch failed : task def :"+switchingTask.target.getDefinition());
            Logger2.debug(getLogTag(), "switch definition model : player switch failed : task is latest");
            Logger2.debug(getLogTag(), "switch definition model : player switch failed : task complete");
            Logger2.debug(getLogTag(), "switch definition model : player switch failed : task complete , clear tasks");
            Logger2.debug(getLogTag(), "switch definition model : **************************************");

            clear();
            return result;
        }

        @Override
        public synchronized SwitchResult videoInfoSuccess(long taskId) {
            SwitchTask task = getTask(taskId);
            if (task == null) {
                SwitchResult result = new SwitchResult();
                result.taskId = NO_TASK_ID;
                result.resultCode = RESULT_NOT_FOUND;
                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                Logger2.debug(getLogTag(), "switch definition model : video info success : task id :"+taskId);
                Logger2.debug(getLogTag(), "switch definition model : video info success : task not exist");
                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                return result;
            } else if (!isLatest(task)) {
                //判断是否有比自己更新的task
                SwitchResult result = new SwitchResult();
                result.taskId = task.taskId;
                result.target = task.target;
                result.resultCode = RESULT_NOT_LATEST;
                // Marking the task DONE keeps it in the table, but addTask will not reuse it for
                // an equal request, because only SWITCHING tasks and latest NEW tasks are reused.
                task.state = STATE_DONE;

                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                Logger2.debug(getLogTag(), "switch definition model : video info success : task id :"+taskId);
                Logger2.debug(getLogTag(), "switch definition model : video info success : task def :"+task.target.getDefinition());
                Logger2.debug(getLogTag(), "switch definition model : video info success : task not latest");
                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                return result;

            } else {
                //切换任务为最新，通知切换
                SwitchResult result = new SwitchResult();
                result.taskId = task.taskId;
                result.target = task.target;
                result.resultCode = RESULT_OK;
                // Nothing is cleared here, because the task still waits for playerSwitchSuccess or
                // playerSwitchFailed to finish it.
                task.state = STATE_SWITCHING;

                Logger2.info(getLogTag(), "switch definition model : **************************************");
                Logger2.info(getLogTag(), "switch definition model : video info success : task id :"+task.taskId);
                Logger2.info(getLogTag(), "switch definition model : video info success : task def :"+task.target.getDefinition());
                Logger2.info(getLogTag(), "switch definition model : video info success : mark to switching");
                Logger2.info(getLogTag(), "switch definition model : **************************************");
                return result;

            }
        }

        @Override
        public synchronized SwitchResult videoInfoFailed(long taskId) {
            SwitchTask task = getTask(taskId);
            if (task == null) {
                //不存在task，忽略
                SwitchResult result = new SwitchResult();
                result.taskId = NO_TASK_ID;
                result.target = null;
                result.resultCode = RESULT_NOT_FOUND;

                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                Logger2.debug(getLogTag(), "switch definition model : video info failed : task id :"+taskId);
                Logger2.debug(getLogTag(), "switch definition model : video info failed : task not exist");
                Logger2.debug(getLogTag(), "switch definition model : **************************************");

                return result;
            }

            // An outdated task is closed here without clearing the table, so the newer task that
            // outdates it keeps running.
            if (!isLatest(task)) {
                //已过时task，忽略返回
                SwitchResult result = new SwitchResult();
                result.taskId = task.taskId;
                result.target = task.target;
                result.resultCode = RESULT_NOT_LATEST;
                task.state = STATE_DONE;

                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                Logger2.debug(getLogTag(), "switch definition model : video info failed : task id :"+taskId);
                Logger2.debug(getLogTag(), "switch definition model : video info failed : task def :"+task.target.getDefinition());
                Logger2.debug(getLogTag(), "switch definition model : video info failed : task not latest");
                Logger2.debug(getLogTag(), "switch definition model : **************************************");

                return result;
            }
            //最新的，切换失败，返回

            SwitchResult result = new SwitchResult();
            result.taskId = task.taskId;
            result.target = task.target.copy();
            result.resultCode = RESULT_OK;
            task.state = STATE_DONE;

            Logger2.debug(getLogTag(), "switch definition model : **************************************");
            Logger2.debug(getLogTag(), "switch definition model : video info failed : task id :"+task.taskId);
            Logger2.debug(getLogTag(), "switch definition model : video info failed : task def :"+task.target.getDefinition());
            Logger2.debug(getLogTag(), "switch definition model : video info failed : task complete");
            Logger2.debug(getLogTag(), "switch definition model : video info failed : task complete , clear tasks");
            Logger2.debug(getLogTag(), "switch definition model : **************************************");

            clear();
            return result;
        }

        @Override
        public boolean isSameTask(SwitchTask task, PlayerSession.MediaTrack mediaTrack) {
            boolean isSampleSeamlessSwitch =
                    task.switchType == TYPE_DEFINITION_NORMAL
                            && task.target.getDefinition().equals(mediaTrack.getDefinition())
                            && task.target.getWidth() == mediaTrack.getWidth()
                            && task.target.getHeight() == mediaTrack.getHeight()
                            && task.target.getBitrate() == mediaTrack.getBitrate()
                            && task.target.getCodec() == mediaTrack.getCodec()
                            && task.target.getProfile() == mediaTrack.getProfile();
            return isSampleSeamlessSwitch;
        }
    }

    /**
     * Runs the same flow as NormalDefinitionSwitcher for TYPE_DEFINITION_SEAMLESS. Its tasks carry
     * their own type, so normal and seamless requests never match each other in findTask and never
     * outdate each other in isLatest.
     */
    public class DefinitionSwitcher implements Switcher {

        @Override
        public synchronized void clear() {
            // Removes only seamless tasks, so a normal-definition switch that is under way is not
            // affected.
            removeTasksOfType(TYPE_DEFINITION_SEAMLESS);
        }

        @Override
        public synchronized SwitchResult addTask(PlayerSession.MediaTrack target) {
            // findTask filters by TYPE_DEFINITION_SEAMLESS before it calls isSameTask, so a
            // normal-definition task with identical fields is not found here.
            SwitchTask existedTask = findTask(TYPE_DEFINITION_SEAMLESS, target);
            if (existedTask != null && existedTask.state == STATE_SWITCHING) {
                SwitchResult ret = new SwitchResult();
                ret.taskId = existedTask.taskId;
                ret.target = existedTask.target;//切换未完成时返回旧的
                ret.resultCode = RESULT_DUPLICATE;
                existedTask.timestamp = System.currentTimeMillis();
                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                Logger2.debug(getLogTag(), "switch definition model : add new task , duplicate task ");
                Logger2.debug(getLogTag(), "switch definition model : duplicate task def : "+existedTask.target.getDefinition());
                Logger2.debug(getLogTag(), "switch definition model : duplicate task state : switching");
                Logger2.debug(getLogTag(), "switch definition model : duplicate task id : "+existedTask.taskId);
                Logger2.debug(getLogTag(), "switch definition model : duplicate task action : don't add new");
                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                return ret;
            } else if (existedTask != null && isLatestInState(existedTask, STATE_NEW)) {
                SwitchResult ret = new SwitchResult();
                ret.taskId = existedTask.taskId;
                ret.target = existedTask.target;
                ret.resultCode = RESULT_DUPLICATE;
                existedTask.timestamp = System.currentTimeMillis();
                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                Logger2.debug(getLogTag(), "switch definition model : add new task , duplicate task ");
                Logger2.debug(getLogTag(), "switch definition model : duplicate task def : "+existedTask.target.getDefinition());
                Logger2.debug(getLogTag(), "switch definition model : duplicate task state : video info");
                Logger2.debug(getLogTag(), "switch definition model : duplicate task id : "+existedTask.taskId);
                Logger2.debug(getLogTag(), "switch definition model : duplicate task action : don't add new");
                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                return ret;
            } else if (existedTask != null) {
                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                Logger2.debug(getLogTag(), "switch definition model : add new task , duplicate task ");
                Logger2.debug(getLogTag(), "switch definition model : duplicate task def : "+existedTask.target.getDefinition());
                Logger2.debug(getLogTag(), "switch definition model : duplicate task state : video info");
                Logger2.debug(getLogTag(), "switch definition model : duplicate task id : "+existedTask.taskId);
                Logger2.debug(getLogTag(), "switch definition model : duplicate task action : add new one");

            } else {
                Logger2.info(getLogTag(), "switch definition model : **************************************");
                Logger2.info(getLogTag(), "switch definition model : add new task , no duplicate task");
            }

            SwitchTask newTask = new SwitchTask();
            // Tagging the task with the seamless type is what keeps it inside this switcher's
            // findTask, isLatest and clear scope.
            newTask.switchType = TYPE_DEFINITION_SEAMLESS;
            newTask.taskId = getTaskIdGenerator().incrementAndGet();
            newTask.state = STATE_NEW;
            newTask.target = target.copy();
            newTask.timestamp = System.currentTimeMillis();
            putTask(newTask);
            SwitchResult ret = new SwitchResult();
            ret.taskId = newTask.taskId;
            ret.target = newTask.target;
            ret.resultCode = RESULT_OK;
            Logger2.info(getLogTag(), "switch definition model : new task def : "+newTask.target.getDefinition());
            Logger2.info(getLogTag(), "switch definition model : new task id : "+newTask.taskId);
            Logger2.info(getLogTag(), "switch definition model : **************************************");
            return ret;
        }

        @Override
        public synchronized SwitchResult playerSwitchSuccess(long taskId) {
            SwitchTask switchingTask = getTask(taskId);
            if (switchingTask == null) {
                //不存在task，忽略
                SwitchResult result = new SwitchResult();
                result.taskId = NO_TASK_ID;
                result.resultCode = RESULT_NOT_FOUND;
                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                Logger2.debug(getLogTag(), "switch definition model : player switch success : task id :"+taskId);
                Logger2.debug(getLogTag(), "switch definition model : player switch success : task not exist");
                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                return result;
            }
            if (!isLatest(switchingTask)) {
                //已过时task，忽略返回，
                //不清除tasks
                SwitchResult result = new SwitchResult();
                result.taskId = switchingTask.taskId;
                result.target = switchingTask.target;
                result.resultCode = RESULT_NOT_LATEST;
                switchingTask.state = STATE_DONE;

                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                Logger2.debug(getLogTag(), "switch definition model : player switch success : task id :"+taskId);
                Logger2.debug(getLogTag(), "switch definition model : player switch success : task def :"+switchingTask.target.getDefinition());
                Logger2.debug(getLogTag(), "switch definition model : player switch success : task not latest");
                Logger2.debug(getLogTag(), "switch definition model : ***************************************");

                return result;
            }
            //最新的task，切换成功，返回
            SwitchResult result = new SwitchResult();
            result.taskId = switchingTask.taskId;
            result.target = switchingTask.target.copy();
            result.resultCode = RESULT_OK;
            switchingTask.state = STATE_DONE;

            Logger2.info(getLogTag(), "switch definition model : **************************************");
            Logger2.info(getLogTag(), "switch definition model : player switch success : task id :"+taskId);
            Logger2.info(getLogTag(), "switch definition model : player switch success : task def :"+switchingTask.target.getDefinition());
            Logger2.info(getLogTag(), "switch definition model : player switch success : task is latest");
            Logger2.info(getLogTag(), "switch definition model : player switch success : task complete");
            Logger2.info(getLogTag(), "switch definition model : player switch success : task complete , clear tasks");
            Logger2.info(getLogTag(), "switch definition model : ***************************************");

            clear();//清除tasks
            return result;
        }

        @Override
        public synchronized SwitchResult playerSwitchFailed(long taskId) {
            SwitchTask switchingTask = getTask(taskId);

            if (switchingTask == null) {
                //不存在task，忽略
                SwitchResult result = new SwitchResult();
                result.taskId = NO_TASK_ID;
                result.resultCode = RESULT_NOT_FOUND;

                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                Logger2.debug(getLogTag(), "switch definition model : player switch failed : task id :"+taskId);
                Logger2.debug(getLogTag(), "switch definition model : player switch failed : task not exist");
                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                return result;
            }

            if (!isLatest(switchingTask)) {
                //已过时task，忽略返回

                SwitchResult result = new SwitchResult();
                // This reply carries NO_TASK_ID, while the outdated branch of playerSwitchSuccess
                // returns the real id. A caller reading taskId should expect -1 here.
                result.taskId = NO_TASK_ID;
                result.target = switchingTask.target;
                result.resultCode = RESULT_NOT_LATEST;
                switchingTask.state = STATE_DONE;

                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                Logger2.debug(getLogTag(), "switch definition model : player switch failed : task id :"+taskId);
                Logger2.debug(getLogTag(), "switch definition model : player switch failed : task def :"+switchingTask.target.getDefinition());
                Logger2.debug(getLogTag(), "switch definition model : player switch failed : task not latest");
                Logger2.debug(getLogTag(), "switch definition model : **************************************");

                return result;
            }
            //最新的，切换失败，返回

            SwitchResult result = new SwitchResult();
            result.taskId = taskId;
            result.target = switchingTask.target.copy();
            result.resultCode = RESULT_OK;
            switchingTask.state = STATE_DONE;

            Logger2.debug(getLogTag(), "switch definition model : **************************************");
            Logger2.debug(getLogTag(), "switch definition model : player switch failed : task id :"+taskId);
            Logger2.debug(getLogTag(), "switch definition model : player switch failed : task def :"+switchingTask.target.getDefinition());
            Logger2.debug(getLogTag(), "switch definition model : player switch failed : task is latest");
            Logger2.debug(getLogTag(), "switch definition model : player switch failed : task complete");
            Logger2.debug(getLogTag(), "switch definition model : player switch failed : task complete , clear tasks");
            Logger2.debug(getLogTag(), "switch definition model : **************************************");

            clear();
            return result;
        }

        @Override
        public synchronized SwitchResult videoInfoSuccess(long taskId) {
            SwitchTask task = getTask(taskId);
            if (task == null) {
                SwitchResult result = new SwitchResult();
                result.taskId = NO_TASK_ID;
                result.resultCode = RESULT_NOT_FOUND;
                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                Logger2.debug(getLogTag(), "switch definition model : video info success : task id :"+taskId);
                Logger2.debug(getLogTag(), "switch definition model : video info success : task not exist");
                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                return result;
            } else if (!isLatest(task)) {
                //判断是否有比自己更新的task
                SwitchResult result = new SwitchResult();
                result.taskId = task.taskId;
                result.target = task.target;
                result.resultCode = RESULT_NOT_LATEST;
                task.state = STATE_DONE;

                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                Logger2.debug(getLogTag(), "switch definition model : video info success : task id :"+taskId);
                Logger2.debug(getLogTag(), "switch definition model : video info success : task def :"+task.target.getDefinition());
                Logger2.debug(getLogTag(), "switch definition model : video info success : task not latest");
                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                return result;

            } else {
                //切换任务为最新，通知切换
                SwitchResult result = new SwitchResult();
                result.taskId = task.taskId;
                result.target = task.target;
                result.resultCode = RESULT_OK;
                task.state = STATE_SWITCHING;

                Logger2.info(getLogTag(), "switch definition model : **************************************");
                Logger2.info(getLogTag(), "switch definition model : video info success : task id :"+task.taskId);
                Logger2.info(getLogTag(), "switch definition model : video info success : task def :"+task.target.getDefinition());
                Logger2.info(getLogTag(), "switch definition model : video info success : mark to switching");
                Logger2.info(getLogTag(), "switch definition model : **************************************");
                return result;

            }
        }

        @Override
        public synchronized SwitchResult videoInfoFailed(long taskId) {
            SwitchTask task = getTask(taskId);
            if (task == null) {
                //不存在task，忽略
                SwitchResult result = new SwitchResult();
                result.taskId = NO_TASK_ID;
                result.target = null;
                result.resultCode = RESULT_NOT_FOUND;

                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                Logger2.debug(getLogTag(), "switch definition model : video info failed : task id :"+taskId);
                Logger2.debug(getLogTag(), "switch definition model : video info failed : task not exist");
                Logger2.debug(getLogTag(), "switch definition model : **************************************");

                return result;
            }

            if (!isLatest(task)) {
                //已过时task，忽略返回
                SwitchResult result = new SwitchResult();
                result.taskId = task.taskId;
                result.target = task.target;
                result.resultCode = RESULT_NOT_LATEST;
                task.state = STATE_DONE;

                Logger2.debug(getLogTag(), "switch definition model : **************************************");
                Logger2.debug(getLogTag(), "switch definition model : video info failed : task id :"+taskId);
                Logger2.debug(getLogTag(), "switch definition model : video info failed : task def :"+task.target.getDefinition());
                Logger2.debug(getLogTag(), "switch definition model : video info failed : task not latest");
                Logger2.debug(getLogTag(), "switch definition model : **************************************");

                return result;
            }
            //最新的，切换失败，返回

            SwitchResult result = new SwitchResult();
            result.taskId = task.taskId;
            result.target = task.target.copy();
            result.resultCode = RESULT_OK;
            task.state = STATE_DONE;

            Logger2.debug(getLogTag(), "switch definition model : **************************************");
            Logger2.debug(getLogTag(), "switch definition model : video info failed : task id :"+task.taskId);
            Logger2.debug(getLogTag(), "switch definition model : video info failed : task def :"+task.target.getDefinition());
            Logger2.debug(getLogTag(), "switch definition model : video info failed : task complete");
            Logger2.debug(getLogTag(), "switch definition model : video info failed : task complete , clear tasks");
            Logger2.debug(getLogTag(), "switch definition model : **************************************");

            clear();
            return result;
        }

        @Override
        public boolean isSameTask(SwitchTask task, PlayerSession.MediaTrack mediaTrack) {
            boolean isSampleSeamlessSwitch =
                    task.switchType == TYPE_DEFINITION_SEAMLESS
                            && task.target.getDefinition().equals(mediaTrack.getDefinition())
                            && task.target.getWidth() == mediaTrack.getWidth()
                            && task.target.getHeight() == mediaTrack.getHeight()
                            && task.target.getBitrate() == mediaTrack.getBitrate()
                            && task.target.getCodec() == mediaTrack.getCodec()
                            && task.target.getProfile() == mediaTrack.getProfile();
            return isSampleSeamlessSwitch;
        }
    }

    /**
     * Handles audio-track requests, which match on track name only. Only clear and addTask are
     * synchronized on this switcher. The report methods take no lock of their own, so each getTask
     * or isLatest call locks the outer instance on its own.
     */
    public class AudioTrackSwitcher implements Switcher {

        @Override
        public synchronized void clear() {
            // Removes only audio-track tasks from the shared table.
            removeTasksOfType(TYPE_AUDIO_TRACK);
        }

        @Override
        public synchronized SwitchResult addTask(PlayerSession.MediaTrack target) {
            // findTask returns the lowest-id audio task with the same track name. The state
            // branches below decide whether that task is reused or a new one is added.
            SwitchTask existedTask = findTask(TYPE_AUDIO_TRACK, target);
            if (existedTask != null && existedTask.state == STATE_SWITCHING) {
                SwitchResult ret = new SwitchResult();
                ret.taskId = existedTask.taskId;
                ret.target = existedTask.target;//切换未完成时返回旧的
                ret.resultCode = RESULT_DUPLICATE;
                existedTask.timestamp = System.currentTimeMillis();

                Logger2.debug(getLogTag(), "switch audio track model : *************************************");
                Logger2.debug(getLogTag(), "switch audio track model : add new task , duplicate task ");
                Logger2.debug(getLogTag(), "switch audio track model : duplicate task track name : "+existedTask.target.getTrackName());
                Logger2.debug(getLogTag(), "switch audio track model : duplicate task state : switching");
                Logger2.debug(getLogTag(), "switch audio track model : duplicate task id : "+existedTask.taskId);
                Logger2.debug(getLogTag(), "switch audio track model : duplicate task action : don't add new");
                Logger2.debug(getLogTag(), "switch audio track model : *************************************");
                return ret;
            } else if (existedTask != null && isLatestInState(existedTask, STATE_NEW)) {
                SwitchResult ret = new SwitchResult();
                ret.taskId = existedTask.taskId;
                ret.target = existedTask.target;
                ret.resultCode = RESULT_DUPLICATE;
                existedTask.timestamp = System.currentTimeMillis();

                Logger2.debug(getLogTag(), "switch audio track model : *************************************");
                Logger2.debug(getLogTag(), "switch audio track model : add new task , duplicate task ");
                Logger2.debug(getLogTag(), "switch audio track model : duplicate task track name : "+existedTask.target.getTrackName());
                Logger2.debug(getLogTag(), "switch audio track model : duplicate task state : video info");
                Logger2.debug(getLogTag(), "switch audio track model : duplicate task id : "+existedTask.taskId);
                Logger2.debug(getLogTag(), "switch audio track model : duplicate task action : don't add new");
                Logger2.debug(getLogTag(), "switch audio track model : *************************************");
                return ret;
            } else if (existedTask != null) {
                Logger2.debug(getLogTag(), "switch audio track model : *************************************");
                Logger2.debug(getLogTag(), "switch audio track model : add new task , duplicate task ");
                Logger2.debug(getLogTag(), "switch audio track model : duplicate task track name : "+existedTask.target.getTrackName());
                Logger2.debug(getLogTag(), "switch audio track model : duplicate task state : video info");
                Logger2.debug(getLogTag(), "switch audio track model : duplicate task id : "+existedTask.taskId);
                Logger2.debug(getLogTag(), "switch audio track model : duplicate task action : add new one");

            } else {
                Logger2.info(getLogTag(), "switch audio track model : *************************************");
                Logger2.info(getLogTag(), "switch audio track model : add new task , no duplicate task");
            }

            SwitchTask newTask = new SwitchTask();
            // Tagged TYPE_AUDIO_TRACK, so this task is compared only with other audio tasks when
            // it comes to staleness and clearing.
            newTask.switchType = TYPE_AUDIO_TRACK;
            newTask.taskId = getTaskIdGenerator().incrementAndGet();
            newTask.state = STATE_NEW;
            newTask.target = target.copy();
            newTask.timestamp = System.currentTimeMillis();
            putTask(newTask);
            SwitchResult ret = new SwitchResult();
            ret.taskId = newTask.taskId;
            ret.target = newTask.target;
            ret.resultCode = RESULT_OK;
            Logger2.info(getLogTag(), "switch audio track model : new task track name : "+newTask.target.getTrackName());
            Logger2.info(getLogTag(), "switch audio track model : new task id : "+newTask.taskId);
            Logger2.info(getLogTag(), "switch audio track model : *************************************");
            return ret;
        }

        @Override
        public SwitchResult playerSwitchSuccess(long taskId) {
            SwitchTask switchingTask = getTask(taskId);
            if (switchingTask == null) {
                //不存在task，忽略
                SwitchResult result = new SwitchResult();
                result.taskId = NO_TASK_ID;
                result.resultCode = RESULT_NOT_FOUND;
                Logger2.debug(getLogTag(), "switch audio track model : **************************************");
                Logger2.debug(getLogTag(), "switch audio track model : player switch success : task id :"+taskId);
                Logger2.debug(getLogTag(), "switch audio track model : player switch success : task not exist");
                Logger2.debug(getLogTag(), "switch audio track model : *************************************");
                return result;
            }
            if (!isLatest(switchingTask)) {
                //已过时task，忽略返回，
                //不清除tasks
                SwitchResult result = new SwitchResult();
                result.taskId = switchingTask.taskId;
                result.target = switchingTask.target;
                result.resultCode = RESULT_NOT_LATEST;
                switchingTask.state = STATE_DONE;

                Logger2.debug(getLogTag(), "switch audio track model : *************************************");
                Logger2.debug(getLogTag(), "switch audio track model : player switch success : task id :"+taskId);
                Logger2.debug(getLogTag(), "switch audio track model : player switch success : task track name :"+switchingTask.target.getTrackName());
                Logger2.debug(getLogTag(), "switch audio track model : player switch success : task not latest");
                Logger2.debug(getLogTag(), "switch audio track model : *************************************");

                return result;
            }
            //最新的task，切换成功，返回
            SwitchResult result = new SwitchResult();
            result.taskId = switchingTask.taskId;
            result.target = switchingTask.target.copy();
            result.resultCode = RESULT_OK;
            switchingTask.state = STATE_DONE;

            Logger2.info(getLogTag(), "switch audio track model : *************************************");
            Logger2.info(getLogTag(), "switch audio track model : player switch success : task id :"+taskId);
            Logger2.info(getLogTag(), "switch audio track model : player switch success : task track name :"+switchingTask.target.getTrackName());
            Logger2.info(getLogTag(), "switch audio track model : player switch success : task is latest");
            Logger2.info(getLogTag(), "switch audio track model : player switch success : task complete");
            Logger2.info(getLogTag(), "switch audio track model : player switch success : task complete , clear tasks");
            Logger2.info(getLogTag(), "switch audio track model : *************************************");

            clear();//清除tasks
            return result;
        }

        @Override
        public SwitchResult playerSwitchFailed(long taskId) {
            SwitchTask switchingTask = getTask(taskId);

            if (switchingTask == null) {
                //不存在task，忽略
                SwitchResult result = new SwitchResult();
                result.taskId = NO_TASK_ID;
                result.resultCode = RESULT_NOT_FOUND;

                Logger2.debug(getLogTag(), "switch audio track model : *************************************");
                Logger2.debug(getLogTag(), "switch audio track model : player switch failed : task id :"+taskId);
                Logger2.debug(getLogTag(), "switch audio track model : player switch failed : task not exist");
                Logger2.debug(getLogTag(), "switch audio track model : *************************************");
                return result;
            }

            if (!isLatest(switchingTask)) {
                //已过时task，忽略返回

                SwitchResult result = new SwitchResult();
                result.taskId = NO_TASK_ID;
                result.target = switchingTask.target;
                result.resultCode = RESULT_NOT_LATEST;
                switchingTask.state = STATE_DONE;

                Logger2.debug(getLogTag(), "switch audio track model : *************************************");
                Logger2.debug(getLogTag(), "switch audio track model : player switch failed : task id :"+taskId);
                Logger2.debug(getLogTag(), "switch audio track model : player switch failed : task track name :"+switchingTask.target.getTrackName());
                Logger2.debug(getLogTag(), "switch audio track model : player switch failed : task not latest");
                Logger2.debug(getLogTag(), "switch audio track model : **************************************");

                return result;
            }
            //最新的，切换失败，返回

            SwitchResult result = new SwitchResult();
            result.taskId = taskId;
            result.target = switchingTask.target.copy();
            result.resultCode = RESULT_OK;
            switchingTask.state = STATE_DONE;

            Logger2.debug(getLogTag(), "switch audio track model : *************************************");
            Logger2.debug(getLogTag(), "switch audio track model : player switch failed : task id :"+taskId);
            Logger2.debug(getLogTag(), "switch audio track model : player switch failed : task track name :"+switchingTask.target.getTrackName());
            Logger2.debug(getLogTag(), "switch audio track model : player switch failed : task is latest");
            Logger2.debug(getLogTag(), "switch audio track model : player switch failed : task complete");
            Logger2.debug(getLogTag(), "switch audio track model : player switch failed : task complete , clear tasks");
            Logger2.debug(getLogTag(), "switch audio track model : *************************************");

            clear();
            return result;
        }

        @Override
        public SwitchResult videoInfoSuccess(long taskId) {
            SwitchTask task = getTask(taskId);
            if (task == null) {
                SwitchResult result = new SwitchResult();
                result.taskId = NO_TASK_ID;
                result.resultCode = RESULT_NOT_FOUND;
                Logger2.debug(getLogTag(), "switch audio track model : **************************************");
                Logger2.debug(getLogTag(), "switch audio track model : video info success : task id :"+taskId);
                Logger2.debug(getLogTag(), "switch audio track model : video info success : task not exist");
                Logger2.debug(getLogTag(), "switch audio track model : **************************************");
                return result;
            } else if (!isLatest(task)) {
                //判断是否有比自己更新的task
                SwitchResult result = new SwitchResult();
                result.taskId = task.taskId;
                result.target = task.target;
                result.resultCode = RESULT_NOT_LATEST;
                task.state = STATE_DONE;

                Logger2.debug(getLogTag(), "switch audio track model : *************************************");
                Logger2.debug(getLogTag(), "switch audio track model : video info success : task id :"+taskId);
                Logger2.debug(getLogTag(), "switch audio track model : video info success : task track name :"+task.target.getTrackName());
                Logger2.debug(getLogTag(), "switch audio track model : video info success : task not latest");
                Logger2.debug(getLogTag(), "switch audio track model : *************************************");
                return result;

            } else {
                //切换任务为最新，通知切换
                SwitchResult result = new SwitchResult();
                result.taskId = task.taskId;
                result.target = task.target;
                result.resultCode = RESULT_OK;
                task.state = STATE_SWITCHING;

                Logger2.info(getLogTag(), "switch audio track model : *************************************");
                Logger2.info(getLogTag(), "switch audio track model : video info success : task id :"+task.taskId);
                Logger2.info(getLogTag(), "switch audio track model : video info success : task track name :"+task.target.getTrackName());
                Logger2.info(getLogTag(), "switch audio track model : video info success : mark to switching");
                Logger2.info(getLogTag(), "switch audio track model : *************************************");
                return result;

            }
        }

        @Override
        public SwitchResult videoInfoFailed(long taskId) {
            SwitchTask task = getTask(taskId);
            if (task == null) {
                //不存在task，忽略
                SwitchResult result = new SwitchResult();
                result.taskId = NO_TASK_ID;
                result.resultCode = RESULT_NOT_FOUND;

                Logger2.debug(getLogTag(), "switch audio track model : *************************************");
                Logger2.debug(getLogTag(), "switch audio track model : video info failed : task id :"+taskId);
                Logger2.debug(getLogTag(), "switch audio track model : video info failed : task not exist");
                Logger2.debug(getLogTag(), "switch audio track model : *************************************");

                return result;
            }

            if (!isLatest(task)) {
                //已过时task，忽略返回
                SwitchResult result = new SwitchResult();
                result.taskId = task.taskId;
                result.target = task.target;
                result.resultCode = RESULT_NOT_LATEST;
                task.state = STATE_DONE;

                Logger2.debug(getLogTag(), "switch audio track model : *************************************");
                Logger2.debug(getLogTag(), "switch audio track model : video info failed : task id :"+taskId);
                Logger2.debug(getLogTag(), "switch audio track model : video info failed : task track name :"+task.target.getTrackName());
                Logger2.debug(getLogTag(), "switch audio track model : video info failed : task not latest");
                Logger2.debug(getLogTag(), "switch audio track model : *************************************");

                return result;
            }
            //最新的，切换失败，返回

            SwitchResult result = new SwitchResult();
            result.taskId = task.taskId;
            result.target = task.target.copy();
            result.resultCode = RESULT_OK;
            task.state = STATE_DONE;

            Logger2.debug(getLogTag(), "switch audio track model : *************************************");
            Logger2.debug(getLogTag(), "switch audio track model : video info failed : task id :"+task.taskId);
            Logger2.debug(getLogTag(), "switch audio track model : video info failed : task track name :"+task.target.getTrackName());
            Logger2.debug(getLogTag(), "switch audio track model : video info failed : task complete");
            Logger2.debug(getLogTag(), "switch audio track model : video info failed : task complete , clear tasks");
            Logger2.debug(getLogTag(), "switch audio track model : *************************************");

            clear();
            return result;
        }

        @Override
        public boolean isSameTask(SwitchTask task, PlayerSession.MediaTrack mediaTrack) {
            boolean isSameLanguage = task.target.getTrackName() == null && mediaTrack.getTrackName() == null
                    || task.target.getTrackName() != null && task.target.getTrackName().equals(mediaTrack.getTrackName());
            return isSameLanguage && task.switchType == TYPE_AUDIO_TRACK;
        }
    }

    /**
     * Subtitles have no video-info stage. addTask creates tasks directly in STATE_SWITCHING and
     * reuses any equal task whatever its state, so a subtitle task goes from add straight to a
     * player report.
     */
    public class SubtitleSwitcher implements Switcher {

        @Override
        public void clear() {
            removeTasksOfType(TYPE_SUBTITLE);

        }

        @Override
        public synchronized SwitchResult addTask(PlayerSession.MediaTrack target) {
            SwitchTask existedTask = findTask(TYPE_SUBTITLE, target);
            // A DONE subtitle task can remain only when it was outdated at its player report,
            // because the latest one's report clears the type. Reusing such a task returns its old
            // id, and the new timestamp makes it latest again.
            if (existedTask != null) {
                //不判断state
                SwitchResult ret = new SwitchResult();
                ret.taskId = existedTask.taskId;
                ret.target = existedTask.target;
                ret.resultCode = RESULT_DUPLICATE;
                existedTask.timestamp = System.currentTimeMillis();

                Logger2.debug(getLogTag(), "switch subtitle track model : **************************************************************");
                Logger2.debug(getLogTag(), "switch subtitle track model : add new task , duplicate task ");
                Logger2.debug(getLogTag(), "switch subtitle track model : duplicate task subtitle name : "+existedTask.target.getSubtitleName());
                Logger2.debug(getLogTag(), "switch subtitle track model : duplicate task id : "+existedTask.taskId);
                Logger2.debug(getLogTag(), "switch subtitle track model : duplicate task action : don't add new");
                Logger2.debug(getLogTag(), "switch subtitle track model : **************************************************************");

                return ret;
            }

            SwitchTask newTask = new SwitchTask();
            newTask.switchType = TYPE_SUBTITLE;
            newTask.taskId = getTaskIdGenerator().incrementAndGet();
            // Starting at SWITCHING lets a matching request right after this one be answered as a
            // duplicate, and lets a player report follow without a video-info step.
            newTask.state = STATE_SWITCHING;
            newTask.target = target.copy();
            newTask.timestamp = System.currentTimeMillis();
            putTask(newTask);
            SwitchResult ret = new SwitchResult();
            ret.taskId = newTask.taskId;
            ret.target = newTask.target;
            ret.resultCode = RESULT_OK;

            Logger2.info(getLogTag(), "switch subtitle track model : **********************************");
            Logger2.info(getLogTag(), "switch subtitle track model : add new task , no duplicate task");
            Logger2.info(getLogTag(), "switch subtitle track model : new task track name : "+newTask.target.getSubtitleName());
            Logger2.info(getLogTag(), "switch subtitle track model : new task id : "+newTask.taskId);
            Logger2.info(getLogTag(), "switch subtitle track model : **********************************");
            return ret;
        }

        @Override
        public SwitchResult playerSwitchSuccess(long taskId) {
            SwitchTask switchingTask = getTask(taskId);
            if (switchingTask == null) {
                //不存在task，忽略
                SwitchResult result = new SwitchResult();
                result.taskId = NO_TASK_ID;
                result.resultCode = RESULT_NOT_FOUND;
                Logger2.debug(getLogTag(), "switch subtitle track model : **********************************");
                Logger2.debug(getLogTag(), "switch subtitle track model : player switch success : task id :"+taskId);
                Logger2.debug(getLogTag(), "switch subtitle track model : player switch success : task not exist");
                Logger2.debug(getLogTag(), "switch subtitle track model : **********************************");
                return result;
            }
            if (!isLatest(switchingTask)) {
                //已过时task，忽略返回，
                //不清除tasks
                SwitchResult result = new SwitchResult();
                result.taskId = switchingTask.taskId;
                result.target = switchingTask.target;
                result.resultCode = RESULT_NOT_LATEST;
                switchingTask.state = STATE_DONE;

                Logger2.debug(getLogTag(), "switch subtitle track model : **********************************");
                Logger2.debug(getLogTag(), "switch subtitle track model : player switch success : task id :"+taskId);
                Logger2.debug(getLogTag(), "switch subtitle track model : player switch success : task subtitle name :"+switchingTask.target.getSubtitleName());
                Logger2.debug(getLogTag(), "switch subtitle track model : player switch success : task not latest");
                Logger2.debug(getLogTag(), "switch subtitle track model : **********************************");

                return result;
            }
            //最新的task，切换成功，返回
            SwitchResult result = new SwitchResult();
            result.taskId = switchingTask.taskId;
            result.target = switchingTask.target.copy();
            result.resultCode = RESULT_OK;
            switchingTask.state = STATE_DONE;

            Logger2.info(getLogTag(), "switch subtitle track model : **********************************");
            Logger2.info(getLogTag(), "switch subtitle track model : player switch success : task id :"+taskId);
            Logger2.info(getLogTag(), "switch subtitle track model : player switch success : task subtitle name :"+switchingTask.target.getSubtitleName());
            Logger2.info(getLogTag(), "switch subtitle track model : player switch success : task is latest");
            Logger2.info(getLogTag(), "switch subtitle track model : player switch success : task complete");
            Logger2.info(getLogTag(), "switch subtitle track model : player switch success : task complete , clear tasks");
            Logger2.info(getLogTag(), "switch subtitle track model : **********************************");

            clear();//清除tasks
            return result;
        }

        @Override
        public SwitchResult playerSwitchFailed(long taskId) {
            SwitchTask switchingTask = getTask(taskId);

            if (switchingTask == null) {
                //不存在task，忽略
                SwitchResult result = new SwitchResult();
                result.taskId = NO_TASK_ID;
                result.resultCode = RESULT_NOT_FOUND;

                Logger2.debug(getLogTag(), "switch subtitle track model : **********************************");
                Logger2.debug(getLogTag(), "switch subtitle track model : player switch failed : task id :"+taskId);
                Logger2.debug(getLogTag(), "switch subtitle track model : player switch failed : task not exist");
                Logger2.debug(getLogTag(), "switch subtitle track model : **********************************");
                return result;
            }

            if (!isLatest(switchingTask)) {
                //已过时task，忽略返回

                SwitchResult result = new SwitchResult();
                result.taskId = NO_TASK_ID;
                result.target = switchingTask.target;
                result.resultCode = RESULT_NOT_LATEST;
                switchingTask.state = STATE_DONE;

                Logger2.debug(getLogTag(), "switch subtitle track model : **********************************");
                Logger2.debug(getLogTag(), "switch subtitle track model : player switch failed : task id :"+taskId);
                Logger2.debug(getLogTag(), "switch subtitle track model : player switch failed : task subtitle name :"+switchingTask.target.getSubtitleName());
                Logger2.debug(getLogTag(), "switch subtitle track model : player switch failed : task not latest");
                Logger2.debug(getLogTag(), "switch subtitle track model : **********************************");

                return result;
            }
            //最新的，切换失败，返回

            SwitchResult result = new SwitchResult();
            result.taskId = taskId;
            result.target = switchingTask.target.copy();
            result.resultCode = RESULT_OK;
            switchingTask.state = STATE_DONE;

            Logger2.debug(getLogTag(), "switch subtitle track model : **********************************");
            Logger2.debug(getLogTag(), "switch subtitle track model : player switch failed : task id :"+taskId);
            Logger2.debug(getLogTag(), "switch subtitle track model : player switch failed : task subtitle name :"+switchingTask.target.getSubtitleName());
            Logger2.debug(getLogTag(), "switch subtitle track model : player switch failed : task is latest");
            Logger2.debug(getLogTag(), "switch subtitle track model : player switch failed : task complete");
            Logger2.debug(getLogTag(), "switch subtitle track model : player switch failed : task complete , clear tasks");
            Logger2.debug(getLogTag(), "switch subtitle track model : **********************************");

            clear();
            return result;
        }

        @Override
        public SwitchResult videoInfoSuccess(long taskId) {
            // This neither changes state nor checks isLatest. It echoes the stored task with
            // RESULT_OK, or RESULT_NOT_FOUND when no task with this id is present.
            SwitchTask task = getTask(taskId);
            // The reply returns the stored target reference, so the task stays SWITCHING and is
            // still waiting for a player report.
            SwitchResult result = new SwitchResult();
            if (task == null) {
                result.taskId = NO_TASK_ID;
                result.resultCode = RESULT_NOT_FOUND;
                return result;
            }
            result.taskId = task.taskId;
            result.target = task.target;
            result.resultCode = RESULT_OK;
            return result;
        }

        @Override
        public SwitchResult videoInfoFailed(long taskId) {
            SwitchTask task = getTask(taskId);
            SwitchResult result = new SwitchResult();
            if (task == null) {
                result.taskId = NO_TASK_ID;
                result.resultCode = RESULT_NOT_FOUND;
                return result;
            }
            result.taskId = task.taskId;
            result.target = task.target;
            result.resultCode = RESULT_OK;
            return result;
        }

        @Override
        public boolean isSameTask(SwitchTask task, PlayerSession.MediaTrack mediaTrack) {
            //双方字幕名都为空时，也视为相同
            return (TextUtils.isEmpty(task.target.getSubtitleName()) && TextUtils.isEmpty(mediaTrack.getSubtitleName()))
                    || (!TextUtils.isEmpty(task.target.getSubtitleName()) && task.target.getSubtitleName().equals(mediaTrack.getSubtitleName()));
        }
    }

    /**
     * Registers the four switchers that the dispatch methods and findTask can reach. The initial
     * capacity of 5 only sizes the table, which grows as needed.
     */
    public AutoPlayBase() {
        switchers.put(TYPE_DEFINITION_NORMAL, new NormalDefinitionSwitcher());
        switchers.put(TYPE_DEFINITION_SEAMLESS, new DefinitionSwitcher());
        switchers.put(TYPE_AUDIO_TRACK, new AudioTrackSwitcher());
        switchers.put(TYPE_SUBTITLE, new SubtitleSwitcher());
        tasks = new SparseArray<>(5);
    }

    /**
     * Routes by type. For an int with no registered switcher, switchers.get returns null and the
     * call throws NullPointerException; the other forwarding methods behave the same way.
     */
    public SwitchResult addTask(@SwitchType int switchType, PlayerSession.MediaTrack videoDefinition) {
        return switchers.get(switchType).addTask(videoDefinition);
    }

    /**
     * Routes a video-info failure to the switcher for switchType. The type passed in must be the
     * one the task was added under, or the lookup misses.
     */
    public SwitchResult videoInfoFailed(@SwitchType int switchType, long taskId) {
        return switchers.get(switchType).videoInfoFailed(taskId);
    }


    /**
     * Routes a video-info success by type. For definition and audio tasks, this is the call that
     * marks the latest task SWITCHING.
     */
    public SwitchResult videoInfoSuccess(@SwitchType int switchType, long taskId) {
        return switchers.get(switchType).videoInfoSuccess(taskId);
    }


    /**
     * Looks a task up by id across all types and, unlike the switchers, fills in switchType. A
     * miss is marked with switchType -1, which matches no SwitchType. It neither checks isLatest
     * nor changes state. Example: getTaskResult(NO_TASK_ID) looks up key -1, which no issued id
     * uses, so it answers NOT_FOUND.
     */
    private synchronized SwitchResult buildTaskResult(long id) {
        SwitchTask task = tasks.get((int) id);
        SwitchResult result;
        if (task != null) {
            result = new SwitchResult();
            result.switchType = task.switchType;
            result.taskId = task.taskId;
            result.resultCode = RESULT_OK;
            result.target = task.target;
        } else {
            //没有找到task
            result = new SwitchResult();
            result.switchType = -1;
            result.taskId = NO_TASK_ID;
            result.resultCode = RESULT_NOT_FOUND;
            result.target = null;
        }
        return result;
    }

    /**
     * Routes a player success to the switcher for type. Passing a different type than the task's
     * own can still find the task, because getTask searches the whole table, but isLatest and
     * clear then work with that switcher's scope.
     */
    public SwitchResult playerSwitchSuccess(@SwitchType int type, long taskId) {
        return switchers.get(type).playerSwitchSuccess(taskId);
    }


    /**
     * The cast keeps the number for ids issued by the int counter. A long id outside the int range
     * is truncated to another key.
     */
    private synchronized SwitchTask getTask(long taskId) {
        return tasks.get((int) taskId);
    }

    /**
     * SparseArray.put replaces any entry that already sits under the same key.
     */
    private synchronized void putTask(SwitchTask task) {
        tasks.put((int) task.taskId, task);
    }


    /**
     * Scans in ascending key order and returns the first task of the given type that the type's
     * switcher calls equal, so with several equal tasks the lowest id wins. Example: an outdated
     * DONE task 10001 and a newer task 10003 both target definition X; findTask returns 10001, so
     * addTask sees 10001's state rather than 10003's.
     */
    private synchronized SwitchTask findTask(@SwitchType int type, PlayerSession.MediaTrack newTask) {
        for (int i = 0; i < tasks.size(); i++) {
            SwitchTask existingTask = tasks.valueAt(i);
            if (existingTask.switchType == type) {
                Switcher switcher = switchers.get(type);
                if (switcher.isSameTask(existingTask, newTask)) {
                    return existingTask;
                }
            }
        }
        return null;
    }

    /**
     * Routes a player failure to the switcher for switchType. That switcher clears its own type if
     * the task was the latest.
     */
    public SwitchResult playerSwitchFailed(@SwitchType int switchType, long taskId) {
        return switchers.get(switchType).playerSwitchFailed(taskId);
    }

    /**
     * Reads a task's current target and type by id without going through any switcher, so it does
     * not change state or timestamps.
     */
    public SwitchResult getTaskResult(long taskId) {
        return buildTaskResult(taskId);
    }


    /**
     * 清除指定类型任务
     */
    public void clearSwitchers(@SwitchType int... types) {
        // Clears each listed type in turn. With no arguments it does nothing, and a type listed
        // twice is simply cleared twice.
        for (int type : types) {
            switchers.get(type).clear();
        }
    }

    /**
     * Keys are collected first and removed afterwards, so the index loop runs over an unchanged
     * array. Removing entries inside that loop would shift the index of the entries still to be
     * visited.
     */
    private synchronized void removeTasksOfType(@SwitchType int type) {
        List<Integer> removeTasks = new ArrayList<>();
        for (int i = 0; i < tasks.size(); i++) {
            SwitchTask existingTask = tasks.valueAt(i);
            if (existingTask.switchType == type) {
                removeTasks.add(tasks.keyAt(i));
            }
        }
        for (int id : removeTasks) {
            tasks.remove(id);
        }
    }

    /**
     * A task is latest when no other task of the same type has a strictly later timestamp.
     * Example: two audio tasks with timestamps 100 and 200; the first is outdated and the second
     * is latest. Both would count as latest if both were 200.
     */
    private synchronized boolean isLatest(SwitchTask searchTask) {
        boolean noLater = true;
        for (int i = 0; i < tasks.size(); i++) {
            SwitchTask task2 = tasks.valueAt(i);
            // The identity check keeps a task from outdating itself. State is ignored, so even a
            // DONE task still in the table counts as newer.
            if (searchTask != task2 && searchTask.switchType == task2.switchType && searchTask.timestamp < task2.timestamp) {
                noLater = false;
                break;
            }
        }
        return noLater;
    }

    /**
     * The same test as isLatest, except that it returns false at once when the state differs.
     * addTask uses it to reuse only a NEW task that nothing newer has replaced.
     */
    private synchronized boolean isLatestInState(SwitchTask searchTask, @SwitchState int state) {
        if (searchTask.state != state) {
            return false;
        }
        boolean noLater = true;
        for (int i = 0; i < tasks.size(); i++) {
            SwitchTask task2 = tasks.valueAt(i);
            if (searchTask != task2 && searchTask.switchType == task2.switchType && searchTask.timestamp < task2.timestamp) {
                noLater = false;
                break;
            }
        }
        return noLater;
    }
}
