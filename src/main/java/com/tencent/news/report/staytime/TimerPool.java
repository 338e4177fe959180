/*
 * Keeps a process-wide pool of named stopwatches, each measuring elapsed milliseconds on both the
 * wall clock and the boot clock (elapsedRealtime), so changes to the system time do not affect
 * durationBoot. Callers start a key, may pause and resume it, and finish with stopAndGet, which
 * adds any open period to the totals and stamps the end times. The shared holders map is written
 * to SharedPreferences by a task that reposts itself every 30 seconds and again shortly after each
 * stop. restore reads that snapshot back, closes timers that were still running, and wipes the
 * stored data.
 */
package com.tencent.news.report.staytime;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;

import androidx.annotation.NonNull;

import app.prefs.AppPreferences;
import app.thread.NamedTask;
import app.util.DateUtils2;
import app.core.lib.util.DeviceConfig;
import app.util.FileUtil;
import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 类似秒表功能，用于一些业务计数，不受时间修改影响
 */

public class TimerPool {
    public static final String TAG = "TimerPool";
    public static final String SP_FILE_NAME = "sp_timer_pool";
    public static final String KEY_POOL = "pool";
    public static final String KEY_TIME = "time";
    public static final String KEY_TIME_BOOT = "timeBoot";
    public static final int STATE_IDLE = 0x2;
    public static final int STATE_TIMING = 0x1;
    public static final long SAVE_DELAY = 500L;
    public static final long MIN_SAVE_INTERVAL = 5000L;
    public static final boolean DEBUG = false;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    public static volatile TimerPool INSTANCE;
    public static final long CHECK_INTERVAL = 30000L;

