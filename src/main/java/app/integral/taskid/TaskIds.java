/*
 * Source-only annotation holding integer task ids. NONE matches the unset -1 defaults in TaskBase
 * and TaskTracker. TASK_6100101, TASK_6100102 and TASK_6200107 are the ids whose tips view ticks,
 * and TASK_6200107 needs a view and uses its fallback id's conditions.
 */
package app.integral.taskid;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TaskIds {
	int NONE = -1;
	int TASK_100101 = 100101;
	int TASK_100102 = 100102;
	int TASK_100103 = 100103;
	int TASK_100104 = 100104;

	int TASK_200101 = 200101;
	int TASK_200102 = 200102;
	int TASK_200103 = 200103;
	int TASK_200104 = 200104;
	int TASK_200105 = 200105;
	int TASK_200106 = 200106;
	int TASK_200107 = 200107;

	int TASK_300101 = 300101;
	int TASK_300102 = 300102;
	int TASK_300103 = 300103;
	int TASK_300104 = 300104;
	int TASK_300105 = 300105;

	int TASK_6100101 = 6100101;
	int TASK_6100102 = 6100102;
	int TASK_6100103 = 6100103;

	int TASK_6100105 = 6100105;
	int TASK_6200107 = 6200107;

}
