/*
 * Decides whether a task's last completion falls outside its current day or month cycle, using the
 * stored completion time.
 */
package app.integral.task;

import android.text.format.DateUtils;
import android.text.format.Time;

public class TaskDateUtils {
	public static boolean isPeriodExpired(int taskId) {
		String taskCycle = GoldTaskHelper.getTaskCycle(taskId);
		if (taskCycle.equalsIgnoreCase("day")) {
			return !DateUtils.isToday(TaskPrefs.getLastCompleteTime(taskId));
		} else if (taskCycle.equalsIgnoreCase("month")) {
			return !isSameMonth(TaskPrefs.getLastCompleteTime(taskId));
		} else {
			// Any other cycle never expires. A task never completed reads time 0, which is neither
			// today nor this month, so it counts as expired.
			return false;
		}
	}

	public static boolean isSameMonth(long millis) {
		Time time = new Time();
		time.set(millis);
		int year = time.year;
		int month = time.month;

		time.set(System.currentTimeMillis());
		return year == time.year && month == time.month;
	}
}
