/*
 * Declares what a task exposes: id, priority level, progress info, refresh, and source and
 * read-type strings.
 */
package app.integral.task;

/**
 * 任务接口
 */
public interface TaskHost {

	/**
	 * 获取taskID
	 * @return taskID
	 */
	int getTaskId();


	/**
	 * 获取task优先级
	 */
	int getTaskLevel(int taskId);

	void setTaskInfo(int processed, String target);

	void refresh();

	String getSchemeFrom();

	String getReadType();

}
