/*
 * Response model for the check of which publish entry points the user may use: ret and msg report
 * the outcome, and data holds one int switch per entry point, each 0 by default.
 */
package com.tencent.news.alvelia.pojo;

import java.io.Serializable;

/**
 * 发表入口能力判断接口返回
 */
public class WeiboEntryAbilityResponse implements Serializable {

    public int ret = 0;

    public String msg;

    public Data data;

    public class Data implements Serializable {

        public static final long serialVersionUID = 2401848072254612991L;
        //发表微博入口控制开关
        public int canPostWeibo = 0;
        //发表评论入口控制开关
        public int canPostComment = 0;
        //发表微视入口控制开关
        public int canPostWeiboVideo = 0;
        //转发热点入口控制开关
        public int canPostWeiboHot = 0;
    }

    public static final long serialVersionUID = 8538385705764657526L;

}
