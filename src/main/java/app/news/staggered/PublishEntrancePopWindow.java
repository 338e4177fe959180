/*
 * Drop-down popup that holds a caller-supplied set of entry views in oneLineContainer and lines
 * itself up under an anchor view. initPopup must run before addViews, because it inflates the
 * layout and finds the container; views added before that are dropped. showPopup only shows the
 * popup once the anchor has been laid out and the host activity is alive, and it logs any failure
 * instead of throwing.
 */
package app.news.staggered;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.news.R;
import com.tencent.news.ui.BaseActivity;

import app.log.upload.UploadLog;
import app.redpacket.popup.AutoDismissPopWindow;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import java.util.List;

public class PublishEntrancePopWindow extends AutoDismissPopWindow {

    public final static String TAG = "PublishEntrancePopWindow";
    /**
     * Set by initPopup and null until then; addViews does nothing while it is null.
     */
    public LinearLayout oneLineContainer;
    /**
     * Only stored by setTitle; nothing in this class reads it.
     */
    public String title;

    public PublishEntrancePopWindow(Activity activity, View view) {
        super(activity, view);
    }

    public PublishEntrancePopWindow(Activity activity, AttributeSet set) {
        super(activity, set);
    }

    public PublishEntrancePopWindow(Activity activity, AttributeSet set, int defStyle) {
        super(activity, set, defStyle);
    }

    /**
     * Appends the views in list order. An empty list, or a call before initPopup, adds nothing.
     */
    public void addViews(List<View> views) {
        if (CollectionUtils2.isEmpty(views) || oneLineContainer == null) {
            return;
        }

        for (int i = 0; i < views.size(); i++) {
            oneLineContainer.addView(views.get(i));
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void initPopup() {
        super.initPopup();
        setFocusable(true);
        setOutsideTouchable(true);
        contentView = LayoutInflater.from(activity).inflate(R.layout.popup_publish_entrance, null);
        oneLineContainer = (LinearLayout) contentView.findViewById(R.id.one_line_container);
        setContentView(contentView);
    }

    @Override
    public void showPopup() {

        // Positioning reads the anchor's measured width, so the popup is not shown until the
        // anchor has been laid out.
        if (!isAnchorLaidOut()) return;

        // Returns early for a missing or finishing activity, a popup already on screen, or a popup
        // whose content view was never set.
        if (activity == null || ((BaseActivity) activity).isFinishing() || isShowing() || getContentView() == null) {
            return;
        }

        try {
            int myWidth = activity.getResources().getDimensionPixelSize(R.dimen.home_right_corner_publish_popup);
            int paddingRight = activity.getResources().getDimensionPixelSize(com.tencent.R.dimen.D15);
            int verticalOffset = activity.getResources().getDimensionPixelSize(com.tencent.R.dimen.ND10);
            // Places the popup's right edge paddingRight past the anchor's horizontal centre. For
            // example, an anchor 100px wide, paddingRight 30 and myWidth 200 give 50 + 30 - 200 =
            // -120. The left edge then sits at -120 and the right edge at 80, which is 30px past
            // the centre at 50.
            int actualRight = anchorView.getMeasuredWidth() / 2 + paddingRight - myWidth;
            showAsDropDown(anchorView, actualRight, verticalOffset);

        } catch (Throwable throwable) {
            // Any failure while showing is logged and not rethrown, so the caller is never
            // interrupted.
            UploadLog.logVerbose(TAG, StringUtils.stackTraceText(throwable));
        }
    }
}
