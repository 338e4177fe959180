/*
 * One step in an event's progress, with a description, a time string, an optional image list and
 * an optional video. The text getters turn null into empty strings, and hasImage, hasVideo and
 * isTextOnly classify the entry by the media it carries. Exposure tracking is stubbed: hasExposed
 * always returns false and setHasExposed ignores its argument.
 */
package com.tencent.news.ui.speciallist.model;

import android.text.TextUtils;

import com.tencent.news.model.pojo.IExposureBehavior;
import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.VideoInfo;

import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 事件进展
 */
public class EventTimeLine implements Serializable, IExposureBehavior {

    public static final long serialVersionUID = -3309594780365504990L;

    public String desc;

    public List<Image> image;

    public String time;

    public VideoInfo video;

    public String getDesc() {
        return StringUtils.nullToEmpty(desc);
    }

    public List<Image> getImage() {
        return image;
    }

    public String getTime() {
        return StringUtils.nullToEmpty(time);
    }

    @Override
    public boolean hasExposed() {
        return false;
    }

    @Override
    public void setHasExposed(boolean isExposed) {

    }

    public VideoInfo getVideo() {
        return video;
    }

    public boolean hasImage() {
        return !CollectionUtils2.isEmpty(image);
    }

    public boolean isTextOnly() {
        return !hasImage() && !hasVideo();
    }

    public boolean hasVideo() {
        // A video counts only when its vid is non-empty, so a VideoInfo with an empty vid is
        // treated as absent and can make isTextOnly true.
        return video != null && !TextUtils.isEmpty(video.getVid());
    }
}
