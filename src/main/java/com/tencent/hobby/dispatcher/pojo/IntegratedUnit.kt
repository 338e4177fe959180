/*
 * Runs one node of a dependency graph of work units. Each unit keeps a set of predecessors and a
 * list of successors. execute moves the unit from idle to waiting, then runs RealExeRunnable
 * inline or hands it to the executor for the main thread or a second thread, with an optional
 * delay. When the body returns or throws, the runnable records timing, calls listeners and tells
 * each successor that this predecessor is done. Successors whose predecessor sets become empty are
 * started, then the unit clears its links and listeners.
 */
package com.tencent.hobby.dispatcher.pojo

import android.os.Looper
import android.os.Process
import android.os.SystemClock
import com.tencent.hobby.dispatcher.DispatcherSystem
import com.tencent.hobby.dispatcher.DispatcherUtils
import com.tencent.hobby.dispatcher.ExecuteMonitor
import com.tencent.hobby.dispatcher.interface_.IAction
import com.tencent.hobby.dispatcher.interface_.IUnitExecutor
import com.tencent.hobby.dispatcher.interface_.OnUnitExecuteListener
import kotlin.jvm.JvmField
import kotlin.jvm.Synchronized

/**
 * Subclasses supply run(). The STATE_ and THREAD_ values are instance fields, not companion
 * constants, so each unit holds its own copy.
 */
abstract class IntegratedUnit : IAction {
    @JvmField
    val DEFAULT_PRIORITY = 0
    @JvmField
    val STATE_IDLE = 0
    @JvmField
    val STATE_RUNNING = 1
    @JvmField
    val STATE_FINISHED = 2
    @JvmField
    val STATE_WAITING = 3
    @JvmField
    val THREAD_MAIN = 0
    @JvmField
    val THREAD_IO = 1
    @JvmField
    val THREAD_DEFAULT = 2

    var mExecuteImmediately = false
    /**
     * Nullable, so the record methods return null when no monitor is set.
     */
    private var mExecuteMonitor: ExecuteMonitor? = ExecuteMonitor()
    var mNext: IntegratedUnit? = null
    var mPrev: IntegratedUnit? = null
    var mPriority = DEFAULT_PRIORITY
    /**
     * Copied once during field initialisation, before any constructor body sets mPriority. A unit
     * built with priority 5 still runs at thread priority 0 unless this field is assigned
     * directly.
     */
    var mThreadPriority = mPriority
    var mExecuteThread = THREAD_MAIN
    /**
     * A negative value means no delay. Zero or more sends the unit through the delayed executor
     * calls, so 0 still posts instead of running inline.
     */
    private var mDelayMS = -1L
    var mName: String
    private var mGroupName: String
    var mCurrentState: Int
    var mOnUnitExecuteListeners: ArrayList<OnUnitExecuteListener>
    var mPreList: HashSet<IntegratedUnit>
    var mNextList: ArrayList<IntegratedUnit>
    private val mRealExeRunnable: Runnable by lazy { RealExeRunnable() }
    /**
     * Lazy, so the executor is read from DispatcherSystem on the first non-inline execute, not at
     * construction.
     */
    private val mExecutor: IUnitExecutor by lazy { DispatcherSystem.executor }


    constructor(name: String) {
        mName = name
        mGroupName = "unknown"
        mCurrentState = STATE_IDLE
        mOnUnitExecuteListeners = ArrayList()
        mPreList = HashSet()
        mNextList = ArrayList()
    }

    constructor(name: String, priority: Int) : this(name) {
        mPriority = priority
    }

    constructor(name: String, priority: Int, thread: Int) : this(name) {
        mPriority = priority
        mExecuteThread = thread
    }

    /**
     * Links both sides: the successor records this unit as a predecessor. Adding the same
     * successor twice puts it in the list twice but in its set once, and the second notification
     * then returns false.
     */
    override fun addNext(unit: IntegratedUnit) {
        if (unit == this) {
            throw RuntimeException("Current unit === next")
        }
        unit.addPre(this)
        mNextList.add(unit)
    }

    fun addOnUnitExecuteListener(listener: OnUnitExecuteListener) {
        if (!mOnUnitExecuteListeners.contains(listener)) {
            mOnUnitExecuteListeners.add(listener)
        }
    }

    override fun addPre(unit: IntegratedUnit) {
        mPreList.add(unit)
    }

