/*
 * Base for a timed task that watches reading progress and shows a tips view once progress meets
 * the task's conditions. start() checks whether the task may run, loads the condition map into
 * lastParams, prepares the tips view and posts pollRunnable on the handler. The runnable asks the
 * TaskCallback for current params every intervalMillis until they satisfy lastParams and the tips
 * view has been shown. reset() stops ticking, drops the view and cancels polling. Subclasses
 * supply showTipsView and may override onTaskTimeout.
 */
package app.integral.task;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tencent.news.ui.integral.view.GoldTaskTipsView;

import app.integral.taskid.TaskIds;
import app.netutil.StringUtils;

import java.util.HashMap;

public abstract class TaskBase implements TaskHost {

	public static final String TAG = "IntegralTask";

	public static final String KEY_ARTICLE_TYPES = "article_types";
	public static final String KEY_SCHEME_FROM = "scheme_from";
	public static final String KEY_OPEN_WAY = "open_way";
	public static final String KEY_READ_PERCENT = "read_percent";
	public static final String KEY_READ_TIME = "read_time";

	public int taskId = -1;
	public int fallbackTaskId = -1;
	public TaskCallback callback;
	/**
	 * Delay in milliseconds between polls while conditions are unmet or tips cannot yet be shown.
	 */
	public int intervalMillis = 1000;
	public View view;
	public boolean canShow;
	public boolean viewShown;
	public HashMap<String, Object> lastParams;

	public String schemeFrom;
	public String openWay;
	public String articleTypes;
	/**
	 * Set whenever start() bails out, and cleared at the top of each start() call.
	 */
	public boolean skipped = false;

	public boolean executed = false;

	public void setViewShown(boolean viewShown_) {
		viewShown = viewShown_;
	}

	public void setSkipped(boolean skipped) {
		this.skipped = skipped;
	}

