/*
 * Holds a task result: a code, a message and a nested Data with two coin counts and a tip text.
 * The string getters pass their fields through StringUtils.nullToEmpty, while the int getters and
 * getData return fields as stored.
 */
package com.tencent.news.ui.integral.model;

import app.netutil.StringUtils;

import java.io.Serializable;

public class GoldTaskInfo implements Serializable {

    public static final long serialVersionUID = 1443279069519899054L;

    public int code;
    public String message;
    public Data data;


    public static class Data implements Serializable{
        public static final long serialVersionUID = -5466048563407302108L;

        /**
         * Both counts stay -1 until set, which keeps an unset count apart from zero.
         */
        public int new_points = -1;
        public int points = -1;
        public String task_tips;

        public int getNewPoints() {
            return new_points;
        }


        public int getPoints() {
            return points;
        }

        /**
         * Same null handling as getMessage, applied to the tip text.
         */
        public String getTaskTips() {
            return StringUtils.nullToEmpty(task_tips);
        }

        public void setPoints(int points) {
            this.points = points;
        }
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null when no Data was set. No default object is created.
     */
    public Data getData() {
        return data;
    }

    public String getMessage() {
        return StringUtils.nullToEmpty(message);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
