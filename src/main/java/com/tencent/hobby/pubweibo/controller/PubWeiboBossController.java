package com.tencent.hobby.pubweibo.controller;

import android.text.TextUtils;

import com.tencent.news.system.Application;

import app.valtalio.CommonParams;

import java.util.Properties;

/**
 * Event reports of the post composer: clicks and exposures (with the post type), picture removal
 * and preview, and camera errors (with their code and message).
 */
public class PubWeiboBossController {

    public static final String EVENT_WEIBO_ERROR = "boss_weibo_pub_error";
    public static final String EVENT_REMOVE_PICTURE = "boss_weibo_editor_remove_pic";
    public static final String EVENT_PREVIEW_IMAGE = "boss_weibo_preview_image";

    public static void traceClick(String eventId, String type) {
        Properties properties = new Properties();
        properties.setProperty("type", type == null ? "" : type);
        report(eventId, properties);
    }

    public static void traceError(int code, String message) {
        Properties properties = new Properties();
        properties.setProperty("code", String.valueOf(code));
        properties.setProperty("msg", message == null ? "" : message);
        report(EVENT_WEIBO_ERROR, properties);
    }

    public static void traceWeiBoRemovePicture() {
        report(EVENT_REMOVE_PICTURE, new Properties());
    }

    public static void tracePreImage(String scene) {
        Properties properties = new Properties();
        properties.setProperty("scene", scene == null ? "" : scene);
        report(EVENT_PREVIEW_IMAGE, properties);
    }

    public static void report(String eventId, Properties properties) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        CommonParams.reportEvent(Application.getInstance(), eventId, properties);
    }
}
