/*
 * A fixed-text tip popup that appears above an anchor view and hides itself after the inherited
 * duration. The content view is inflated inside initPopup, which the superclass constructor calls,
 * so it is ready once construction finishes. showPopup replaces the inherited version and
 * positions the window above the anchor with a negative vertical offset.
 */
package app.redpacket.popup;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.BaseActivity;

import app.log.upload.UploadLog;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;

/**
 * 任务提示弹窗.
 */
public class TaskRedTipsPopWindow extends AutoDismissPopWindow {


    public static final String KEY_TIPS_COUNT = "redTipsCount";
    public static final String KEY_TIPS_DATA = "redTipsData";

    public TextView tipsTextView;

    public TaskRedTipsPopWindow(Activity context, View anchor) {
        super(context, anchor);
    }

    public TaskRedTipsPopWindow(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TaskRedTipsPopWindow(Activity context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initPopup() {
        super.initPopup();
        // activity and anchorView are already assigned here because the superclass constructor
        // sets them before calling initPopup.
        contentView = LayoutInflater.from(activity).inflate(R.layout.popup_wait_alert_tips, null);
        tipsTextView = (TextView) contentView.findViewById(R.id.red_tips_content);
        String sTips = "看完得金币";

        tipsTextView.setText(sTips);
        setContentView(contentView);
    }


    @Override
    public void showPopup() {
        // Unlike the inherited version, there is no duration or isShowing check here; only the
        // anchor state and the activity finishing flag are checked.
        if (!isAnchorLaidOut()) {
            return;
        }
        if (activity != null &&  !((BaseActivity) activity).isFinishing()) {
            try {
                // The offset moves the window up by the anchor's height plus 27 dp. For example, a
                // 40 px anchor at 3x density gives a y offset of -(81 + 40) = -121 px.
                showAsDropDown(anchorView, 0, -(DeviceConfig.dpToPx(27) + anchorView.getHeight()));
            } catch (Throwable e) {
                UploadLog.logVerbose("TaskRedTipsPopWindow", StringUtils.getStackTraceString(e));
            }
            // Runs even when showing threw, so the countdown is reset on every call that passes
            // the checks above.
            restartDismissTimer();
        }
    }

}
