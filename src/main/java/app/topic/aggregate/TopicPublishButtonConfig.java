/*
 * Maps the server's publish type string to a number shared through PublishEntryPanel.publishType,
 * and reports publish clicks with a source label derived from it. setPublishType writes that
 * static field and reportPublishClick reads it, so the label follows whichever panel set the type
 * last.
 */
package app.topic.aggregate;

import android.content.Context;

import com.tencent.hobby.alvelia.AlveLiaReporter;
import g.p.e0.z1.publish.PublishEntryPanel;

/**
 * 发布按钮类型配置与点击上报
 */
public class TopicPublishButtonConfig extends PublishEntryPanel {

    //发布按钮类别
    public static final int TYPE_WEIBO = 6;
    public static final int TYPE_VIDEO = 7;
    public static final int TYPE_LINK = 8;

    /**
     * Click labels: the weibo type reports the picture label, and video and link report their own.
     */
    public static final String LOCAL_TOPIC_BTN_PIC = "local_topic_btn_pic";
    public static final String LOCAL_TOPIC_BTN_VIDEO = "local_topic_btn_video";
    public static final String LOCAL_TOPIC_BTN_LINK = "local_topic_btn_link";

    public TopicPublishButtonConfig(Context context, String channel) {
        super(context, channel);

    }

    @Override
    public void setPublishType(String serverType) {
        // Unrecognised or null strings leave publishType unchanged.
        if ("weibo".equals(serverType)) {
            PublishEntryPanel.publishType = TYPE_WEIBO;
        } else if ("video".equals(serverType)) {
            PublishEntryPanel.publishType = TYPE_VIDEO;
        } else if ("link".equals(serverType)) {
            PublishEntryPanel.publishType = TYPE_LINK;
        }
    }

    @Override
    public void reportPublishClick() {

        // Example: after setPublishType("video") publishType is 7, so the event carries
        // "local_topic_btn_video"; any value other than 6, 7 or 8 reports "unknown".
        String publishFrom =
                PublishEntryPanel.publishType == TYPE_WEIBO ?
                        LOCAL_TOPIC_BTN_PIC :
                        PublishEntryPanel.publishType == TYPE_VIDEO ?
                                LOCAL_TOPIC_BTN_VIDEO :
                                PublishEntryPanel.publishType == TYPE_LINK ?
                                        LOCAL_TOPIC_BTN_LINK :
                                        "unknown";
        AlveLiaReporter.reportEvent(
                "boss_weibo_publish_btn_click_from", publishFrom);
    }

    /**
     * Opens the publish panel (openPanel).
     */
    public void show() {
        openPanel();
    }
}