    /**
     * Creating the instance also starts the periodic save loop, so the first call needs
     * Application.getInstance() to be ready.
     */
    public static TimerPool getInstance() {
        if (INSTANCE == null) {
            synchronized (TimerPool.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TimerPool();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Each map call is synchronized because save tasks read the map from the posted task while
     * callers add and remove keys.
     */
    public Map<String, TimeHolder> holders = Collections.synchronizedMap(new HashMap<>());
    /**
     * Wall-clock time of the last save posted by scheduleSave; stops closer together than
     * SAVE_DELAY share one save.
     */
    public long lastScheduleTime = 0;
    /**
     * Wall-clock time of the last real write, used to skip periodic saves that come within
     * MIN_SAVE_INTERVAL of it.
     */
    public long lastSaveTime = 0;

    public TimerPool() {
        // The runnable reposts itself after each save, so once the singleton exists it tries to
        // save every 30 seconds for the life of the process.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                save();
                Application.getInstance().postTaskDelay(this, CHECK_INTERVAL);
            }
        };
        Application.getInstance().postTaskDelay(runnable, CHECK_INTERVAL);
    }

    /**
     * 恢复上次保存的holder，并清空已保存的数据
     */
    public static Map<String, TimeHolder> restore() {
        // Returns null both when nothing was stored and when reading fails; the holders are
        // returned to the caller and are not put back into the pool.
        log("#restore");
        SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        String poolStr = sharedPreferences.getString(KEY_POOL, "");
        long restoreTime = sharedPreferences.getLong(KEY_TIME, 0L);
        long restoreTimeBoot = sharedPreferences.getLong(KEY_TIME_BOOT, 0L);
        try {
            Map<String, TimeHolder> poolRestored = null;
            if (!StringUtils.isEmpty((CharSequence) poolStr)) {
                poolRestored = (Map<String, TimeHolder>) FileUtil.deserialize(poolStr);
                // The stored save-time stamps, not the current time, end the open periods, since
                // the process may have been dead long after the last save.
                restoreHolders(poolRestored, restoreTime, restoreTimeBoot);
            }
            // The whole file is cleared even when the pool string was empty, so each snapshot can
            // be restored only once.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            AppPreferences.applyEditor(editor);
            return poolRestored;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean hasHolder(String key) {
        return holders.containsKey(key);
    }

    //调用方必须确保key的唯一性
    public boolean start(String key) {
        return startTiming(key, null);
    }

    public boolean startTiming(String key, Serializable tag) {
        if (TextUtils.isEmpty(key)) {
            log("#start [key can not be empty]");
            return false;
        }
        // Both clocks are read together so the wall-clock and boot-clock totals start from the
        // same moment.
        long current = System.currentTimeMillis();
        long currentBoot = SystemClock.elapsedRealtime();
        // A duplicate key is rejected and the running holder is left as it was, which is why
        // callers need unique keys.
        if (this.holders.containsKey(key)) {
            log("#start [key: %s is already timing]", key);
            return false;
        }
        final TimeHolder timeHolder = new TimeHolder();
        holders.put(key, timeHolder);

        // For example, a start at wall time 1000 and boot time 500 gives begin = periodBegin =
        // 1000 and beginBoot = periodBeginBoot = 500, with both totals at zero.
        timeHolder.duration = 0L;
        timeHolder.durationBoot = 0L;
        timeHolder.begin = current;
        timeHolder.setPeriodBegin(current);
        timeHolder.beginBoot = currentBoot;
        timeHolder.periodBeginBoot = currentBoot;
        timeHolder.state = STATE_TIMING;
        timeHolder.tag = tag;
        log("#start %s = %s", key, timeHolder);
        return true;
    }

    public boolean resume(String key) {
        if (TextUtils.isEmpty(key)) {
            log("#pause [key can not be empty]");
            return false;
        }
        TimeHolder timeHolder = this.holders.get(key);
        if (timeHolder == null) {
            log("#pause [key: %s not exist]", key);
            return false;
        }
        // Only a paused holder can resume; the totals already gathered stay, and a new period
        // opens from now.
        if (timeHolder.state != STATE_IDLE) {//must not resume a TIMING holder
            return false;
        }
        timeHolder.setPeriodBegin(System.currentTimeMillis());
        timeHolder.periodBeginBoot = SystemClock.elapsedRealtime();
        timeHolder.state = STATE_TIMING;
        log("#resume %s = %s", key, timeHolder);
        return true;
    }

    public boolean pause(String key) {
        if (TextUtils.isEmpty(key)) {
            log("#pause [key can not be empty]");
            return false;
        }
        TimeHolder timeHolder = this.holders.get(key);
        if (timeHolder == null) {
            log("#pause [key: %s not exist]", key);
            return false;
        }
        // An open period is added to the totals: with periodBegin 1000 and a pause at 4000,
        // duration grows by 3000.
        if (timeHolder.state == STATE_TIMING && timeHolder.getPeriodBegin() >= 0) {
            long current = System.currentTimeMillis();
            long currentBoot = SystemClock.elapsedRealtime();
            long plus = current - timeHolder.getPeriodBegin();
            // A negative span means the wall clock was set back during the period, so it adds zero
            // rather than lowering the total.
            plus = plus < 0L ? 0L : plus;
            long plusBoot = currentBoot - timeHolder.periodBeginBoot;
            plusBoot = plusBoot < 0 ? 0 : plusBoot;
            timeHolder.duration = timeHolder.duration + plus;
            timeHolder.durationBoot = timeHolder.durationBoot + plusBoot;
            // -1 marks that no period is open until the next resume.
            timeHolder.setPeriodBegin(-1);
            timeHolder.periodBeginBoot = -1;
            timeHolder.state = STATE_IDLE;
            log("#pause %s = %s", key, timeHolder);
            return true;
        }
        return false;
    }

    public TimeHolder stopAndGet(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // The key is removed before the totals are finished, so the same key can be started again
        // at once; a save is queued even when the key was unknown.
        TimeHolder timeHolder = this.holders.remove(key);
        scheduleSave();
        if (timeHolder != null) {
            if (timeHolder.state == STATE_TIMING && timeHolder.getPeriodBegin() > 0) {
                long plus = System.currentTimeMillis() - timeHolder.getPeriodBegin();
                plus = plus < 0L ? 0L : plus;
                long plusBoot = SystemClock.elapsedRealtime() - timeHolder.periodBeginBoot;
                plusBoot = plusBoot < 0 ? 0 : plusBoot;
                timeHolder.duration = timeHolder.duration + plus;
                timeHolder.durationBoot = timeHolder.durationBoot + plusBoot;
            }
            // End stamps are set whether the holder was timing or paused; an empty or unknown key
            // makes the method return null.
            timeHolder.end = System.currentTimeMillis();
            timeHolder.endBoot = SystemClock.elapsedRealtime();
        }
        log("#stopAndGet %s = %s", key, timeHolder);
        return timeHolder;
    }

    /**
     * Drops the holder without setting end times or queuing a save.
     */
    public void removeHolder(String key) {
        holders.remove(key);
    }

    private void scheduleSave() {
        // For example, stops at 0 ms and 300 ms post one save, which runs at 500 ms and writes
        // both changes; a stop after 500 ms posts a new one.
        if (System.currentTimeMillis() - lastScheduleTime > SAVE_DELAY) {
            lastScheduleTime = System.currentTimeMillis();
            Application.getInstance().postTaskDelay(new Runnable() {
                @Override
                public void run() {
                    log("#saveAfterDataChanged");
                    // Passes true so this save skips the five-second throttle that the periodic
                    // save obeys.
                    saveInternal(true);
                }
            }, SAVE_DELAY);
        }
    }

    public void save() {
        saveInternal(false);
    }

    /**
     * The write runs on the application's task queue, so it happens after the call returns and
     * reads the map as it is at that moment.
     */
    public void saveInternal(final boolean directly) {
        Application.getInstance().postTask(new NamedTask() {
            @Override
            public void run() {
                long current = System.currentTimeMillis();
                // With directly false and the last write at 10000, a periodic save at 13000 is
                // skipped and one at 15000 goes ahead.
                if (!directly && current - lastSaveTime < MIN_SAVE_INTERVAL) {
                    return;
                }
                lastSaveTime = current;
                SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(KEY_POOL, FileUtil.serialize(holders));
                // These stamps are stored with the pool so restoreHolders can close open periods
                // at the moment of this save.
                editor.putLong(KEY_TIME, System.currentTimeMillis());
                editor.putLong(KEY_TIME_BOOT, SystemClock.elapsedRealtime());
                log("#save[pool= %s, time = %d, timeBoot = %d]", holders, System.currentTimeMillis(), SystemClock.elapsedRealtime());
                AppPreferences.applyEditor(editor);
            }
        });
    }

    /**
     * 结束之前未结束的holder，恢复后置为IDLE状态
     */
    public static void restoreHolders(Map<String, TimeHolder> poolRestored, long timeBefore, long timeBeforeBoot) {
        // For a holder still timing with periodBegin 1000 and a snapshot time of 9000, duration
        // grows by 8000 and the holder turns IDLE; a zero stamp or a non-positive gap adds
        // nothing.
        for (Map.Entry<String, TimeHolder> entry : poolRestored.entrySet()) {
            TimeHolder holder = entry.getValue();
            if (holder.state == STATE_TIMING) {
                if (timeBefore > 0 && timeBefore - holder.getPeriodBegin() > 0) {
                    holder.duration = holder.duration + (timeBefore - holder.getPeriodBegin());
                }
                if (timeBeforeBoot > 0 && timeBeforeBoot - holder.periodBeginBoot > 0) {
                    holder.durationBoot = holder.durationBoot + (timeBeforeBoot - holder.periodBeginBoot);
                }
                holder.state = STATE_IDLE;
            }
            // Every restored holder, paused or not, gets the snapshot times as its end.
            holder.end = timeBefore;
            holder.endBoot = timeBeforeBoot;
            log(" restore %s = %s", entry.getKey(), holder);
        }
    }

    /**
     * The body is empty, so every log call in the class does nothing.
     */
    public static void log(String message, Object... args) {
    }

    /**
     * The context's hashCode makes the same item open on two pages use two keys; a null item
     * leaves only the prefix and the hash.
     */
    public static String detailKey(Item item, @NonNull Context context) {
        String itemIdOrUrl = item != null ? item.getUid() : "";
        return "news_detail" + itemIdOrUrl + context.hashCode();
    }

    /**
     * Its fields are written with the pool, so any change to them affects snapshots saved by an
     * earlier build.
     */
    public static class TimeHolder implements Serializable {
        public static final long serialVersionUID = -9129423182757036894L;
        //常用毫秒为单位，
        public long duration = 0L;
        /**
         * Total of the closed periods in milliseconds by the boot clock.
         */
        public long durationBoot = 0L;
        public long begin = -1L;//开始时间(系统，同下面的时间)
        public long beginBoot = -1L;//开始时间(开机)
        /**
         * Set when the holder is stopped or restored; stays -1 until then.
         */
        public long end = -1L;
        public long endBoot = -1L;
        public long periodBegin = -1L;//开始时间-单次
        public long periodBeginBoot = -1L;//开始时间-单次 开机
        public int state = 0x2;//暂停
        /**
         * Caller-chosen extra data; it must be Serializable because it is saved together with the
         * pool.
         */
        public Serializable tag;

        @Override
        public String toString() {
            // Outside debug mode it falls back to Object's default string form.
            if (!DeviceConfig.isDebugMode()) {
                return super.toString();
            }
            return String.format(Locale.CHINA, "TimeHolder{begin=%s(%d), beginBoot=%s(%d), duration=%d(%d), durationBoot=%d(%d), state=%s, tag = %s}",
                    DateUtils2.formatDateTime(begin), begin, DateUtils2.formatDateTime(beginBoot), beginBoot, duration / 1000, duration,
                    durationBoot / 1000, durationBoot,
                    state == STATE_IDLE ? "IDLE" : "TIMING", tag);
        }

        public long getPeriodBegin() {
            return periodBegin;
        }

        /**
         * Returns the value it was given.
         */
        public long setPeriodBegin(long begin) {
            this.periodBegin = begin;
            return begin;
        }

    }

    /**
     * The methods below forward to the core methods unchanged; removeTimer and end both stop the
     * timer and return its holder.
     */
    public TimeHolder removeTimer(String key) {
        return stopAndGet(key);
    }

    public boolean pauseTimer(String key) {
        return pause(key);
    }

    public boolean hasTimer(String key) {
        return hasHolder(key);
    }

    public boolean resumeTimer(String key) {
        return resume(key);
    }

    public boolean startTimer(String key) {
        return start(key);
    }

    public TimeHolder end(String key) {
        return stopAndGet(key);
    }
}
