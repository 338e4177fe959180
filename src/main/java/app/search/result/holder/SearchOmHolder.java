/*
 * Binds a single creator row: avatar, name, an optional description, a left-placed VIP flag and a
 * follow button. Whether a description exists decides how the title block is positioned beside the
 * icon. The follow button appears only for creators who are neither the viewer's own nor the
 * current user. A FocusButtonBase from MediaDataHelper then handles its clicks and reports follow
 * changes. Follow write-back events for om media refresh that helper. toSourceType maps the FROM_
 * page tags to numeric source types.
 */
package app.search.result.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.cp.model.MediaDataWrapper;
import com.tencent.news.ui.search.focus.BossSearchHelper;
import com.tencent.news.ui.view.CustomFocusBtn;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.list.cell.BaseViewHolder;
import app.list.cell.ItemHost;
import app.list.item.GuestUtils;
import app.list.item.MediaDataHelper;
import app.list.item.VipIconBinder;
import app.valtalio.BossReportBuilder;
import app.search.result.item.OmItem;
import app.topic.focus.FocusButtonBase;
import app.news.core.video.focus.VisibilityListener;
import app.util.ClickUtils;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.weibo.util.WeiboUtils;
import search.follow.FollowParams;

public class SearchOmHolder extends BaseViewHolder<OmItem> {
    /**
     * These tags are not final; toSourceType compares against their current values.
     */
    public static String FROM_CP_AGGREGATION = "from_cp_aggregation";
    public static String FROM_OM_AGGREGATION = "from_om_aggregation";
    public static String FROM_OTHER = "from_other";

    public AsyncImageView iconView = (AsyncImageView) $(R.id.search_om_icon);
    public AsyncImageView flagView = (AsyncImageView) $(R.id.search_om_flag2);
    public TextView titleView = (TextView) $(R.id.search_om_title);
    public TextView descView = (TextView) $(R.id.search_om_desc);
    public CustomFocusBtn focusBtn = (CustomFocusBtn) $(R.id.search_om_focus_btn);
    public LinearLayout titleWrapper = (LinearLayout) $(R.id.search_om_title_wrapper);
    @Nullable
    public String fromPage;

    /**
     * Replaced on each bind that shows the follow button, and left as is when the button is
     * hidden.
     */
    public FocusButtonBase focusHelper;

    public SearchOmHolder(View itemView, @Nullable String fromPage) {
        // Runs the single-view constructor first, so fromPage is set after the pre-draw hook is
        // registered.
        this(itemView);
        this.fromPage = fromPage;
    }

