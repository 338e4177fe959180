/*
 * Measures reading time for one task and drives a GoldTask through a small state machine. start,
 * pause, resume, restart, finish and stop each act only from certain states and call the task's
 * start or reset. The tracker hands the task a TaskCallback whose getParams recomputes read_time
 * from startTime plus accumulatedSeconds and merges in the ParamsProvider's params. A task report
 * of STATE_READY clears those params. Each method that uses the task does nothing until init or
 * initWithCallback has created it.
 */
package app.integral.task;

import com.tencent.news.ui.integral.view.GoldTaskTipsView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class TaskTracker {

	@Retention(RetentionPolicy.SOURCE)
	public @interface StateDef {
		int STATE_NONE = -1;
		int STATE_READY = 0;
		int STATE_RUNNING = 1;
		int STATE_PAUSED = 2;
	}

	public interface ParamsProvider {
		HashMap<String, Object> getParams();

		void onStateChanged(int state);
	}


	public ParamsProvider callback;
	public GoldTask tracker;
	public long startTime;
	/**
	 * Whole seconds from earlier running spans, added by pause and zeroed by stop, finish and a
	 * STATE_READY report.
	 */
	public int accumulatedSeconds = 0;
	/**
	 * Returned as isCanShowViewTips, so false keeps the task from showing tips while it keeps
	 * polling.
	 */
	public boolean readEnabled = true;
	public HashMap<String, Object> params = new HashMap<>();
	public
	@StateDef
	int state = StateDef.STATE_NONE;


	public TaskTracker() {

	}

	public TaskTracker(int taskId) {
		this.init(taskId);
	}

	/**
	 * taskLevel is passed as initWithCallback's msgId argument, and no ParamsProvider is attached.
	 */
	public TaskTracker(int taskId, int taskLevel) {
		this.initWithCallback(taskId, taskLevel, null);
	}


	private void clearParams() {
		accumulatedSeconds = 0;
		if (params == null) {
			return;
		}
		params.clear();
	}

	public boolean isSkipped() {
		if (tracker != null) {
			return tracker.isSkipped();
		}
		return false;
	}

	/**
	 * Acts only from STATE_READY and moves to STATE_RUNNING. Example: a pause 45.7 s after start
	 * adds 45 to accumulatedSeconds, dropping the fraction. A skipped task keeps no time and is
	 * not reset, but its state still moves.
	 */
	public void pause() {
		if (tracker != null && state == StateDef.STATE_READY) {
			if (!tracker.isSkipped()) {
				long runningDuration = System.currentTimeMillis() - startTime;
				accumulatedSeconds += (int) (runningDuration / 1000);
				tracker.reset();
			}
			state = StateDef.STATE_RUNNING;
		}
	}

	public void stop() {
		if (tracker != null && state != StateDef.STATE_NONE) {
			tracker.reset();
			accumulatedSeconds = 0;
			state = StateDef.STATE_NONE;
		}
	}

	/**
	 * Acts only from STATE_RUNNING and restarts the clock, so the time spent paused is not
	 * counted.
	 */
	public void resume() {
		if (tracker != null && state == StateDef.STATE_RUNNING) {
			startTime = System.currentTimeMillis();
			tracker.start();
			state = StateDef.STATE_READY;
		}
	}

	/**
	 * Accepted from STATE_NONE or STATE_PAUSED, so a tracker in another state ignores it; restart
	 * also accepts STATE_RUNNING.
	 */
	public void start() {
		if (tracker != null && (state == StateDef.STATE_NONE || state == StateDef.STATE_PAUSED)) {
			startTime = System.currentTimeMillis();
			tracker.start();
			state = StateDef.STATE_READY;
		}
	}

	public void restart() {
		if (tracker != null &&
				(state == StateDef.STATE_NONE ||
						state == StateDef.STATE_PAUSED ||
						state == StateDef.STATE_RUNNING)) {
			startTime = System.currentTimeMillis();
			tracker.start();
			state = StateDef.STATE_READY;
		}
	}

	/**
	 * Leaves the tracker in STATE_PAUSED, from which start may run again; stop instead returns it
	 * to STATE_NONE.
	 */
	public void finish() {
		if (tracker != null) {
			if (state == StateDef.STATE_NONE || state == StateDef.STATE_PAUSED) {
				return;
			}
			tracker.reset();
			accumulatedSeconds = 0;
			state = StateDef.STATE_PAUSED;
		}
	}


	private void saveParams(final ParamsProvider callback) {
		if (params == null) {
			return;
		}

		// Example: 45 s accumulated plus 30 s since the last resume gives read_time 75. Provider
		// params are merged afterwards, so a provider read_time overwrites this value. A null or
		// empty provider map leaves the new read_time and earlier keys in place.
		long totalMillis = System.currentTimeMillis() - startTime;
		int totalSeconds = (int) (totalMillis / 1000);
		totalSeconds += accumulatedSeconds;
		params.put(TaskBase.KEY_READ_TIME, totalSeconds);

		if (callback != null) {
			HashMap<String, Object> params = callback.getParams();
			if (params == null || params.isEmpty()) {
				return;
			}
			this.params.putAll(params);
		}
	}

	public void setFallbackTaskId(int fallbackTaskId) {
		if (tracker != null) {
			tracker.setFallbackTaskId(fallbackTaskId);
		}
	}

	public void setOpenWay(String way) {
		if (tracker != null) {
			tracker.setOpenWay(way);
		}
	}

	public boolean canShow() {
		if (tracker != null) {
			return tracker.getCanShow();
		}
		return false;
	}

	public TaskTracker init(int taskId) {
		initWithCallback(taskId, -1, null);
		return this;
	}


	public void setCallback(ParamsProvider callback) {
		this.callback = callback;
	}


	/**
	 * 设置callback
	 *
	 * @param taskId   任务id
	 */
	public TaskTracker initWithCallback(int taskId, int msgId, final ParamsProvider callback) {
		// Replaces any earlier task and provider. The task's callback reads this.callback when
		// called, so a later setCallback takes effect for the same task.
		this.callback = callback;
		tracker = new GoldTask(taskId, msgId, new TaskCallback() {
			@Override
			public HashMap<String, Object> getParams() {
				saveParams(TaskTracker.this.callback);
				return params;
			}

			@Override
			public void onStateChanged(int state) {
				if (state == StateDef.STATE_READY) {
					clearParams();
				}
				if (TaskTracker.this.callback != null) {
					TaskTracker.this.callback.onStateChanged(state);
				}
			}

			@Override
			public boolean isCanShowViewTips() {
				return readEnabled;
			}

			@Override
			public boolean shouldSkipTask() {
				return false;
			}
		});
		return this;
	}


	public void setSchemeFrom(String schemeFrom) {
		if (tracker != null) {
			tracker.setSchemeFrom(schemeFrom);
		}
	}

	public void setReadEnabled(boolean enabled) {
		readEnabled = enabled;
	}

	public void setView(GoldTaskTipsView view) {
		if (tracker != null) {
			tracker.setView(view);
		}
	}

	public void setArticleTypes(String articleTypes) {
		if (tracker != null) {
			tracker.setArticleTypes(articleTypes);
		}
	}

	public void setProgress(int processed, int target) {

		if (tracker != null) {
			tracker.initTask(processed, target);
		}
	}

	/**
	 * Returns -1, equal to TaskIds.NONE, when no task exists.
	 */
	public int getTaskId() {
		if (tracker != null) {
			return tracker.taskId;
		}
		return -1;
	}

	public String getOpenWay() {
		return tracker == null ? "" : tracker.getOpenWay();
	}

	public boolean isExecuted() {
		if (tracker != null) {
			return tracker.isExecuted();
		}
		return false;
	}
}
