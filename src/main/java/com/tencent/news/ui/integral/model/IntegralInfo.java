/*
 * Describes one task entry from the remote config: task and tip switches, texts, type, cycle,
 * quota, points and an open-ended conditions map.
 */
package com.tencent.news.ui.integral.model;

import java.io.Serializable;
import java.util.HashMap;

public class IntegralInfo implements Serializable {

    public static final long serialVersionUID = 5300215441724664957L;
    public boolean task_enable;
    public boolean tip_enable;
    /**
     * name and tip_msg start as empty strings, while desc and task_cycle start as null.
     */
    public String tip_msg = "";
    public String name = "";
    public String desc;
    public int task_type;
    public String task_cycle;
    public int task_quota;
    public int points;

    public HashMap<String, Object> conditions;




}
