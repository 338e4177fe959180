/*
 * Binds a GuestInfo user into a CommonUserView: avatar, nickname and an influence line built from
 * the bound item. It builds a guest focus presenter kept in focusState, whose visibility callback
 * feeds the onFocusChanged hook. The focus button and profile taps are suppressed when the guest
 * is the current user. bind also fills shareData from the item for later sharing, and refresh runs
 * both inside bindGuest and at the end of bind.
 */
package app.feed.focus.card;

import android.os.Bundle;
import android.view.View;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.newslist.R;
import com.tencent.news.share.model.ShareData;
import com.tencent.news.ui.listitem.common.focus.CommonUserView;

import androidx.annotation.Nullable;

import app.news.core.video.focus.VisibilityListener;
import app.list.item.GuestUtils;
import app.share.ShareImages;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import app.channel.module.ModuleHolder;
import report.api.click.ClickReporter;

// 用户卡片
public class GuestCard extends BaseFocusCard {

    public GuestInfo guestInfo;

    public GuestCard(CommonUserView userView) {
        super(userView);
    }

    @Override
    public boolean accepts(Object data) {
        // Matches any GuestInfo, including subclasses; null is rejected.
        return data instanceof GuestInfo;
    }

    @Override
    public void attach(CommonUserView view) {

    }

    @Override
    public void notifyFocusListener() {
        // For the current user the layout flag is cleared first, so the base call below skips
        // onDismiss.
        if (GuestUtils.isCurrentUser(guestInfo)) {
            if (userView.layoutParam != null)
                userView.layoutParam.focusBtnVisible = false;
            userView.mFocusBtn.setVisibility(View.GONE);
        }
        super.notifyFocusListener();
    }

    @Override
    public void bind(Object object, String pageName, String channel, Item item) {
        this.channelId = channel;
        currentItem = item;
        // currentItem must be set before bindGuest, because getInfluenceText reads it; with no
        // item, pageType becomes an empty string.
        pageType = currentItem != null ? currentItem.getPageType() : "";
        if (object instanceof GuestInfo) {
            guestInfo = (GuestInfo) object;
            bindGuest(guestInfo);
            prepareShare(item, channel);
        }
        // updateItem and refresh run even when the object is not a GuestInfo.
        updateItem(item);
        refresh();
    }


    public void bindGuest(GuestInfo guestInfo) {
        // Returns early without touching views when either argument is missing.
        if (guestInfo == null || userView == null) {
            return;
        }
        this.guestInfo = guestInfo;
        userView.mMediaIconIv.setUrl(guestInfo.getHeadimg(), ImageType.SMALL_IMAGE, R.drawable.user_center_head_icon);
        userView.mMediaNameTv.setText(guestInfo.getNickName());
        ViewUtils.setText(userView.mMediaDescTv, getInfluenceText(currentItem));
        ViewUtils.setVisibility(userView.mLeftIconFlagIv, View.GONE);

        // The presenter's visibility changes are passed to onFocusChanged so subclasses can react.
        focusState = ModuleHolder.getInstance().buildGuestPresenter(userView.getContext(), guestInfo, userView.mFocusBtn, userView.getFocusElementId(), new VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                onFocusChanged(visible);
            }
        });
        userView.mFocusBtn.setOnClickListener(focusState);
        ViewUtils.setVisibleOrGone(userView.mFocusBtn, !GuestUtils.isCurrentUser(guestInfo));

        // Profile taps are wired only in full-width layouts and never for the current user;
        // otherwise they are cleared.
        if ((userView.layoutParam != null && userView.layoutParam.fillParent) && !GuestUtils.isCurrentUser(guestInfo)) {
            userView.mRoot.setOnClickListener(clickListener);
            userView.mMediaIconIv.setOnClickListener(clickListener);
            userView.mMediaDescTv.setOnClickListener(clickListener);
            userView.mMediaNameTv.setOnClickListener(clickListener);
        } else {
            userView.mRoot.setOnClickListener(null);
            userView.mMediaIconIv.setOnClickListener(null);
            userView.mMediaDescTv.setOnClickListener(null);
            userView.mMediaNameTv.setOnClickListener(null);
        }

        // refresh also runs again at the end of bind, so a full bind refreshes twice.
        refresh();
    }

    public void onFocusChanged(boolean isFocus) {

    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the profile when there is no layout info or the layout fills its parent.
            if ((userView == null || userView.layoutParam == null) || userView.layoutParam.fillParent) {
                // Clicks that land inside the device debounce window are not navigated, but they
                // are still reported.
                if (!DeviceConfig.isWithinDebounce()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("contextType", "item_header_line");
                    ModuleHolder.getInstance().openGuestPage(v.getContext(), guestInfo, channelId, "", bundle);
                }
            }
            ClickReporter.getInstance().reportClick(v);
        }
    };

    private String getInfluenceText(Item item) {
        if (userView == null || userView.mContext == null) {
            return "";
        }
        // A hot value of "0" shows the first-praise text; any other value, such as "1200", is
        // passed through formatNumberText and followed by the influence suffix.
        String ulikeCount = GuestUtils.getGuestHotValue(item);
        if (StringUtils.isEqual(ulikeCount, "0")) {
            return userView.mContext.getString(R.string.news_list_item_first_praise);
        }
        return StringUtils.formatNumberText(ulikeCount) + userView.mContext.getString(R.string.news_list_item_influence);
    }


    /**
     * Returns null for a null item, so prepareShare then gets no entity and no image URL.
     */
    private KkVideosEntity getKkVideosEntity(Item newsItem) {
        if (newsItem == null) {
            return null;
        }
        KkVideosEntity entity = newsItem.getKkVideosEntity();
        return entity;
    }

    /**
     * Returns an empty string when the item or its play info is missing.
     */
    public static String getVideoId(@Nullable Item item) {
        if (item != null && item.getPlayVideoInfo() != null) {
            return item.getPlayVideoInfo().getVid();
        }
        return "";
    }

    private void prepareShare(Item newsItem, String channelId) {
        if (newsItem == null) {
            return;
        }
        // A new ShareData is built on each bind with a non-null item, replacing the previous one.
        shareData = new ShareData();
        KkVideosEntity videosEntity = getKkVideosEntity(newsItem);
        shareData.kkVideosEntity = videosEntity;
        shareData.newsItem = newsItem;
        shareData.channelId = channelId;
        shareData.vid = getVideoId(newsItem);
        String imageUrl = videosEntity != null ? videosEntity.getImageurl() : null;
        // The same image array is assigned to both share targets.
        String[] images = ShareImages.buildShareImages(newsItem, imageUrl);
        shareData.imageWeiXinQQUrls = images;
        shareData.imageWeiBoQZoneUrls = images;
    }
}
