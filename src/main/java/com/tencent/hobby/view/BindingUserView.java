/*
 * A user header row for feed items, built on CommonUserView and filled by data binding. The static
 * setItem adapter reads the item's extra UI config and builds a description from its timeline time
 * and header text. It then binds either the author's guest info or the topic item, plus the
 * location and the publish time. The view keeps the bound item and channel, which the share icon
 * uses to build share data for a lazily created ContentShareDialog. setChannel must run before
 * setItem for the channel to reach the report info and setData.
 */
package com.tencent.hobby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.hobby.R;
import com.tencent.hobby.utils.ItemUtils;
import com.tencent.news.model.pojo.FocusReportExtraInfo;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.share.model.ShareData;
import com.tencent.news.ui.listitem.common.focus.CommonUserView;
import com.tencent.news.ui.listitem.common.tllistlocation.ListItemLocationView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;

import app.log.upload.UploadLog;
import app.list.item.GuestUtils;
import app.report.ElementReporter;
import app.dislike.DislikePopup;
import app.dislike.ShareDialog;
import app.share.ShareUtils;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import app.timeformat.DateFormatManager;
import report.api.click.ClickReporter;

public class BindingUserView extends CommonUserView {
    public static final String TAG = "BindingUserView";
    public String mChannel;
    /**
     * Source tag compared with "my_msg" when deciding whether to hide the delete option.
     */
    public String mFrom;
    /**
     * Guards adjustCommonUserViewPadding so the layout parameters are applied at most once per
     * view.
     */
    public boolean mHasAdjust = false;
    public Item mItem;
    public ListItemLocationView mLocation;
    public View mLocationContainer;
    /**
     * Created on the first share and reused; its share data and listener are replaced on each
     * show.
     */
    public ShareDialog mShareDialog;
    public DislikePopup.ActionCallback mUserActionListener;

    /**
     * Unlike the other two constructors, this one does not apply the custom padding and sizes.
     */
    public BindingUserView(@NonNull Context context) {
        super(context);
    }

