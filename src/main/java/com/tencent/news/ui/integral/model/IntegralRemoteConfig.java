/*
 * Root of the remote task config: a global task switch plus the list of IntegralInfo task entries.
 */
package com.tencent.news.ui.integral.model;

import java.io.Serializable;
import java.util.List;

/**
 * 远程积分配置数据模型类
 */
public class IntegralRemoteConfig implements Serializable {

    public static final long serialVersionUID = -7377272293761280665L;
    public boolean task_switch;
    public List<IntegralInfo> task_list;



}
