/*
 * Publish entry panel shown as a popup anchored to a view. openPanel loads the publish tabs and
 * then shows a new PublishEntrancePopWindow holding the entry views. Each entry type string
 * ("weibo", "video", "link") selects its icon, the numeric publish type, and the button tag sent
 * when a publish click is reported. anchorView should be set before showPanel, because the popup
 * is built with whatever it holds at that moment.
 */
package app.channel.recommend;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.BaseActivity;

import com.tencent.hobby.alvelia.AlveLiaReporter;
import app.news.staggered.PublishEntrancePopWindow;
import g.p.e0.z1.publish.PublishEntryPanel;
import app.util.ThemeManager;

/**
 * 发布微博相关逻辑
 */
public class PublishPopupController extends PublishEntryPanel {
    public View anchorView;
    public PublishEntrancePopWindow popupWindow;
    public static final int TYPE_WEIBO = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_LINK = 5;

    public static final String VIDEO_BTN_TAG = "local_top_right_btn_video";
    public static final String PIC_BTN_TAG = "local_top_right_btn_pic";
    public static final String LINK_BTN_TAG = "local_top_right_btn_link";

    public PublishPopupController(Context context, String source) {
        super(context, source);
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    public void dismissPanel() {
        // Clears the popup reference after dismissing it, whereas dismissIfShowing keeps the
        // reference.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void openPanel() {
        loadPublishTabs();
        showPanel();
    }

    @Override
    public void showPanel() {
        // A new popup is built on every show. context is cast to Activity here and to BaseActivity
        // below, so the panel has to be created with such an activity.
        popupWindow = new PublishEntrancePopWindow((Activity) context, anchorView);
        popupWindow.addViews(entryViews);
        popupWindow.setTitle(this.source);
        popupWindow.setAnimationStyle(0);
        // The popup is shown only while the host activity is not finishing.
        if (!popupWindow.isShowing() && context != null && !((BaseActivity) context).isFinishing()) {
            popupWindow.showPopup();
        }
    }

    public void dismissIfShowing() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void applyEntryStyle(String type, String name, View entryView, ImageView ivIcon, TextView tvName) {
        tvName.setText(name);
        // An unknown type keeps its name text but gets no icon.
        if ("weibo".equals(type)) {
            ThemeManager.getInstance().setImageDrawable(context, ivIcon, R.drawable.pub_weibo_icon);
        } else if ("video".equals(type)) {
            ThemeManager.getInstance().setImageDrawable(context, ivIcon, R.drawable.pub_video_icon);
        } else if ("link".equals(type)) {
            ThemeManager.getInstance().setImageDrawable(context, ivIcon, R.drawable.pub_link_icon);
        }
    }

    @Override
    public void setPublishType(String type) {
        // An unknown type leaves publishType at its previous value.
        if ("weibo".equals(type)) {
            publishType = TYPE_WEIBO;
        } else if ("video".equals(type)) {
            publishType = TYPE_VIDEO;
        } else if ("link".equals(type)) {
            publishType = TYPE_LINK;
        }
    }

    @Override
    public void reportPublishClick() {
        // Falls back to "unknown" when publishType matches none of the three TYPE_ constants, for
        // example when no known type has been set yet.
        String from = "unknown";
        if (publishType == TYPE_WEIBO) {
            from = PIC_BTN_TAG;
        } else if (publishType == TYPE_VIDEO) {
            from = VIDEO_BTN_TAG;
        } else if (publishType == TYPE_LINK) {
            from = LINK_BTN_TAG;
        }
        AlveLiaReporter.reportEvent("boss_weibo_publish_btn_click_from", from);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_pop_window_pub_item;
    }
}