    override fun execute() {
        // A unit that is waiting, running or finished can't be executed again.
        if (mCurrentState != STATE_IDLE) {
            throw RuntimeException("$mName can not run twice!")
        }
        mCurrentState = STATE_WAITING
        if (!mOnUnitExecuteListeners.isEmpty()) {
            for (listener in mOnUnitExecuteListeners) {
                listener.onUnitStart(mName)
            }
        }
        // Any thread value other than main or IO runs the body synchronously on the calling
        // thread.
        when (mExecuteThread) {
            THREAD_MAIN -> {
                // Runs inline only when already on the main looper, immediate mode is set and
                // there is no delay. Otherwise the work is posted.
                if (Looper.myLooper() == Looper.getMainLooper() && mExecuteImmediately && mDelayMS < 0) {
                    mRealExeRunnable.run()
                } else if (mDelayMS >= 0) {
                    mExecutor.executeOnUIThreadDelay(mRealExeRunnable, mDelayMS)
                } else {
                    mExecutor.executeOnUIThread(mRealExeRunnable)
                }
            }
            THREAD_IO -> {
                if (mDelayMS >= 0) {
                    mExecutor.executeSecondThreadDelay(mRealExeRunnable, mDelayMS)
                } else {
                    mExecutor.executeSecondThread(mRealExeRunnable)
                }
            }
            else -> mRealExeRunnable.run()
        }
    }

    fun isFinished(): Boolean {
        return mCurrentState == STATE_FINISHED
    }

    fun isRunning(): Boolean {
        return mCurrentState == STATE_RUNNING
    }

    open fun notifyAllNextUnit(recorder: ExecuteRecorder) {
        if (!mOnUnitExecuteListeners.isEmpty()) {
            for (listener in mOnUnitExecuteListeners) {
                listener.onUnitFinish(mName, recorder)
            }
        }
        // Units bound to the main thread are started only after all other ready units
        val mainUnits: MutableList<IntegratedUnit> = ArrayList()
        if (!mNextList.isEmpty()) {
            // Sorted first so successors start in the order DispatcherUtils.sort gives.
            DispatcherUtils.sort(mNextList)
            for (nextUnit in mNextList) {
                // True only for the call that removes the last predecessor, so each successor
                // starts once.
                val isReady = nextUnit.onOneOfPreFinished(this)
                if (!isReady) {
                    continue
                }
                if (nextUnit.mExecuteThread != THREAD_MAIN) {
                    nextUnit.execute()
                } else {
                    mainUnits.add(nextUnit)
                }
            }
        }
        for (unit in mainUnits) {
            unit.execute()
        }
    }

    /**
     * Synchronized because predecessors may finish on different threads and race on the same set.
     */
    @Synchronized
    fun onOneOfPreFinished(unit: IntegratedUnit): Boolean {
        // An already empty set returns false. A unit with no predecessors, or one that has already
        // been triggered, is never started from here.
        if (mPreList.isEmpty()) {
            return false
        }
        mPreList.remove(unit)
        return mPreList.isEmpty()
    }

    fun record(start: Long, cost: Long): ExecuteRecorder? {
        return mExecuteMonitor?.record(mName, mGroupName, start, cost)
    }

    fun recordError(start: Long, msg: String?, err: Throwable): ExecuteRecorder? {
        return mExecuteMonitor?.recordError(mName, mGroupName, start, msg, err)
    }

    /**
     * Records the same data as record but discards the result.
     */
    fun recordTime(start: Long, time: Long) {
        mExecuteMonitor?.record(mName, mGroupName, start, time)
    }

    override fun removePre(unit: IntegratedUnit) {
        mPreList.remove(unit)
    }

    /**
     * Runs after every execution, so a unit's graph links are single-use.
     */
    open fun reset() {
        mPreList.clear()
        mNextList.clear()
        mOnUnitExecuteListeners.clear()
    }

    abstract fun run()

    inner class RealExeRunnable : Runnable {
        override fun run() {
            // Stays 0 if something throws before timing starts, and the error record then uses 0
            // as its start.
            var start_r = 0L
            var recorder: ExecuteRecorder? = null
            try {
                Process.setThreadPriority(mThreadPriority)
                System.currentTimeMillis()
                start_r = SystemClock.elapsedRealtime()
                mCurrentState = STATE_RUNNING
                val listener = DispatcherSystem.sHookListener
                if (listener != null) {
                    // If the hook skips the body, the unit is still marked finished and its
                    // successors still proceed.
                    if (!listener.skipRun(this@IntegratedUnit)) {
                        listener.beforeRun(this@IntegratedUnit)
                        this@IntegratedUnit.run()
                        listener.afterRun(this@IntegratedUnit)
                    }
                } else {
                    this@IntegratedUnit.run()
                }
                // Set only on success. After a throw the state stays running.
                mCurrentState = STATE_FINISHED
                recorder = record(start_r, SystemClock.elapsedRealtime() - start_r)
            } catch (e: Throwable) {
                recorder = recordError(start_r, e.message, e)
                if (DispatcherSystem.sDebug) {
                    // In debug builds the error is rethrown, but the finally block still notifies
                    // successors first.
                    throw e
                } else {
                    e.printStackTrace()
                }
            } finally {
                // Sits in finally so successors are released on both success and failure, and
                // links are cleared only after notification.
                notifyAllNextUnit(recorder!!)
                reset()
            }
        }
    }
}
