/*
 * Shows a row of up to two share buttons for a video item, chosen in fixed order from four
 * platform share items. Each item is available when its bit is set in a remote bitmask and the
 * matching client app is present. A click does nothing until setShareData has run. It then copies
 * that data into a ShareHelper that all items share and dispatches on the item's share code, and
 * the helper calls the clicked item back so it reports the share event and target.
 * showWithAnimation rebuilds the buttons each time the row is shown.
 */
package com.tencent.news.welmemex.videotab;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.hobby.wxapi.WeixinApiHolder;
import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.share.model.ShareData;
import com.tencent.news.textsize.CustomTextView;

import androidx.annotation.Nullable;

import app.article.meta.RemoteConfigHelper;
import app.dislike.ShareDialog;
import app.share.ShareImages;
import app.share.ShareReporter;
import app.share.ShareUtils;
import app.device.ThemeColorApplier;
import app.videoutil.VideoDetailUtils;
import app.video.report2.VideoEventReporter;
import app.video.report2.VideoPageState;
import report.api.click.ClickReporter;

/**
 * 分享
 */
public class VideoShareView extends LinearLayout {

    public ImageView shareButton1;
    public ImageView shareButton2;
    public TextView shareToText;

    /**
     * Created on the first click by ShareItem2.getOrCreateHelper and reused by every item
     * afterwards, so its listener and mShareData always belong to the latest click.
     */
    public ShareHelper shareHelper;
    /**
     * Set by setShareData; each click copies its fields into a new ShareData for the helper
     * instead of passing this object on.
     */
    public ShareData shareData;

    public static class ShareHelper extends ShareDialog {

        public ShareItem2 listener;

        public ShareHelper(Context context) {
            super(context);
        }

        /**
         * Maps a share code to the dialog's platform method, then notifies the listener even when
         * no case matches. The codes come from the four items: 1, 3, 4 and 5. Case 3 writes to
         * mShareData, so it must be set first, as performShare does.
         */
        @Override
        public void doShare(int shareCode) {

            switch (shareCode) {
                case 1:
                    shareToQzone();
                    break;
                case 5:
                    sendMobleQQ();
                    break;
                case 3:
                    mShareData.doWhat = 4;
                    sendWeiXin(4);
                    break;
                case 4:
                    shareToFriends();
                    break;
            }

            if (listener != null) {
                listener.share();
            }
        }

        public void setListener(ShareItem2 listener) {
            this.listener = listener;
        }

    }


    /**
     * Array order sets the priority for the two buttons, since updateButtons and hasShareItem both
     * walk it from the start. The items are inner classes, so they reach this view's shareData,
     * shareHelper and context.
     */
    public final ShareItem2[] shareItems = new ShareItem2[]{
            new WeChatCircleShareItem(),
            new WeChatFriendShareItem(),
            new QQShareItem(),
            new QZoneShareItem()
    };

    public VideoShareView(Context context) {
        super(context);
        initViews();
    }

