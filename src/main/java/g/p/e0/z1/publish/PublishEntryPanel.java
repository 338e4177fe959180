/*
 * Builds and shows a popup panel of publish entries (text-and-picture and video) and starts the
 * matching publish screen when an entry is tapped. openPanel pauses audio and calls
 * loadPublishTabs, which builds entryViews from the remote tab list or from a two-entry default;
 * showPanel then hands those views to a new PopUpDialog. A tap records the choice in the static
 * publishType, dismisses the panel and launches the publisher. The publisher's report reads
 * publishType back, so the type must be set before launching. The topic, album id and
 * topic-entrance flag set on the panel are passed to each publisher.
 */
package g.p.e0.z1.publish;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.PluginCellConfig;
import com.tencent.news.model.pojo.PublishTabInfo;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.alvelia.PubTextWeiboActivity;
import com.tencent.news.alvelia.pojo.VideoWeibo;
import com.tencent.news.system.Application;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.PluginJumpActivity;
import com.tencent.news.ui.view.PopUpDialog;

import app.article.meta.RemoteConfigHelper;
import app.audio.player.AudioPlayManager;
import app.audio.player.DetailAudioManager;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.permission.PermissionHelper;
import app.permission.PermissionPrompts;
import app.permission.PermissionRequests;
import app.report.ElementReporter;
import app.report.PageReporter;
import app.report.topic.TopicBossReporter;
import com.tencent.hobby.alvelia.AlveLiaReporter;
import app.gallator.GallaTorUtil;
import app.core.news.ui.weibo.report.PublishBossReporter;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PublishEntryPanel {
    public static final int TYPE_VIDEO = 1;
    /**
     * Shared by all instances: set by setPublishType from an entry tap and read by
     * reportPublishClick. It holds TYPE_WEIBO, TYPE_VIDEO or TYPE_LINK and starts at 0.
     */
    public static int publishType;
    public static final int TYPE_LINK = 4;
    public static final int REQUEST_CODE_PUBLISH = 5000;
    public static final String TAKE_PHOTO = "take_photo";
    public static final String KEY_PUBLISH_PATH = "publish_path";
    public static final String PUBLISH_TEXT = "publish_text";
    public static final String PUBLISH_LINK = "publish_link";
    public static final String PUBLISH_VIDEO = "publish_video";
    public static final String FROM_BOTTOM_BTN_PIC = "local_bottom_btn_pic";
    public static final String FROM_BOTTOM_BTN_VIDEO = "local_bottom_btn_video";
    public static final String FROM_BOTTOM_BTN_LINK = "local_bottom_btn_link";
    public static final int TYPE_WEIBO = 0;
    public String albumId;
    public Context context;
    /**
     * Views for the current panel, rebuilt by loadPublishTabs and handed to the dialog in
     * showPanel.
     */
    public List<View> entryViews = new ArrayList<>();
    public ThemeManager imageLoader = ThemeManager.getInstance();
    public boolean isShowTopicEntrance = true;
    /**
     * Reset to false on each loadPublishTabs and passed to the dialog together with the entry
     * views.
     */
    public boolean needsRefresh = false;
    /**
     * Non-null from showPanel until dismissPanel; isPanelShowing reads only this reference.
     */
    public PopUpDialog popupDialog;
    public String source;
    public TopicItem topicItem;

    public PublishEntryPanel(Context context, String source) {
        this.context = context;
        this.source = source;
    }

    /**
     * Each launch gets a fresh Item carrying the publish plugin's service config, sent under the
     * detail key.
     */
    private Item buildPublishItem() {
        Item item = new Item();
        item.pluginConfig = new PluginCellConfig("PublishStaticService", "com.tencent.news.pub",
                "com.tencent.news.pub.PublishStaticService");
        return item;
    }

    private void launchLinkPublish() {
        Intent intent = new Intent(this.context, PluginJumpActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.tencent.news.detail", this.buildPublishItem());
        TopicItem topic = this.topicItem;
        // Topic extras are added only when a topic is set and both its name and id are non-empty;
        // the type is then sent as it stands.
        if (topic != null && !StringUtils.isEmpty((CharSequence)topic.getTpname()) && !StringUtils.isEmpty((CharSequence)this.topicItem.getTpid())) {
            bundle.putString("REQUEST_TOPIC_ID", this.topicItem.getTpid());
            bundle.putString("REQUEST_TOPIC_NAME", this.topicItem.getTpname());
            bundle.putString("REQUEST_TOPIC_TYPE", this.topicItem.type);
        }

        if (!StringUtils.isEmpty((CharSequence)this.albumId)) {
            bundle.putString("REQUEST_ALBUM_ID", this.albumId);
        }

        bundle.putBoolean("REQUEST_IS_SHOW_TOPIC_ENTRANCE", this.isShowTopicEntrance);
        // The path value equals PUBLISH_LINK, stored under the KEY_PUBLISH_PATH key.
        bundle.putString("publish_path", "publish_link");
        intent.putExtras(bundle);
        this.context.startActivity(intent);
        // reportPublishClick reads the static publishType, which the tap handler sets beforehand.
        this.reportPublishClick();
        AlveLiaReporter.reportEvent("boss_weibo_pub_expose", "link_plugin");
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    /**
     * Returns null for an empty type; loadPublishTabs only passes known types. Every view gets its
     * exposure tag and styling, but only weibo and video get a click handler, so any other type
     * yields a view that does nothing on tap.
     */
    public View createItemView(final String type, String name) {
        if (StringUtils.isEmpty((CharSequence)type)) {
            return null;
        } else {
            View view = LayoutInflater.from(this.context).inflate(this.getLayoutId(), null);
            ImageView iconView = (ImageView)view.findViewById(R.id.pub_icon);
            TextView nameView = (TextView)view.findViewById(R.id.pub_name);
            new ElementReporter.Builder().setElement(view, "em_pub_item").putParam("pub_type", (Object) type).report();
            this.applyEntryStyle(type, name, view, iconView, nameView);
            if ("weibo".equals(type)) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        // The type is recorded first so the later publish report maps to the right
                        // source.
                        PublishEntryPanel.this.setPublishType(type);
                        PublishEntryPanel.this.dismissPanel();
                        // Text publishing starts only when the remote switch is on; otherwise the
                        // tap just closes the panel and is reported.
                        if (RemoteValuesHelper.getIsOpenPublishPlugin()) {
                            PermissionHelper.Callback callback = new PermissionHelper.Callback() {
                                @Override
                                public void onPermissionGrant(int requestCode) {
                                    PublishEntryPanel.this.launchTextPublish();
                                }
                            };
                            // A true return means the permission is already held, so the screen
                            // opens now; otherwise the callback opens it once the grant arrives.
                            if (PermissionRequests.request(PublishEntryPanel.this.context, PermissionPrompts.COMMENT_PUBLISH_TAKE_PHOTO_PROMPT, callback)) {
                                PublishEntryPanel.this.launchTextPublish();
                            }
                        }

                        // The click is reported whether or not anything was launched.
                        ClickReporter.getInstance().onClick(clickedView);
                    }
                });
            } else if ("video".equals(type)) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        PublishEntryPanel.this.setPublishType(type);
                        PublishEntryPanel.this.dismissPanel();
                        PublishEntryPanel.this.launchVideoPublish();
                        ClickReporter.getInstance().onClick(clickedView);
                    }
                });
            }

            return view;
        }
    }

    /**
     * The dialog is dismissed only if it is showing, but the reference is always cleared.
     */
    public void dismissPanel() {
        Dialog dialog = this.popupDialog;
        if (dialog != null && dialog.isShowing()) {
            this.popupDialog.dismiss();
        }
        this.popupDialog = null;

    }

    public int getLayoutId() {
        return R.layout.view_pub_weibo_list_item;
    }

    /**
     * True from showPanel until dismissPanel, whether or not the dialog is still on screen.
     */
    public boolean isPanelShowing() {
        return this.popupDialog != null;
    }

    public void launchTextPublish() {
        Intent intent = new Intent(this.context, PubTextWeiboActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.tencent.news.detail", this.buildPublishItem());
        TopicItem topic = this.topicItem;
        if (topic != null && !StringUtils.isEmpty((CharSequence)topic.getTpname()) && !StringUtils.isEmpty((CharSequence)this.topicItem.getTpid())) {
            bundle.putString("REQUEST_TOPIC_ID", this.topicItem.getTpid());
            bundle.putString("REQUEST_TOPIC_NAME", this.topicItem.getTpname());
            bundle.putString("REQUEST_TOPIC_TYPE", this.topicItem.type);
        }

        if (!StringUtils.isEmpty((CharSequence)this.albumId)) {
            bundle.putString("REQUEST_ALBUM_ID", this.albumId);
        }

        bundle.putBoolean("REQUEST_IS_SHOW_TOPIC_ENTRANCE", this.isShowTopicEntrance);
        // Differs from the link launch only in the target activity, the picture hint length and
        // the publish_text path value.
        bundle.putInt("REQUEST_PIC_HINT_LENGTH", 0);
        bundle.putString("publish_path", "publish_text");
        intent.putExtras(bundle);
        this.context.startActivity(intent);
        this.reportPublishClick();
        AlveLiaReporter.reportEvent("boss_weibo_pub_expose", "pic_plugin");
    }

    public void launchVideoPublish() {
        // The topic is attached even if null; the album id and topic-entrance flag go straight to
        // the publisher.
        VideoWeibo videoWeibo = new VideoWeibo("focus_page");
        videoWeibo.topicItem = this.topicItem;
        GallaTorUtil.openPublisher(this.context, videoWeibo, this.albumId, this.isShowTopicEntrance);
        this.reportPublishClick();
        PublishBossReporter.reportClick("", "video", "focus_page", "", "video_weibo", "");
    }

    public void openPanel() {
        // Audio is paused only in play state 0, and detail audio is released before the panel is
        // built.
        if (AudioPlayManager.getInstance().getPlayState() == 0) {
            AudioPlayManager.getInstance().pause();
        }

        DetailAudioManager.release();
        // Order matters: entryViews must be filled before showPanel hands them to the dialog.
        this.loadPublishTabs();
        this.showPanel();
        TopicBossReporter.reportPenClick();
        PublishBossReporter.reportClick("", "pen", "focus_page", "", "", "");
    }

    public void release() {
    }

    public void reset() {
    }

    /**
     * Maps "weibo", "video" and "link" to 0, 1 and 4; any other value leaves the previous type in
     * place.
     */
    public void setPublishType(String type) {
        if ("weibo".equals(type)) {
            publishType = 0;
        } else if ("video".equals(type)) {
            publishType = 1;
        } else if ("link".equals(type)) {
            publishType = 4;
        }

    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTopicItem(TopicItem topicItem) {
        this.topicItem = topicItem;
    }

    public void applyEntryStyle(String type, String name, View view, ImageView imageView, TextView textView) {
        // -2 is WRAP_CONTENT for both width and height, with equal left and right margins taken
        // from the D25 dimension.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.rightMargin = Application.getInstance().getResources().getDimensionPixelOffset(com.tencent.R.dimen.D25);
        params.leftMargin = Application.getInstance().getResources().getDimensionPixelOffset(com.tencent.R.dimen.D25);
        view.setLayoutParams(params);
        textView.setText(name);
        // The shared shape drawable is cast to GradientDrawable and tinted per type; an unknown
        // type keeps its name but gets no icon or tint.
        GradientDrawable background = (GradientDrawable)this.context.getResources().getDrawable(R.drawable.publish_entry_style);
        if ("weibo".equals(type)) {
            ThemeManager.getInstance().setImageSrc(this.context, imageView, R.drawable.ht_btn_img);
            ThemeManager.getInstance().setTintedBackground(this.context, imageView, background, com.tencent.R.color.common_green);
        } else if ("video".equals(type)) {
            ThemeManager.getInstance().setImageSrc(this.context, imageView, R.drawable.ht_btn_video);
            ThemeManager.getInstance().setTintedBackground(this.context, imageView, background, com.tencent.R.color.color_ff832d);
        } else if ("link".equals(type)) {
            ThemeManager.getInstance().setImageSrc(this.context, imageView, R.drawable.ht_btn_link);
            ThemeManager.getInstance().setTintedBackground(this.context, imageView, background, com.tencent.R.color.color_c847f1);
        }

    }

    public void loadPublishTabs() {
        this.needsRefresh = false;
        // Views from a previous opening are dropped so that repeated opens don't duplicate
        // entries.
        this.entryViews.clear();
        RemoteConfig config = RemoteConfigHelper.getInstance().getConfig();
        if (config != null) {
            List<PublishTabInfo> tabList = config.getPublish_tab_list();
            if (!CollectionUtils2.isEmpty(tabList)) {
                Iterator<PublishTabInfo> iterator = tabList.iterator();

                while(iterator.hasNext()) {
                    PublishTabInfo tabInfo = iterator.next();
                    // Only text and video entries are offered in this panel
                    if (tabInfo != null && ("weibo".equals(tabInfo.getType()) || "video".equals(tabInfo.getType()))) {
                        this.entryViews.add(this.createItemView(tabInfo.getType(), tabInfo.getName()));
                    }
                }
            }
        }

        // Falls back to the two default entries when there is no config, when the list is empty,
        // or when none of its tabs is weibo or video.
        if (CollectionUtils2.isEmpty(this.entryViews)) {
            this.entryViews.add(this.createItemView("weibo", "图文"));
            this.entryViews.add(this.createItemView("video", "视频"));
        }
    }

    public void reportPublishClick() {
        // Values match the FROM_BOTTOM_BTN_* constants. For example, publishType 1 reports
        // "local_bottom_btn_video", and a type never set (still 0) reports the picture source.
        int type = publishType;
        String from = "unknown";
        if (type == 0) {
            from = "local_bottom_btn_pic";
        } else if (type == 1) {
            from = "local_bottom_btn_video";
        } else if (type == 4) {
            from = "local_bottom_btn_link";
        }

        AlveLiaReporter.reportEvent("boss_weibo_publish_btn_click_from", from);
    }

    public void showPanel() {
        // A new dialog is created on each call and replaces any earlier reference in popupDialog.
        PopUpDialog dialog = new PopUpDialog(this.context, R.style.MMTheme_DataSheet, 7);
        this.popupDialog = dialog;
        new PageReporter.Builder().withPage(this.popupDialog, "pg_publish_panel").report();
        this.popupDialog.setupWindow();
        this.popupDialog.setupViews();
        // 0 and 8 are View.VISIBLE and View.GONE, so only the first container is shown.
        this.popupDialog.setContainer1Visibility(0);
        this.popupDialog.setContainer2Visibility(8);
        this.popupDialog.setItemViews(this.entryViews, this.needsRefresh);
        if (!this.popupDialog.isShowing() && this.context != null) {
            Context activityContext = this.context;
            // context must be a BaseActivity here, and the dialog is not shown while that activity
            // is finishing.
            if (!((BaseActivity)activityContext).isFinishing()) {
                this.popupDialog.show();
            }
        }

        // Exposure events fire even when the dialog was not shown, and they cover all three types,
        // link included.
        TopicBossReporter.reportPanelExposure();
        TopicBossReporter.reportEntryExposure();
        PublishBossReporter.reportExposure("", "weibo", "focus_page", "", "image_text_weibo");
        PublishBossReporter.reportExposure("", "video", "focus_page", "", "video_weibo");
        PublishBossReporter.reportExposure("", "link", "focus_page", "", "link_weibo");
    }
}
