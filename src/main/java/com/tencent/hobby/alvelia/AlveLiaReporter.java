/*
 * Builds property sets for events on the publish and topic-selection pages, and keeps static state
 * that stops repeat exposure events. Module-level exposure methods set a boolean on the first call
 * and return early while it stays true. Per-item exposure methods keep a list of topic ids already
 * seen and skip any id in it; click methods make no such check. All state is static, so every
 * caller in the process shares it until something resets it.
 */
package com.tencent.hobby.alvelia;

import com.tencent.news.system.PropertiesSafeWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布页相关埋点上报
 */
public class AlveLiaReporter {
    /**
     * Set by the first sug-module exposure call; while it is true, later calls return at once.
     */
    public static boolean mHasSugExposure;
    /**
     * Topic ids already handled by topicSelectPageSearchSugExposure; contains is a linear scan, so
     * its cost grows with the number of distinct ids.
     */
    public static List<String> mSugExposureList = new ArrayList<>();
    /**
     * Same role as mSugExposureList, for the hot list; mHistoryListExposureList does the same for
     * the history list.
     */
    public static List<String> mHotListExposureList = new ArrayList<>();
    public static List<String> mHistoryListExposureList = new ArrayList<>();
    public static boolean mHasHotListExposure;
    public static boolean mHasHistoryListExposure;

    public static void focusTabAlveLiaBtnClick() {
    }


    public static void traceAlveLiaError(String errorMsg, String weiboType) {
        PropertiesSafeWrapper weiboSubProperties = new PropertiesSafeWrapper();

        weiboSubProperties.put("errorMsg", errorMsg);
        weiboSubProperties.put("weiboType", weiboType);
    }


    public static void focusTabAlveLiaBtnExposure() {
    }


    public static void focusTabPubVideoWeiBoBtnClick() {
    }


    public static void focusTabPubVideoWeiBoBtnExposure() {
    }


    public static void focusTabPubTextWeiBoBtnClick() {
    }


    public static void focusTabPubTextWeiBoBtnExposure() {
    }


    public static void topicSelectPageExposure() {
    }


    public static void topicSelectPageSearchClick() {
    }


    public static void topicSelectPageSearchSugModuleExposure() {
        if (mHasSugExposure) {
            return;
        }
        mHasSugExposure = true;
    }


    public static void topicSelectPageSearchSugExposure(String position, String topicId) {
        // Dedup is by topicId alone: a repeated id at a different position is skipped, and a null
        // id is added once and then skipped like any other value.
        if (mSugExposureList.contains(topicId)) {
            return;
        }
        mSugExposureList.add(topicId);
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();

        props.put("index", position);
        props.put("topicId", topicId);
    }


    public static void topicSelectPageSearchSugClick(String position, String topicId) {
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();

        props.put("index", position);
        props.put("topicId", topicId);
    }


    public static void topicSelectPageHotListModuleExposure() {
        if (mHasHotListExposure) {
            return;
        }
        mHasHotListExposure = true;
    }


    public static void topicSelectPageHotListExposure(String position, String topicId) {
        // Same check-then-record order as topicSelectPageSearchSugExposure, against the hot list's
        // own list.
        if (mHotListExposureList.contains(topicId)) {
            return;
        }
        mHotListExposureList.add(topicId);
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();

        props.put("index", position);
        props.put("topicId", topicId);
    }


    public static void topicSelectPageHotListClick(String position, String topicId) {
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();

        props.put("index", position);
        props.put("topicId", topicId);
    }


    public static void topicSelectPageHistoryListModuleExposure() {
        if (mHasHistoryListExposure) {
            return;
        }
        mHasHistoryListExposure = true;
    }


    public static void topicSelectPageHistoryListExposure(String position, String topicId) {
        // Same check-then-record order as the other exposure methods, against the history list's
        // own list.
        if (mHistoryListExposureList.contains(topicId)) {
            return;
        }
        mHistoryListExposureList.add(topicId);
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();

        props.put("index", position);
        props.put("topicId", topicId);
    }


    public static void topicSelectPageHistoryListClick(String position, String topicId) {
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();

        props.put("index", position);
        props.put("topicId", topicId);
    }


    public static void topicPublishPageTopicModuleClick() {
    }


    public static void topicPublishPageDeleteTopicClick() {
    }


    public static void topicPublishPageExposure() {
    }

    public static void reportEvent(String event, String value) {
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();

        props.put("event", event);
        props.put("value", value);
    }


    public static void reportPlugin(int fromPlugin) {
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();

        props.put("fromPlugin", fromPlugin);
    }


    public static void reportPluginEvent(int errorStage, String errorMsg) {
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();

        props.put("errorStage", errorStage);
        // A null message is stored as an empty string; errorStage is stored as given.
        props.put("errorMsg", errorMsg == null ? "" : errorMsg);
    }


    public static void reportPubSuccess(String cost, String vid, String videoFrom) {
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();

        props.put("cost", cost);
        // vid and videoFrom fall back to empty strings when null, while cost is stored as passed.
        props.put("vid", vid == null ? "" : vid);
        props.put("videoFrom", videoFrom == null ? "" : videoFrom);
    }

    public static void reportPublish(Object weibo, String weiboType, boolean republish, String from) {
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();

        props.put("weiboType", weiboType);
        // The flag is stored as the integer 1 or 0, not as a boolean.
        props.put("republish", republish ? 1 : 0);
        props.put("from", from == null ? "" : from);
    }
}