	/**
	 * Hides the view first, then detaches it from its parent, which must be a ViewGroup.
	 */
	public void removeView() {
		if (view != null) {
			view.setVisibility(View.GONE);
			ViewParent parent = view.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(view);
			}
		}
	}

	/**
	 * The view must be a GoldTaskTipsView. Removing pending callbacks ends a poll loop begun by
	 * start(), so reset followed by start begins a fresh loop.
	 */
	public void reset() {
		if (view != null) {
			final GoldTaskTipsView gt = ((GoldTaskTipsView) view);
			gt.stopTicking();
		}
		setView(null);
		handler.removeCallbacks(pollRunnable);
	}

	public String getArticleTypes() {
		return StringUtils.nullToEmpty(articleTypes);
	}

	public String getSchemeFrom() {
		return StringUtils.nullToEmpty(schemeFrom);
	}

	public String getOpenWay() {
		return StringUtils.nullToEmpty(openWay);
	}

	public View getView() {
		return view;
	}

	public boolean getCanShow() {
		return canShow;
	}

	public boolean isExecuted() {
		return executed;
	}

	public boolean isSkipped() {
		return skipped;
	}

	/**
	 * Checks run in this order: an executed task is skipped outright. TASK_6200107 runs only when
	 * a view has been set, and every other id must pass GoldTaskHelper.canExecute for the open
	 * way. Each skip clears the view.
	 */
	public void start() {
		skipped = false;
		if (executed) {
			GoldTaskHelper.logInfo("task has executed", getTaskId());
			skipped = true;
			setView(null);
			return;
		}
		if (taskId != TaskIds.TASK_6200107) {
			if (!GoldTaskHelper.canExecute(getOpenWay(), getTaskId())) {
				skipped = true;
				setView(null);
				return;
			}
		} else {
			if (getView() == null) {
				skipped = true;
				setView(null);
				return;
			}
		}

		// TASK_6200107 takes its conditions from fallbackTaskId, so setFallbackTaskId must be
		// called before start for that id.
		if (taskId == TaskIds.TASK_6200107) {
			lastParams = GoldTaskHelper.getConditions(fallbackTaskId);
		} else {
			lastParams = GoldTaskHelper.getConditions(taskId);
		}

		updateTipsView(taskId);
		handler.post(pollRunnable);
	}

	public Runnable pollRunnable = new Runnable() {

		@Override
		public void run() {
			// callback must be set before start posts this runnable, since it is read without a
			// null check.
			HashMap<String, Object> mapInfo = callback.getParams();
			if (isParamsUnchanged(mapInfo)) {
				boolean canShowTips = callback.isCanShowViewTips();
				if (!canShowTips) {
					GoldTaskHelper.logDebug("mCallback.isCanShowViewTips() is false", taskId);
				}

				// viewShown prevents a second showTipsView. It stays true until setViewShown
				// clears it, so a later start stops polling at its first passing check.
				if (canShowTips && !viewShown) {
					showTipsView();
					viewShown = true;
				}

				// 当且仅当view显示后才可以停止
				final boolean viewShownResult = viewShown;
				if (viewShownResult) {
					handler.removeCallbacks(pollRunnable);
				} else {
					// 失败的继续执行
					handler.postDelayed(pollRunnable, intervalMillis);
				}
			} else {
				// Unmet conditions call the timeout hook on every poll, not once, and polling goes
				// on.
				onTaskTimeout();
				// 失败的继续执行
				handler.postDelayed(pollRunnable, intervalMillis);
			}
		}
	};

	/**
	 * 任务超时或者不生效的处理
	 */
	public void onTaskTimeout() {

	};

	public void setSchemeFrom(String from) {
		schemeFrom = from;
	}

	public void setOpenWay(String way) {
		openWay = way;
	}

	/**
	 * Compares only values of the same type: Integer, Float or Double by <=, and Strings through
	 * GoldTaskHelper.containsAll. Mixed types, such as Integer 20 against Double 25.0, give false.
	 */
	private boolean isValueNotGreater(Object value1, Object value2) {
		if (value1 instanceof Integer && value2 instanceof Integer) {
			int value1Int = (Integer) value1;
			int value2Int = (Integer) value2;
			return value1Int <= value2Int;
		} else if (value1 instanceof Float && value2 instanceof Float) {
			float value1Float = (Float) value1;
			float value2Float = (Float) value2;
			return value1Float <= value2Float;
		} else if (value1 instanceof Double && value2 instanceof Double) {
			double value1Double = (Double) value1;
			double value2Double = (Double) value2;
			return value1Double <= value2Double;
		} else if (value1 instanceof String && value2 instanceof String) {
			return GoldTaskHelper.containsAll(value1, value2);
		}

		return false;
	}

	public void setFallbackTaskId(int fallbackTaskId) {
		this.fallbackTaskId = fallbackTaskId;
	}

	public abstract void showTipsView();

	public void updateTipsView(int taskId) {
		// Runs only for ids 6100101, 6100102 and 6200107, with canShow set and a view present.
		// read_time values must be Integers. Without a read_time condition the target defaults to
		// 20, and the current value defaults to 0; for example, condition 30 and current 12 start
		// the view ticking from 12 toward 30.
		if (canShow && (taskId == TaskIds.TASK_6100101 || taskId == TaskIds.TASK_6100102 || taskId == TaskIds.TASK_6200107) && view != null) {
			Integer lastReadTime = null;
			if (lastParams != null) {
				lastReadTime = (Integer) lastParams.get(KEY_READ_TIME);
			}

			Integer currentValue = null;
			if (callback != null && callback.getParams() != null) {
				currentValue = (Integer) callback.getParams().get(KEY_READ_TIME);
			}

			((GoldTaskTipsView) view).setTaskType(
				taskId,
				getOpenWay(),
				getArticleTypes(),
				getSchemeFrom(),
				true,
				lastReadTime == null ? 20 : lastReadTime);

			if (callback != null && callback.getParams() != null) {
				((GoldTaskTipsView) view).startTicking(
					currentValue == null ? 0 : currentValue,
					lastReadTime == null ? 20 : lastReadTime);
			}
		}
	}

	public void setArticleTypes(String articleTypes) {
		this.articleTypes = articleTypes;
	}

	public void setView(View view) {
		this.view = view;
	}

	/**
	 * Returns true when every condition holds: for each key in lastParams, both values are null,
	 * or both exist and the stored value is not greater than the current one. Example: {read_time:
	 * 20} against current {read_time: 25} gives true, while current 15 gives false. No conditions
	 * give true; conditions with a null current map give false.
	 */
	public boolean isParamsUnchanged(HashMap<String, Object> mapInfo) {
		boolean result = true;
		if (lastParams != null && lastParams.size() > 0) {
			if (mapInfo == null) {
				return false;
			}

			for (String key : lastParams.keySet()) {
				Object value1 = lastParams.get(key);
				Object value2 = mapInfo.get(key);

				result = value1 == null && value2 == null || (value1 != null && value2 != null)
						&& isValueNotGreater(value1, value2);
				if (!result) {
					break;
				}
			}
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Returns false when either map is null or empty. A key missing from either map gives true.
	 * Otherwise the result is true when both values are null or the stored value is not greater
	 * than the current one, and false when only one is null.
	 */
	public boolean isParamChanged(HashMap<String, Object> mapInfo, String key) {
		boolean result = false;
		if (mapInfo != null && mapInfo.size() > 0 && lastParams != null && lastParams.size() > 0) {
			if (mapInfo.containsKey(key) && lastParams.containsKey(key)) {
				Object value1 = lastParams.get(key);
				Object value2 = mapInfo.get(key);
				result = value1 == null && value2 == null;
				if (value1 != null && value2 != null) {
					result = isValueNotGreater(value1, value2);
				}
			} else {
				result = true;
			}
		}
		return result;
	}

	public void setExecuted(boolean executed) {
		this.executed = executed;
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the task, so
	 * pollRunnable runs on that thread.
	 */
	public Handler handler = new Handler();
}
