/*
 * Holds a user-points result: a code, an info text and a UserPointInfo with uid, point balance,
 * cost and per-task stats.
 */
package com.tencent.news.ui.integral.model;

import java.io.Serializable;
import java.util.List;

public class UserPoint implements Serializable {

    public static final long serialVersionUID = -8559946748450270805L;
    public int ret;
    public String info;
    public UserPointInfo data;

    /**
     * task_stat may be null when it is not filled in. No empty list is created here.
     */
    public static class UserPointInfo implements Serializable {

        public static final long serialVersionUID = 4216288759464778861L;
        public String uid;
        public int points;
        public int cost;
        public List<IntegralTaskInfo> task_stat;

    }

    /**
     * One stat entry per task, holding type, quota, rate and record counts exactly as received.
     */
    public static class IntegralTaskInfo implements Serializable {

        public static final long serialVersionUID = -481563882005342211L;
        public int task_type;
        public int task_quota;
        public int task_rate;
        public int task_record;


    }


}
