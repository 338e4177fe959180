/*
 * Wraps tasks so that each run measures wall-clock and thread CPU time, logging the result and,
 * for some wrappers, storing it in a shared record list. That list feeds average-duration queries
 * for I/O-pool and HTTP task names and a text report. RunnableThreadPool chooses wrapTask or
 * recordTask by debug state.
 */
package app.task.pool;

import android.os.SystemClock;
import android.util.Log;

import app.thread.NamedTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadMonitor {

	public static final String TAG = "ThreadMonitor";

	public static AtomicInteger idCounter = new AtomicInteger(0);
	/**
	 * Synchronized for single adds; readers iterate it under its own lock, and clearRecords swaps
	 * in a new list rather than emptying this one.
	 */
	public static List<MonitorRecord> records = Collections.synchronizedList(new ArrayList<MonitorRecord>());
	

	public static AtomicInteger getIdCounter() {
		return idCounter;
	}

	/**
	 * Orders by duration descending: durations 200 and 50 sort 200 first. A null other compares
	 * equal.
	 */
	public static class MonitorRecord implements Comparable<MonitorRecord> {
		public int id;
		public String name;
		public long threadId;
		public int priority;
		public long startTime;
		public long endTime;
		/**
		 * Wall-clock time includes time spent blocked; CPU time counts only this thread's own
		 * running time, both in milliseconds.
		 */
		public long duration;
		public long startCpuTime;
		public long endCpuTime;
		public long cpuDuration;

		@Override
		public int compareTo(MonitorRecord another) {
			if(another == null){
				return 0;
			}
			else if(another.duration > this.duration){
				return  1;
			}else if(another.duration == this.duration){
				return 0;
			}else{
				return -1;
			}
			// 数值高的在前,返回 1
		}
	}	

	/**
	 * Logs timing only, without adding to records; a null raw makes the wrapper do nothing.
	 */
	public static Runnable wrapRunnable(Runnable raw, String name) {
		return new Runnable() {
			@Override
			public void run() {
				if (raw != null) {
					MonitorRecord record = new MonitorRecord();
					record.id = getIdCounter().getAndIncrement();
					record.threadId = Thread.currentThread().getId();
					record.name = name;
					record.startTime = System.currentTimeMillis();
					record.startCpuTime = SystemClock.currentThreadTimeMillis();

					// The timing fields after this line are filled only if run returns normally; a
					// throwing task leaves no record or log.
					raw.run();

					record.priority = Thread.currentThread().getPriority();
					record.endTime = System.currentTimeMillis();
					record.duration = record.endTime - record.startTime;
					record.endCpuTime = SystemClock.currentThreadTimeMillis();
					record.cpuDuration = record.endCpuTime - record.startCpuTime;

					// Runs whose names contain TimerTaskManager#cancelTimerTask are not logged.
					if(record.name.indexOf("TimerTaskManager#cancelTimerTask") < 0) {
						Log.w("--------app--------", "ThreadMonitor-->) name:" + record.name + " start:" + record.startTime + "     diff:" + record.duration);
					}
				}
			}
		};
	}

	/**
	 * Same as wrapRunnable, but stores every record and logs every run, including CPU time.
	 */
	public static Runnable convertToMonitorRunnable2(final Runnable raw, final String name) {
		return new Runnable() {
			@Override
			public void run() {
				if (raw != null) {
					MonitorRecord record = new MonitorRecord();
					record.id = getIdCounter().getAndIncrement();
					record.threadId = Thread.currentThread().getId();
					record.name = name;
					record.startTime = System.currentTimeMillis();
					record.startCpuTime = SystemClock.currentThreadTimeMillis();

					raw.run();

					record.priority = Thread.currentThread().getPriority();
					record.endTime = System.currentTimeMillis();
					record.duration = record.endTime - record.startTime;
					record.endCpuTime = SystemClock.currentThreadTimeMillis();
					record.cpuDuration = record.endCpuTime - record.startCpuTime;
					records.add(record);
					Log.w("--------app--------", "ThreadMonitor-->convertToMonitorRunnable() name:" + record.name + " start:" + record.startTime + " diff:" + record.duration + " --- " + record.cpuDuration);
				}
			}
		};
	}

	/**
	 * NamedTask counterpart of wrapRunnable: name and priority come from the wrapped task, and the
	 * record is only logged.
	 */
	public static NamedTask wrapTask(final NamedTask raw) {
		return new NamedTask() {
			@Override
			public void run() {
				MonitorRecord record = new MonitorRecord();
				record.id = getIdCounter().getAndIncrement();
				record.threadId = Thread.currentThread().getId();
				record.name = raw.getThreadName();
				record.startTime = System.currentTimeMillis();
				record.startCpuTime = SystemClock.currentThreadTimeMillis();

				raw.run();

				record.priority = raw.getThreadPriority();
				record.endTime = System.currentTimeMillis();
				record.duration = record.endTime - record.startTime;
				record.endCpuTime = SystemClock.currentThreadTimeMillis();
				record.cpuDuration = record.endCpuTime - record.startCpuTime;
				if(record.name.indexOf("TimerTaskManager#cancelTimerTask") < 0) {
					Log.w("--------app--------", "ThreadMonitor-- name:" + record.name + " start:" + record.startTime + "   diff:" + record.duration);
				}
			}

		};
	}

	/**
	 * As wrapTask, but the record also goes into records and is always logged, so the averages and
	 * the report see it.
	 */
	public static NamedTask recordTask(final NamedTask raw) {
		return new NamedTask() {
			@Override
			public void run() {
				MonitorRecord record = new MonitorRecord();
				record.id = getIdCounter().getAndIncrement();
				record.threadId = Thread.currentThread().getId();
				record.name = raw.getThreadName();
				record.startTime = System.currentTimeMillis();
				record.startCpuTime = SystemClock.currentThreadTimeMillis();

				raw.run();

				record.priority = raw.getThreadPriority();
				record.endTime = System.currentTimeMillis();
				record.duration = record.endTime - record.startTime;
				record.endCpuTime = SystemClock.currentThreadTimeMillis();
				record.cpuDuration = record.endCpuTime - record.startCpuTime;
				records.add(record);
				Log.w("--------app--------", "ThreadMonitor-->convertToMonitorNamedRunnable() name:" + record.name + " start:" + record.startTime + " diff:" + record.duration + " --- " + record.cpuDuration);
			}

		};
	}

	/**
	 * clear records 
	 */
	public static void clearRecords() {
		// Replacing the list lets a reader that already holds the old one finish iterating it
		// under its lock.
		records = Collections.synchronizedList(new ArrayList<MonitorRecord>());
	}
	
	/**
	 * add record
	 */
	public static void addRecord(MonitorRecord record) {
		records.add(record);
	}


	public static int averageIoPoolDuration() {
		if (records != null && records.size() > 0) {
			int count = 0;
			int period = 0;
			// The local copy keeps the lock and the loop on the same list even if clearRecords
			// swaps it meanwhile.
			List<MonitorRecord> list = records;
			synchronized (list) {
				for (MonitorRecord rec : list) {
					// Matches iopool in any letter case; e.g. durations 30 and 45 average to 75 /
					// 2 = 37, since integer division truncates.
					if (rec != null && rec.name.toLowerCase().contains("iopool")) {
						period += ((int) rec.duration);
						count++;
					}
				}
			}
			int ave = 0;
			if (count == 0) {
				ave = 0;
			} else {
				ave = period / count;
			}
			return ave;
		}
		return 0;
	}


	public static int averageHttpDuration() {
		if (records != null && records.size() > 0) {
			int total = 0;
			int count = 0;
			List<MonitorRecord> list = records;
			synchronized (list) {
				for (MonitorRecord record : list) {
					// Unlike the I/O average, the (http) match is case-sensitive.
					if (record == null || !record.name.contains("(http)")) {
						continue;
					}
					// Compound assignment narrows the long duration into the int total.
					total += record.duration;
					count++;
				}
			}
			if (count > 0) {
				int ave = total / count;
				return ave;
			}
		}
		return 0;		
	}
	
	public static String buildReport() {
		StringBuilder sb = new StringBuilder();
		// Header columns; each row below holds the priority prefixed with pri, the name, the wall
		// duration and the CPU duration, tab-separated.
		sb.append("priority").append(" \\ ").append("tName").append(" \\ ").append("dur1").append(" \\ ").append("dur2");
		sb.append("\n");
        List<MonitorRecord> list = records;
        synchronized (list) {
            for (MonitorRecord record : list) {
                if(record == null){ continue; }
                if(record.name != null &&  record.name.contains("[uploadlog") && record.duration < 100){
                    continue; // 过滤掉日志相关的执行时间小于 100ms 的任务
                }
                sb.append("pri").append(record.priority).append("\t").
					append(record.name).append("\t").
					append(record.duration).append("\t").
					append(record.cpuDuration);
                // Flags runs over 100 ms: priority 5, name x, 150 and 20 give pri5, x, 150, 20
                // followed by !!!; exactly 100 gets no flag.
                if(record.duration > 100){
                    sb.append("\t").append(" !!!");
                }
				sb.append("\n");
			}
		}
		return sb.toString();
	}

}
