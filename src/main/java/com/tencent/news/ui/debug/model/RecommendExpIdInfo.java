/*
 * Serializable holder of three ExpIdInfo lists: policy experiments, ui experiments and
 * grey-release experiments.
 */
package com.tencent.news.ui.debug.model;

import java.io.Serializable;
import java.util.List;

public class RecommendExpIdInfo implements Serializable {
    public static final long serialVersionUID = 7545281314900070214L;
    //策略实验号
    public List<ExpIdInfo> policy;
    public List<ExpIdInfo> ui;
    //灰度实验号
    public List<ExpIdInfo> grey;
}