    public VideoShareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflating with this view as root adds the layout's children to the row before the three
     * views are looked up. Child clipping is turned off so that buttons moved by the translationY
     * animation can draw outside the row.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_video_share, this);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClipChildren(false);

        shareToText = findViewById(R.id.share_to);
        shareButton1 = findViewById(R.id.share_btn_1);
        shareButton2 = findViewById(R.id.share_btn_2);

        CustomTextView.refreshTextSize(getContext(), shareToText, R.dimen.S13);
    }

    /**
     * Builds a fresh ShareData each call. A null video entity leaves the image URL passed to
     * ShareImages as null, and the resulting array fills both image fields.
     */
    public void setShareData(Item newsItem, KkVideosEntity kkVideosEntity, String channel) {
        shareData = new ShareData();
        shareData.kkVideosEntity = kkVideosEntity;
        shareData.newsItem = newsItem;
        shareData.channelId = channel;
        shareData.vid = VideoDetailUtils.getVid(newsItem);
        String imgUrl = null;
        if (kkVideosEntity != null) {
            imgUrl = kkVideosEntity.getImageurl();
        }
        String[] imgs = ShareImages.buildShareImages(newsItem, imgUrl);
        shareData.imageWeiXinQQUrls = imgs;
        shareData.imageWeiBoQZoneUrls = imgs;
    }

    /**
     * Applies the same bitmask and client checks as updateButtons and returns true at the first
     * available item.
     */
    public boolean hasShareItem() {
        for (ShareItem2 shareItem : shareItems) {
            if (shareItem.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives icons and listeners to the first two available items and stops at a third. For
     * example, shareMode 0x18 with WeChat installed fills buttons 1 and 2 with the circle and
     * friend items. shareMode 0x40 with a QQ client yields only the QQ item, so button 2 is
     * cleared. With none available, both buttons keep their earlier state.
     */
    private void updateButtons() {
        int index = 0;

        for (ShareItem2 shareItem : shareItems) {
            if (shareItem.isAvailable()) {
                if (index == 0) {
                    shareButton1.setImageResource(shareItem.getIconRes());
                    shareButton1.setOnClickListener(new ShareClickListener(shareItem));
                } else if (index == 1) {
                    shareButton2.setImageResource(shareItem.getIconRes());
                    shareButton2.setOnClickListener(new ShareClickListener(shareItem));
                } else {
                    break;
                }
                ++index;
            }
        }

        if (index == 1) {
            shareButton2.setImageDrawable(null);
            shareButton2.setOnClickListener(null);
        }
    }

    public void updateTextSize() {
        CustomTextView.refreshTextSize(getContext(), shareToText, R.dimen.S13);
    }

    public void applyTextTheme() {
        ThemeColorApplier.INSTANCE.primaryTextColor(shareToText);
    }


    /**
     * Buttons are rebuilt first, so the icons match the current config and installed clients. With
     * anim set, the buttons rise to rest from 10 px and 30 px below while the row fades in from
     * alpha 0. All three animations run together for 417 ms with deceleration.
     */
    public void showWithAnimation(boolean anim) {
        updateButtons();

        setVisibility(View.VISIBLE);
        if (anim) {
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(shareButton1, "translationY", 10, 0);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(shareButton2, "translationY", 30, 0);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
            AnimatorSet as = new AnimatorSet();
            as.setDuration(417);
            as.setInterpolator(new DecelerateInterpolator());
            as.play(animator1).with(animator2).with(alphaAnimator);
            as.start();
        }
    }

    public static class ShareClickListener implements OnClickListener {

        public ShareItem2 shareItem;

        public ShareClickListener(ShareItem2 shareItem) {
            this.shareItem = shareItem;
        }

        @Override
        public void onClick(View v) {
            shareItem.performShare();
            ClickReporter.getInstance().reportClick(v);
        }

    }

    /**
     * One share target: its subclasses supply the availability test, icon, the code passed to
     * ShareHelper.doShare, and the names used for reporting.
     */
    public abstract class ShareItem2 {
        public abstract boolean isAvailable();
        public abstract int getIconRes();
        public abstract int getShareCode();
        // 平台名称
        public abstract String getPlatformName();
        // event名称
        public abstract String getEventName();
        /**
         * Called back from ShareHelper.doShare after the platform call; it reports using the
         * helper's copy made in performShare.
         */
        public void share(){
            reportShare(getEventName(), getOrCreateHelper().mShareData);
            sendToPlatform(getPlatformName(), getOrCreateHelper().mShareData);
        }

        private ShareHelper getOrCreateHelper() {
            if (shareHelper == null) {
                shareHelper = new ShareHelper(getContext());
            }
            return shareHelper;
        }

        /**
         * Each item tests its own bit of this mask. Without a config the result is 0xFF, which
         * sets bits 0x04, 0x08, 0x10 and 0x40, so every item then depends only on its client
         * check.
         */
        public int getShareMode() {
            RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getConfig();
            return remoteConfig != null ? remoteConfig.shareMode : 0xFF;
        }

        /**
         * Registering this item as listener before doShare ties the later share() callback to the
         * clicked item, even though the helper is shared.
         */
        public void performShare(){
            if(shareData == null){
                return;
            }
            ShareHelper shareHelper = getOrCreateHelper();
            shareHelper.setListener(this);
            shareHelper.mShareData = new ShareData();
            shareHelper.mShareData.newsItem = shareData.newsItem;
            shareHelper.mShareData.kkVideosEntity = shareData.kkVideosEntity;
            shareHelper.mShareData.channelId = shareData.channelId;
            shareHelper.mShareData.vid = shareData.vid;
            shareHelper.mShareData.imageWeiXinQQUrls = shareData.imageWeiXinQQUrls;
            shareHelper.mShareData.imageWeiBoQZoneUrls = shareData.imageWeiBoQZoneUrls;

            shareHelper.doShare(getShareCode());
        }



        public void sendToPlatform(String target, ShareData shareData) {
            ShareReporter.reportShareTarget(getContext(), target, shareData);
        }
        /**
         * vid falls back to empty when newsItem, its video channel or its video is null, and
         * algInfo falls back to empty without a video entity. On the two immersive detail pages,
         * the sub-channel field carries the vid instead.
         */
        public void  reportShare(String event, ShareData shareData){
            if(shareData == null){
                return;
            }
            String vid = "";

            if(shareData.newsItem != null && shareData.newsItem.getVideoChannel() != null &&
                    shareData.newsItem.getVideoChannel().getVideo() != null){
                vid = shareData.newsItem.getVideoChannel().getVideo().getVid();

            }
            String algInfo = "";
            if (shareData.kkVideosEntity != null) {
                algInfo = shareData.kkVideosEntity.getAlginfo();
            }
            String subChannnel = VideoPageState.getSubChannel();
            if (TextUtils.equals(VideoPageState.getCurrentPage(), "ImmerseVideodetailPage") ||
                    TextUtils.equals(VideoPageState.getCurrentPage(), "ImmerseAlbumDetailPage")) {
                subChannnel = vid;
            }
            VideoEventReporter.reportClickSixArgs("videoBigCard", "shareBtn", event, vid, algInfo, subChannnel);
        }
    }

    /**
     * Bit 0x08 plus installed WeChat; code 4 goes to shareToFriends.
     */
    public class WeChatCircleShareItem extends ShareItem2 {

        @Override
        public boolean isAvailable() {
            return (getShareMode() & 0x0008) != 0 && WeixinApiHolder.getWxApi().isWXAppInstalled();
        }

        @Override
        public int getIconRes() {
            return R.drawable.share_friends_icon;
        }

        @Override
        public int getShareCode() {
            return 4;
        }

        @Override
        public String getPlatformName() {
            return "wx_circle";
        }

        @Override
        public String getEventName() {
            return "shareToWXcircle";
        }
    }

    /**
     * Bit 0x10 plus installed WeChat; code 3 takes the sendWeiXin branch.
     */
    public class WeChatFriendShareItem extends ShareItem2 {

        @Override
        public boolean isAvailable() {
            return (getShareMode() & 0x0010) != 0 && WeixinApiHolder.getWxApi().isWXAppInstalled();
        }

        @Override
        public int getIconRes() {
            return R.drawable.share_weixin_icon_bigger;
        }

        @Override
        public int getShareCode() {
            return 3;
        }

        @Override
        public String getPlatformName() {
            return "wx_friends";
        }

        @Override
        public String getEventName() {
            return "shareToWXfriend";
        }
    }

    /**
     * Bit 0x40 plus a nonzero QQ client status; code 5 goes to sendMobleQQ.
     */
    public class QQShareItem extends ShareItem2 {

        @Override
        public boolean isAvailable() {
            return (getShareMode() & 0x0040) != 0 && ShareUtils.getQQClientStatus() != 0;
        }

        @Override
        public int getIconRes() {
            return R.drawable.share_qq_icon;
        }

        @Override
        public int getShareCode() {
            return 5;
        }

        @Override
        public String getPlatformName() {
            return "qq";
        }

        @Override
        public String getEventName() {
            return "shareToQQ";
        }
    }

    /**
     * Bit 0x04 with the same QQ client test; code 1 goes to shareToQzone.
     */
    public class QZoneShareItem extends ShareItem2 {

        @Override
        public boolean isAvailable() {
            return (getShareMode() & 0x0004) != 0 && ShareUtils.getQQClientStatus() != 0;
        }

        @Override
        public int getIconRes() {
            return R.drawable.share_qzone_icon;
        }

        @Override
        public int getShareCode() {
            return 1;
        }

        @Override
        public String getPlatformName() {
            return "qq_zone";
        }

        @Override
        public String getEventName() {
            return "shareToQQzone";
        }
    }


}
