/*
 * Shows a medal card's container only while a shared red-dot counter is positive and the card
 * belongs to the current user whose main account is available; resetting clears that counter for
 * such a card and always hides the container.
 */
package app.mine.cell;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.ui.my.view.MedalView;

import app.article.meta.RedDotManager;
import app.list.item.GuestUtils;
import app.user.session.UserInfoManager;
import app.util.ViewUtils;

public class UserMedalAlbumAdapter extends MedalCell {

    public boolean medalEnabled;

    public UserMedalAlbumAdapter(Context context, MedalView medalView, FrameLayout container, TextView hobbyView) {
        super(context, medalView, container, hobbyView);
    }

    @Override
    public void initExposure() {

    }

    @Override
    public void resetTrack() {
        // The counter is zeroed and slot 35 refreshed only for an enabled card; the container is
        // hidden either way.
        if (medalEnabled) {
            RedDotManager.RESERVED_INT_1 = 0;
            RedDotManager.getInstance().refreshSlot(35);
        }
        ViewUtils.setVisibility(container, View.GONE);
    }

    @Override
    public void updateMedal(GuestInfo guestInfo) {
        super.updateMedal(guestInfo);
        // medalEnabled must be recomputed before hasMedalBadge, which reads it.
        medalEnabled = getDataSize();
        ViewUtils.setVisibleOrGone(container, hasMedalBadge());
    }

    private boolean getDataSize() {
        return GuestUtils.isCurrentUser(guestInfo) && UserInfoManager.getUserInfo().isMainAvailable();
    }

    private boolean hasMedalBadge() {
        return RedDotManager.RESERVED_INT_1 > 0 && medalEnabled;
    }
}
