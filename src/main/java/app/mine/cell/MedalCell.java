/*
 * Shows a medal count view and opens a full-screen web page when it is tapped. updateMedal decides
 * visibility: only guest info with a medal config whose kg flag is true is shown and stored.
 * Otherwise the red dot for slot 35 is cleared and the view is hidden. The constructor binds the
 * container to red dot slot 35 and sets a throttled click listener that opens the stored page and
 * resets the slot.
 */
package app.mine.cell;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.article.meta.RedDotManager;
import app.util.ViewUtils;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.my.view.MedalView;
import com.tencent.news.webview.utils.WebBrowserIntent;
import report.api.click.ClickReporter;

public class MedalCell {

    public Context context;
    public MedalView medalView;
    public FrameLayout container;
    public TextView countView;

    /**
     * Set only by updateMedal for a medal that passes isKgMedal; hiding the medal leaves the
     * previous value in place.
     */
    public GuestInfo guestInfo;

    public MedalCell(Context context, MedalView medalView, FrameLayout container, TextView countView) {
        this.context = context;
        this.medalView = medalView;
        this.container = container;
        this.countView = countView;

        initExposure();

        bindClick();
    }

    private boolean isKgMedal(GuestInfo guestInfo) {
        // isInvalid runs first, so the config is never dereferenced when guestInfo or its config
        // is null.
        return !isInvalid(guestInfo) && guestInfo.lite_medal_config.getMedal_kg();
    }

    private void bindClick() {
        // Clicks are throttled with a 1000 ms interval; the click is reported even when no page
        // opens.
        ViewUtils.setThrottledClickListener(medalView, 1000, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isInvalid(guestInfo) && context != null) {
                    openMedalPage(context, guestInfo);
                    resetTrack();
                }

                ClickReporter.getInstance().report(view);
            }
        });
    }

    public void resetTrack() {
        // Zeroes a shared static field on RedDotManager before refreshing slot 35, so the refresh
        // sees the cleared value.
        RedDotManager.RESERVED_INT_1 = 0;
        RedDotManager.getInstance().refreshSlot(35);
    }

    public void updateMedal(GuestInfo guestInfo) {
        if (!isKgMedal(guestInfo)) {
            hideMedal();
            ViewUtils.setVisibility(medalView, View.GONE);
            return;
        }
        this.guestInfo = guestInfo;
        ViewUtils.setVisibility(medalView, View.VISIBLE);
        String medalCount = guestInfo.lite_medal_config.getMedal_count();
        // Example: a medal count of "3" is shown as the count followed by the 枚 suffix.
        ViewUtils.setText(countView, medalCount + "枚");
    }

    private boolean isInvalid(GuestInfo guestInfo) {
        return (guestInfo == null || guestInfo.lite_medal_config == null);
    }

    public void hideMedal() {
        RedDotManager.getInstance().clearView(35);
    }

    public static void openMedalPage(Context context, GuestInfo medalItem) {
        Item item = new Item();
        item.isFullScreen = "1";
        // The caller must pass guest info with a non-null medal config, because this method does
        // no check of its own.
        item.setUrl(medalItem.lite_medal_config.getMedal_h5_url());
        item.setArticletype("17");
        context.startActivity(
                new WebBrowserIntent.Builder(context)
                        .shareSupported(false)
                        .showBackText(false)
                        .showCloseText(false)
                        .item(item)
                        .build()
        );
    }

    public void initExposure() {
        if (container != null) {
            // Slot 35 is cleared before the container is bound, so no earlier binding of that slot
            // remains.
            RedDotManager.getInstance().clearView(35);
            RedDotManager.getInstance().setForceVisible(true);
            RedDotManager.getInstance().bindView(35, container);
        }
    }
}
