/*
 * Carries the identifiers that make up a log tag: a prefix, a life id, a task id and an optional
 * model name. PlayerState receives one through logContext and builds its tag with formatTag, while
 * formatContext builds the same prefix_C<life>_T<task>_<model> shape from a whole context.
 */
package app.player.wrapper2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class LogContext {

    public String lifeId;
    public String taskId;
    public String tagPrefix;
    public String modelName;

    /**
     * Leaves modelName null, which formatContext drops but formatTag prints as "null".
     */
    public LogContext(String tagPrefix, String lifeId, String taskId) {
        this.lifeId = lifeId;
        this.taskId = taskId;
        this.tagPrefix = tagPrefix;
    }

    public LogContext(String tagPrefix, String lifeId, String taskId, String modelName) {
        this.lifeId = lifeId;
        this.taskId = taskId;
        this.tagPrefix = tagPrefix;
        this.modelName = modelName;
    }

    @Override
    @NonNull
    public String toString() {
        return "log context : " +
                "life id = " + getLifeId() +
                " , play task id = " + getTaskId() +
                " , tag prefix = " + getTagPrefix() +
                "model name = " + modelName;
    }

    public String getLifeId() {
        return lifeId;
    }

    public String getModelName() {
        return modelName;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTagPrefix() {
        return tagPrefix;
    }

    public void setLifeId(String lifeId) {
        this.lifeId = lifeId;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTagPrefix(String tagPrefix) {
        this.tagPrefix = tagPrefix;
    }

    public static String formatTag(String tagPrefix, String lifeId, String taskId, String model) {
        // Always appends the model: ("P", "1", "2", "m") gives "P_C1_T2_m", and a null model gives
        // "P_C1_T2_null".
        return tagPrefix + "_C" + lifeId + "_T" + taskId + "_" + model;
    }

    public static String formatContext(LogContext context) {
        if (context == null) {
            return "";
        }
        // A null context gives "". An empty or null model name drops the trailing segment, so
        // prefix "P", life "1" and task "2" with no model give "P_C1_T2".
        return context.getTagPrefix() + "_C" + context.getLifeId() + "_T" + context.getTaskId() + (TextUtils.isEmpty(context.getModelName()) ? "" : "_" + context.modelName);
    }

}
