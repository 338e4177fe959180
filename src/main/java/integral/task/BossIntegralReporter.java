/*
 * Sends analytics events for a points task's weak tip: reportExposure when the tip is seen,
 * reportClick when it is tapped. Both build a property set with the operation type, the fixed view
 * type "weak", the task id and the task name looked up from that id. They then report it under
 * BOSS_TASK_NAME with the application context.
 */
package integral.task;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;
import app.integral.task.GoldTaskHelper;

public class BossIntegralReporter {

    public static final String BOSS_TASK_NAME = "boss_integral_task";
    public static final String EXPOSURE_TYPE = "exposure";
    public static final String CLICK_TYPE = "click";

    /**
     * 曝光
     *
     * @param taskId 积分任务类型
     */
    public static void reportExposure(int taskId) {
        final PropertiesSafeWrapper param = new PropertiesSafeWrapper();
        param.put("operation_type", EXPOSURE_TYPE);
        param.put("tip_view_type", "weak");
        param.put("integral_type", taskId);
        param.put("integral_name", GoldTaskHelper.getTaskName(taskId));
        CommonParams.reportEventForced(Application.getInstance(), BOSS_TASK_NAME, param);
    }

    /**
     * 点击
     *
     * @param taskId 积分任务类型
     */
    public static void reportClick(int taskId) {
        final PropertiesSafeWrapper param = new PropertiesSafeWrapper();
        param.put("operation_type", CLICK_TYPE);
        param.put("tip_view_type", "weak");
        // Only click events carry the tapped area, so the two events differ by this key as well as
        // by operation_type.
        param.put("click_area", "weak_tip_view");
        param.put("integral_type", taskId);
        param.put("integral_name", GoldTaskHelper.getTaskName(taskId));
        CommonParams.reportEventForced(Application.getInstance(), BOSS_TASK_NAME, param);
    }
}