    public BindingUserView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BindingUserView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        adjustCommonUserViewPadding();
    }

    private void setElementInfo() {
        // Registers exposure reporting for the whole row and for the share icon under their
        // element ids.
        new ElementReporter.ElementReporterBuilder().setElement(this.mRoot, "em_huo_user_portrait_nick").setEnableExposure(true).report();
        new ElementReporter.ElementReporterBuilder().setElement(this.mShareIv, "em_huo_option").setEnableExposure(true).report();
    }

    @BindingAdapter(requireAll = false, value = {"android:setItem"})
    public static void setItem(BindingUserView bindingUserView, Item item) {
        String desc = "";
        if (item == null) {
            UploadLog.logWarning(TAG, "setItem null");
            return;
        }
        String headerType;
        // An item without extra UI config counts as header type "0", which ends the call without
        // touching the view, just as an empty type does.
        if (item == null || item.getExtraUiConfig() == null) {
            headerType = "0";
        } else {
            headerType = item.extraUiConfig.header;
        }
        if (StringUtils.isEmpty(headerType) || "0".equals(headerType)) {
            UploadLog.logWarning(TAG, "headerType invalid=" + headerType);
            return;
        }
        // The description joins the formatted time and headerDesc with one space, so a time T and
        // headerDesc "H" give "T H", and either part alone is used unchanged. Any other failure is
        // swallowed here, keeping whatever was built so far.
        try {
            // The timestamp is in seconds and is scaled to milliseconds, so 1000 becomes 1000000.
            // A non-numeric value is logged and ignored, so headerDesc is still shown.
            String formatTimeLine = "";
            try {
                formatTimeLine = (item.extraUiConfig == null || StringUtils.isEmpty(item.extraUiConfig.timestamp)) ? "" : DateFormatManager.getInstance().formatTimeLine(Long.valueOf(item.extraUiConfig.timestamp).longValue() * 1000);
            } catch (NumberFormatException e) {
                UploadLog.logWarning(TAG, "timestamp invalid=" + item.extraUiConfig.timestamp);
            }
            String headerDesc = (item.extraUiConfig == null || StringUtils.isEmpty(item.extraUiConfig.headerDesc)) ? "" : item.extraUiConfig.headerDesc;
            if (!StringUtils.isEmpty(formatTimeLine)) {
                desc = desc + formatTimeLine;
            }
            if (!StringUtils.isEmpty(headerDesc)) {
                if (!StringUtils.isEmpty(desc)) {
                    desc = desc + " ";
                }
                desc = desc + headerDesc;
            }
        } catch (Throwable unused) {
        }
        String id = item.getId();
        // Header type "1" binds the author's guest info with the description in vip_desc, and
        // types "2" and "3" bind the topic item with it in local_desc. Other types, or a missing
        // guest or topic, leave the header data unbound.
        if ("1".equals(headerType)) {
            GuestInfo guestFromItem = GuestUtils.getGuestFromItem(item);
            if (guestFromItem != null) {
                // The report info carries the page type, the view's stored channel and the fixed
                // source item_header_line.
                guestFromItem.reportExtraInfo = new FocusReportExtraInfo(item.getPageType(), bindingUserView.mChannel, "item_header_line", item.getPageArticleType());
                guestFromItem.vip_desc = desc;
                bindingUserView.setData(guestFromItem, id, bindingUserView.mChannel, item);
                bindingUserView.setLocation(item, bindingUserView.mChannel);
            }
        } else if ("2".equals(headerType) || "3".equals(headerType)) {
            TopicItem topicItem = item.topicItem;
            if (topicItem != null) {
                topicItem.reportExtraInfo = new FocusReportExtraInfo(item.getPageType(), bindingUserView.mChannel, "item_header_line", item.getPageArticleType());
                topicItem.local_desc = desc;
                bindingUserView.setData(topicItem, id, bindingUserView.mChannel, item);
                bindingUserView.setLocation(item, bindingUserView.mChannel);
            }
        }
        // The publish time is set for every item that passed the header checks, whatever its
        // header type.
        ViewUtils.setText(bindingUserView.mMediaDescTv, (CharSequence) ItemUtils.getPublishTimeDesc(item));
    }

    private void showShareDialogView(View view) {
        // Share data is built from the item and channel that setData stored.
        ShareData buildShareData = ShareUtils.buildShareData(this.mItem, this.mChannel);
        if (buildShareData == null) {
            UploadLog.logWarning(TAG, "no shareData, share failed");
            return;
        }
        if (this.mShareDialog == null) {
            this.mShareDialog = new ContentShareDialog(getContext());
        }
        this.mShareDialog.mShareData = buildShareData;
        this.mShareDialog.setOnUserActionForShareWindow(this.mUserActionListener);
        this.mShareDialog.showShareList(getContext(), 102, this.mShareIv);
        // For the current user's own item, the delete entry is hidden unless the channel is
        // hobby_user_center or the source is my_msg; other items are left as shown.
        if (GuestUtils.isSelfItem(this.mItem) && !"hobby_user_center".equals(this.mChannel) && !"my_msg".equals(this.mFrom)) {
            View root = this.mShareDialog.getRoot();
            if (!(root == null || root.findViewById(R.id.tv_delete) == null)) {
                root.findViewById(R.id.tv_delete).setVisibility(View.GONE);
            }
        }
    }

    public void adjustCommonUserViewPadding() {
        if (!this.mHasAdjust) {
            this.mHasAdjust = true;
            // The fixed sizes and paddings are merged into any existing custom params, which are
            // then applied; without existing params the new ones are used directly.
            CommonUserView.CustomLayoutParam customLayoutParam = getCustomLayoutParam();
            CommonUserView.CustomLayoutParam.Builder builder = new CommonUserView.CustomLayoutParam.Builder();
            builder.setPaddings(R.dimen.D15, -1, R.dimen.D15, -1).setMediaIconSize(36).setFlagIconSize(12).setNameTextSize(14).setDescTextSize(10).setVisibility(true, true, true).setFillParent(true);
            CommonUserView.CustomLayoutParam build = builder.build();
            if (customLayoutParam != null) {
                customLayoutParam.mergeFrom(build);
                build = customLayoutParam;
            }
            setCommonUiParams(build);
        }
    }

    @Override // com.tencent.news.ui.listitem.common.focus.CommonUserView
    public String getFocusElementId() {
        return "em_huo_follow";
    }

    @Override
    public void initView() {
        super.initView();
        // The location views are looked up under mRoot after the superclass setup, and the
        // container starts hidden until setLocation finds a label.
        this.mLocationContainer = this.mRoot.findViewById(R.id.c_list_location_view_container);
        this.mLocation = (ListItemLocationView) this.mRoot.findViewById(R.id.c_list_location_view);
        this.mLocationContainer.setVisibility(View.GONE);
        // Clicking the share icon opens the share dialog and then reports the click.
        ViewUtils.setClickListener(this.mShareIv, new View.OnClickListener() { // from class: com.tencent.hobby.view.BindingUserView.1
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                BindingUserView bindingUserView = BindingUserView.this;
                bindingUserView.showShareDialogView(bindingUserView.mShareIv);
                ClickReporter.getInstance().reportClick(view);
            }
        });
        setElementInfo();
    }

    public void setChannel(String channel) {
        this.mChannel = channel;
    }

    @Override // com.tencent.news.ui.listitem.common.focus.CommonUserView
    public void setData(Object data, String subchannelId, String channel, Item item) {
        // After the superclass binding, the item and channel are kept for the share dialog.
        super.setData(data, subchannelId, channel, item);
        this.mItem = item;
        this.mChannel = channel;
    }

    public void setFrom(String from) {
        this.mFrom = from;
    }

    public void setLocation(Item item, String channel) {
        // A missing item, missing location info or empty label hides the container. This method
        // needs initView to have run first, since it uses the views found there.
        if (item == null || item.locationInfo == null || StringUtils.isEmpty(item.locationInfo.getLocLabelStr())) {
            this.mLocationContainer.setVisibility(View.GONE);
            UploadLog.logInfoAlt(TAG, "refreshLocation, location empty");
            return;
        }
        this.mLocationContainer.setVisibility(View.VISIBLE);
        this.mLocation.setItemData(item, channel);
    }

    public void setOnUserActionForShareWindow(DislikePopup.ActionCallback actionCallback) {
        this.mUserActionListener = actionCallback;
    }
}
