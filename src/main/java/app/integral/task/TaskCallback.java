/*
 * Supplies a task with progress params, skip and tip decisions, and state changes.
 */
package app.integral.task;

import java.util.HashMap;

public interface TaskCallback {

	HashMap<String, Object> getParams();

	boolean shouldSkipTask();

	void onStateChanged(int state);

	boolean isCanShowViewTips();
}
