/*
 * Stores per-task progress in one SharedPreferences file per user, named SP_PREFIX plus the user's
 * encoded uin or openid. getPreferences resolves that file on every call, so reads and writes
 * follow whichever user is current, and clearAll wipes only that user's file. Writes use apply, so
 * they are queued rather than finished when the method returns.
 */
package app.integral.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.system.Application;

import app.user.session.UserInfoManager;

public class TaskPrefs {

	public static final String SP_PREFIX = "integral_sp_";
	public static final String TASK_POINTS_PREFIX = "task_points_";

	public static void saveCompleteCount(int taskId, int count) {
		getPreferences().edit().putInt("complete_count_" + taskId, count).apply();
	}

	/**
	 * Returns 0 when the task was never completed; task 100101 is stored under
	 * "last_complete_time_100101".
	 */
	public static long getLastCompleteTime(int taskId) {
		return getPreferences().getLong("last_complete_time_" + taskId, 0);
	}

	public static void saveLastCompleteTime(int taskId) {
		getPreferences().
			edit().
			putLong("last_complete_time_" + taskId,
				System.currentTimeMillis()).apply();
	}


	/**
	 * The key joins period and id, so period "p" with task 100101 gives "task_completed_p_100101";
	 * each new period string starts out unset.
	 */
	public static void saveTaskCompleted(String period, int taskId) {
		getPreferences().edit().putBoolean("task_completed_" + period + "_" + taskId, true).apply();
	}

	public static int getCompleteCount(int taskId) {
		return getPreferences().getInt("complete_count_" + taskId, 0);
	}

	public static boolean isTaskCompleted(String period, int taskId) {
		return getPreferences().getBoolean("task_completed_" + period + "_" + taskId, false);
	}

	public static void saveInt(String key, int value) {
		getPreferences().edit().putInt(key, value).apply();
	}

	public static int getInt(String key, int defaultValue) {
		return getPreferences().getInt(key, defaultValue);
	}

	public static SharedPreferences getPreferences() {
		String uin = UserInfoManager.getUserInfo().getEncodeUinOrOpenid();
		return Application.getInstance().getSharedPreferences(SP_PREFIX + uin, Context.MODE_PRIVATE);
	}


	public static void clearAll() {
		getPreferences().edit().clear().apply();
	}
}
