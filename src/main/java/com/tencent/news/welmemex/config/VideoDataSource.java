/*
 * Bundles what a video player needs: the article item, channel, entry scene, play parameters,
 * player view config and report info. Values are set either through static setters that write into
 * a given source, or through Builder, which sends each of its setters through those same static
 * setters on one instance. Equality and hashing depend only on the item's article id, so two
 * sources with different channels or configs still compare equal.
 */
package com.tencent.news.welmemex.config;

import app.video.player.ui.config.ViewConfig;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.VideoParams;
import com.tencent.news.model.pojo.VideoReportInfo;

import java.io.Serializable;

/**
 * 视频播放 所需要的数据源
 */
public class VideoDataSource implements Serializable {

    /**
     * Sole input to equals and hashCode; changing it while the source is a key in a hash set or
     * map moves it to another bucket.
     */
    public Item mItem;
    public String mChannel;
    /**视频页面入口埋点*/
    public int scene;
    public VideoParams videoParams;
    /**视频播放器样式配置*/
    public ViewConfig videoViewConfig;
    /**上报参数*/
    public VideoReportInfo videoReportInfo;

    /**
     * Each static setter writes one field of the given source and returns the value it was passed,
     * so a caller can assign and use the value in one expression.
     */
    public static Item setItem(VideoDataSource source, Item item) {
        source.mItem = item;
        return item;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Item getItem() {
        return mItem;
    }

    /**
     * Equality compares only the article ids of the two items. Channel, scene, params, view config
     * and report info are ignored. This returns false when either source has no item.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof VideoDataSource) {
            VideoDataSource source = (VideoDataSource) o;
            return source.mItem != null && mItem != null && source.mItem.getArticleId().equals(mItem.getArticleId());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // A missing item or article id both hash to 0; sources whose article ids are equal get the
        // same hash, which keeps hashCode in line with equals.
        if (mItem == null) {
            return 0;
        }
        Object articleId = mItem.getArticleId();
        return articleId == null ? 0 : articleId.hashCode();
    }

    public int getScene() {
        return scene;
    }

    public VideoParams getVideoParams() {
        return videoParams;
    }

    public VideoReportInfo getVideoReportInfo() {
        return videoReportInfo;
    }

    public ViewConfig getVideoViewConfig() {
        return videoViewConfig;
    }

    public static String setChannel(VideoDataSource source, String channel) {
        source.mChannel = channel;
        return channel;
    }

    public static int setScene(VideoDataSource source, int scene) {
        source.scene = scene;
        return scene;
    }

    public static VideoParams setVideoParams(VideoDataSource source, VideoParams videoParams) {
        source.videoParams = videoParams;
        return videoParams;
    }

    public static ViewConfig setVideoViewConfig(VideoDataSource source, ViewConfig videoViewConfig) {
        source.videoViewConfig = videoViewConfig;
        return videoViewConfig;
    }

    public static VideoReportInfo setVideoReportInfo(VideoDataSource source, VideoReportInfo videoReportInfo) {
        source.videoReportInfo = videoReportInfo;
        return videoReportInfo;
    }

    public String getChannel() {
        return mChannel;
    }


    public static class Builder {
        /**
         * Created with the Builder and not copied: build hands out this same instance, so a setter
         * called after build still changes the returned source, and calling build twice gives one
         * object.
         */
        public VideoDataSource source = new VideoDataSource();

        public Builder setItem(Item item) {
            VideoDataSource.setItem(source, item);
            return this;
        }

        public Builder setChannel(String channel) {
            VideoDataSource.setChannel(source, channel);
            return this;
        }

        public Builder setScene(int scene) {
            VideoDataSource.setScene(source, scene);
            return this;
        }

        public Builder setVideoParams(VideoParams videoParams) {
            VideoDataSource.setVideoParams(source, videoParams);
            return this;
        }

        public Builder setVideoViewConfig(ViewConfig videoViewConfig) {
            VideoDataSource.setVideoViewConfig(source, videoViewConfig);
            return this;
        }

        public Builder setVideoReportInfo(VideoReportInfo videoReportInfo) {
            VideoDataSource.setVideoReportInfo(source, videoReportInfo);
            return this;
        }

        /**
         * No checks: any field not set stays null, or 0 for scene.
         */
        public VideoDataSource build() {
            return source;
        }

    }

}
