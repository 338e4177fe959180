/*
 * Holds the settings of an animated logo overlay: a start time, duration, repeat count, run mode
 * and scale, plus an ordered list of scenes that each carry their own start and end, fade-in and
 * fade-out times and a TVKLogoInfo. Callers fill it through the setters and addScenes and read it
 * back through the getters, and no method checks ranges or relations between the fields. Both the
 * outer class and the static nested Scenes are Serializable, so the whole object graph can be
 * stored or passed as one value.
 */
package com.tencent.qqlive.tvkplayer.vinfo.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 水印等信息
 */
public class TVKDynamicsLogoInfo implements Serializable {

    public int startTime;
    public int duration;
    public int repeat;
    /**
     * Starts at 0 explicitly, and only setRunMode changes it.
     */
    public int runMode = 0;
    public int scale;
    /**
     * Stays null until the first addScenes call or a direct field write, so getScenes can return
     * null and callers must check before iterating.
     */
    public ArrayList<Scenes> scenes;


    /**
     * 自定义水印广告样式 单场景
     */
    public static class Scenes implements Serializable{
        public int start;
        public int end;
        public int outTime;
        public int inTime;
        public TVKLogoInfo logoInfo;

        /**
         * 获取结束时间
         *
         * @return 结束时间
         */
        public int getEnd() {
            return end;
        }

        /**
         * 获取动画淡入时间
         *
         * @return 淡入时间
         */
        public int getInTime() {
            return inTime;
        }

        /**
         * 设置水印动画淡出时间
         *
         * @param outTime 淡出时间
         */
        public void setOutTime(int outTime) {
            this.outTime = outTime;
        }

        /**
         * 设置水印显示起始
         *
         * @param start 起始时间
         */
        public void setStart(int start) {
            this.start = start;
        }

        /**
         * 获取开始时间
         *
         * @return 开始时间
         */
        public int getStart() {
            return start;
        }

        /**
         * 设置水印显示结束时间
         *
         * @param end 结束时间
         */
        public void setEnd(int end) {
            this.end = end;
        }

        /**
         * 设置水印动画淡入时间
         *
         * @param inTime 淡入时间
         */
        public void setInTime(int inTime) {
            this.inTime = inTime;
        }

        /**
         * 获取水印的logo信息
         *
         * @return logo信息
         */
        public TVKLogoInfo getLogoInfo() {
            return logoInfo;
        }


        /**
         * 获取动画淡出时间
         *
         * @return 淡出时间
         */
        public int getOutTime() {
            return outTime;
        }

        /**
         * 设置水印的logo信息
         *
         * @param logoInfo 自定义logo信息，详情参见{@link TVKLogoInfo}
         */
        public void setLogoInfo(TVKLogoInfo logoInfo) {
            this.logoInfo = logoInfo;
        }
    }


    /**
     * 获取动图水印显示时长
     *
     * @return 显示时长
     */
    public int getDuration() {
        return duration;
    }

    /**
     * 获取动图显示时重复播放次数
     *
     * @return 重复播放次数
     */
    public int getRepeat() {
        return repeat;
    }

    /**
     * 获取动图显示时循环运行模式
     *
     * @return 循环运行模式
     */
    public int getRunMode() {
        return runMode;
    }

    /**
     * 获取动图缩放比例
     *
     * @return 缩放比例
     */
    public int getScale() {
        return scale;
    }

    /**
     * 设置动图显示起始时间
     * @param startTime 显示起始时间
     */
    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    /**
     * 获取动图显示起始时间
     * @return 动图显示起始时间
     */
    public int getStartTime() {
        return startTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setRunMode(int runMode) {
        this.runMode = runMode;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    /**
     * Returns the live list rather than a copy, so caller changes show up here; it is null while
     * no scene has been added.
     */
    public ArrayList<Scenes> getScenes() {
        return scenes;
    }

    /**
     * 添加场景效果
     *
     * @param scenes 场景
     */
    public void addScenes(Scenes scenes) {
        // The list is created lazily on the first call, then scenes are appended in call order;
        // nothing checks the argument, so the same scene or a null can be added more than once.
        if (null == this.scenes) {
            this.scenes = new ArrayList<Scenes>();
        }

        this.scenes.add(scenes);
    }
}