    public SearchOmHolder(View itemView) {
        super(itemView);
        // A one-shot pre-draw hook: it unregisters itself first, so the title max width is
        // computed once per holder from the laid-out wrapper width.
        titleView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                titleView.getViewTreeObserver().removeOnPreDrawListener(this);
                // The title max width is the wrapper width minus the D30 dimension; a 600 px
                // wrapper and a 90 px D30 give 510 px.
                int focusBtnWidth = titleWrapper.getWidth() - DeviceConfig.getDimensionPixelSize2(com.tencent.R.dimen.D30);
                titleView.setMaxWidth(focusBtnWidth);
                // Returning false cancels this draw pass, so the next pass draws with the new max
                // width.
                return false;
            }
        });
    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        super.onReceiveWriteBackEvent(event);
        // Only follow-media events for om media refresh the button; all other events reach only
        // the base handler.
        if (event.getActionType() == ListWriteBackEvent.ActionType.focusMedia
                && event.getMediaType() == ListWriteBackEvent.MediaType.om) {
            if (focusHelper != null) focusHelper.refreshFocus();
        }
    }

    @Override
    public void onBindData(OmItem data) {
        CpInfo cpInfo = data.cpInfo;
        if (cpInfo != null) {
            MediaDataWrapper cpWrapper = new MediaDataWrapper();
            cpWrapper.cp = cpInfo;
            MediaDataHelper.loadAvatar(iconView, cpInfo.icon, true);
            MediaDataHelper.setIconCorner(iconView, true);
            ViewUtils.setText(titleView, (CharSequence) cpInfo.getChlname());

            ViewGroup.LayoutParams params = titleWrapper.getLayoutParams();
            // Whitespace-only descriptions count as empty. Then the title block is centered
            // vertically and the description is cleared; otherwise it aligns to the icon top and
            // shows the text. Passing 0 to addRule removes that rule.
            if (TextUtils.isEmpty(cpInfo.desc.trim())) {
                if (params != null && params instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_TOP, 0);
                    ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_VERTICAL);
                    ViewUtils.setText(descView, (CharSequence) "");
                }
            } else {
                if (params != null && params instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_TOP, R.id.search_om_icon);
                    ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    ViewUtils.setText(descView, (CharSequence) cpInfo.desc);
                }
            }

            // The VIP flag loads only for the left placement; otherwise flagView is not touched in
            // this bind.
            if (VipIconBinder.isLeftPlace(cpInfo.vip_place)) {
                VipIconBinder.loadImageIfPresent(cpInfo.vip_icon, cpInfo.vip_icon_night, flagView);
            }
            // The button is shown only if the creator is not the viewer's own and is not the
            // current user.
            if (WeiboUtils.isNotOwnCp(cpInfo) && !GuestUtils.isCurrentUser(GuestUtils.cpInfoToGuest(cpInfo))) {
                ViewUtils.setVisibility(focusBtn, View.VISIBLE);
                ViewGroup wrapperAsParent = null;
                // The host's root view is passed as the group only when the handler is an
                // ItemHost; otherwise null is passed.
                if (getOperatorHandler() != null && getOperatorHandler() instanceof ItemHost) {
                    wrapperAsParent = ((ItemHost) getOperatorHandler()).getRootView();
                }
                focusHelper = MediaDataHelper.createMediaViewWithGroup(getContext(), focusBtn, cpWrapper, wrapperAsParent);
                if (focusHelper != null) {
                    // On each follow-state change, the callback builds a page-focus report tagged
                    // with cell_id "media_cp_cell" and the tab params. It then sends that report
                    // as session "focus_btn_click".
                    focusHelper.setFocusCallback(new VisibilityListener() {
                        @Override
                        public void onVisibilityChanged(boolean isVisible) {
                            BossReportBuilder builder = BossSearchHelper.reportPageFocus("cp", cpInfo.getChlid(), isVisible);
                            builder.put2("cell_id", "media_cp_cell");
                            FollowParams followParams1 = new FollowParams(builder.getProperties(), true);
                            BossSearchHelper.fillTabParams(data, followParams1);
                            BossSearchHelper.reportSession("focus_btn_click", followParams1);
                        }
                    });

                    // The helper itself is the click listener, throttled with 1000.
                    focusBtn.setOnClickListener(ClickUtils.throttleClick(focusHelper,1000));
                }
            } else {
                ViewUtils.setVisibility(focusBtn, View.GONE);
            }

        }
    }

    @Override
    public void onApplyTheme(Context context, @Nullable OmItem data, ThemeManager helper) {
        helper.setTextColorForMode(titleView, com.tencent.R.color.text_color_222222, com.tencent.R.color.text_color_222222);
        helper.setTextColorForMode(descView, com.tencent.R.color.color_848e98, com.tencent.R.color.color_848e98);
    }

    /**
     * Returns 1 for FROM_CP_AGGREGATION, 0 for FROM_OM_AGGREGATION, and -1 for an empty string,
     * FROM_OTHER or any other value; TextUtils.isEmpty also maps null to -1.
     */
    public static int toSourceType(@NonNull String fromPage) {
        if (TextUtils.isEmpty(fromPage)) {
            return -1;
        } else if (FROM_CP_AGGREGATION.equals(fromPage)) {
            return 1;
        } else if (FROM_OM_AGGREGATION.equals(fromPage)) {
            return 0;
        } else return -1;
    }
}
