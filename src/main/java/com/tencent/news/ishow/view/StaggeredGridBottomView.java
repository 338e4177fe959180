/*
 * Bottom strip of a staggered-grid card with an avatar, a nickname and a like control. setItemData
 * stores the Item and channel id, which the click listeners read when tapped. It loads the Lottie
 * like animation once per view, shows the like count and state from VoteCache, and takes the
 * avatar and name from the first topic tag for article type "5" (hiding the like row) or from the
 * guest data otherwise. Avatar or name taps open a detail page for type "5" and the guest page
 * otherwise. Like taps on the row launch login first when the main account is unavailable, then
 * call doLike.
 */
package com.tencent.news.ishow.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.news.R;
import com.tencent.news.config.WeiBoStatus;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.vote.VoteCache;
import app.list.item.MediaDataHelper;
import app.list.item.GuestUtils;
import app.util.CollectionUtils2;
import app.util.ClickUtils;
import app.util.ViewUtils;
import tips.toast.TipsToast2;
import app.device.ItemLikeHandleHelper;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import g.p.e0.d2.login.AbsLoginSubscriber;
import report.api.click.ClickReporter;

/**
 * 瀑布流bottom部分 包括 头像、昵称、点赞
 */
public class StaggeredGridBottomView extends RelativeLayout {
    public Context context;
    public RoundedAsyncImageView mediaIcon;
    public TextView mediaTitle;

    public LinearLayout upRootLayout;
    public LottieAnimationView upAnimView;
    public TextView upNumView;
    public ImageView likeIcon;

    /**
     * Set by setLottieView, so setItemData loads the animation only once per view instance.
     */
    public boolean animationLoaded = false;

    public Item itemData;
    public String channelId;

    public StaggeredGridBottomView(Context context) {
        this(context, null);
    }

    public StaggeredGridBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StaggeredGridBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.staggered_grid_item_bottom_layout, this, true);
        mediaIcon = (RoundedAsyncImageView) findViewById(R.id.om_media_icon);
        mediaTitle = (TextView) findViewById(R.id.om_media_title);
        upRootLayout = (LinearLayout) findViewById(R.id.up_root_llt);
        upAnimView = (LottieAnimationView) findViewById(R.id.lt_up_view);
        upNumView = (TextView) findViewById(R.id.bottom_up_num);
        likeIcon = (ImageView) findViewById(R.id.bottom_like_iv);

        upRootLayout.setOnClickListener(new ClickUtils.SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // With no main account, doLike runs only from the login success callback; with
                // one, it runs immediately.
                if (!UserInfoManager.getUserInfo().isMainAvailable()) {
                    LoginDispatcher.launchLogin(new AbsLoginSubscriber() {
                        @Override
                        public void onLoginSuccess(String intentType) {
                            doLike(false);
                        }
                    });
                } else {
                    doLike(false);
                }
            }
        });
    }

    public void setItemData(Item itemData, String channelId, int position) {
        this.itemData = itemData;
        this.channelId = channelId;

        // The fields are overwritten even for a null item, but the views keep whatever the
        // previous item showed.
        if (this.itemData == null) {
            return;
        }
        if (!animationLoaded) {
            setLottieView("animation/zan_worth_read.json");
        }
        // The false argument shows the like state with the static icon rather than by moving the
        // animation's progress.
        setLikeBtnText(false);
        upAnimView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                doLike(false);
                ClickReporter.getInstance().reportClick(view);
            }
        });

        String avatarUrl = "";
        String nickName = "";
        // For type "5" the like row is hidden and the avatar and name come from the first tag;
        // with no tag, both stay empty.
        if ("5".equals(itemData.getArticletype())) {
            ViewUtils.setVisibility(upRootLayout, View.GONE);
            TopicItem topic = CollectionUtils2.get(itemData.getTags(), 0);
            if (topic != null) {
                avatarUrl = topic.getTopicHeadIcon();
                nickName = topic.getTpname();
            }
        } else {
            ViewUtils.setVisibility(upRootLayout, View.VISIBLE);
            avatarUrl = MediaDataHelper.getAvatarUrl(this.itemData);
            nickName = GuestUtils.getGuestNickName(itemData);
        }

        MediaDataHelper.loadAvatar(mediaIcon, avatarUrl, true);
        MediaDataHelper.setIconCorner(mediaIcon, true);
        ViewUtils.setText(mediaTitle, nickName);
        // An empty nickname hides the title view instead of showing blank text.
        ViewUtils.setVisibility(mediaTitle, TextUtils.isEmpty(nickName) ? GONE : VISIBLE);

        mediaIcon.setOnClickListener(clickListener);
        mediaTitle.setOnClickListener(clickListener);
    }

    /**
     * Field initialisers run before the constructor body, so this listener exists before
     * setItemData attaches it. It reads itemData and channelId at click time and reports every
     * click, even one with no item.
     */
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemData != null && context != null) {
                if ("5".equals(itemData.getArticletype())) {
                    Intent intent = ListItemHelper.createDetailIntent(context, itemData, channelId, "", 0);
                    context.startActivity(intent);
                } else {
                    GuestInfo guestInfo = GuestUtils.getGuestFromItem(itemData);
                    if (guestInfo != null) {
                        Bundle bundle = new Bundle();
                        // The channel id goes both into the bundle under this key and to
                        // openGuestPage as an argument.
                        bundle.putString("com.tencent_news_detail_chlid", channelId);
                        MediaDataHelper.openGuestPage(context, guestInfo, channelId, "om_enjoyshow", bundle);
                    }
                }
            }
            ClickReporter.getInstance().reportClick(v);
        }
    };


    public void setLikeBtnText(boolean withAnimation) {
        if (upNumView == null) {
            return;
        }

        // A count of 0 shows empty text; for example, 12 shows "12".
        int upNum = VoteCache.getVoteUpCount(itemData);
        if (upNum != 0) {
            upNumView.setText("" + upNum);
        } else {
            upNumView.setText("");
        }
        // withAnimation chooses between Lottie progress (1 when voted, 0 when not) and the static
        // like drawable; only one of the two is updated.
        if (VoteCache.isUpVoted(itemData)) {
            upNumView.setTextColor(context.getResources().getColor(R.color.color_de1c31));
            if (withAnimation) {
                upAnimView.setProgress(1);
            } else {
                likeIcon.setBackgroundResource(R.drawable.ic_bottom_bar_like_select);
            }
        } else {
            upNumView.setTextColor(context.getResources().getColor(R.color.text_color_979797));
            if (withAnimation) {
                upAnimView.setProgress(0);
            } else {
                likeIcon.setBackgroundResource(R.drawable.ic_bottom_bar_like);
            }
        }
    }

    public void setLottieView(String path) {
        if (upAnimView != null) {
            this.upAnimView.setScale(0.5f);
            upAnimView.setAnimation(path);
            animationLoaded = true;
        }
    }

    /**
     * The parameter chooses between playing the animation and switching the static icon; every
     * call shown here passes false.
     */
    private void doLike(boolean shouldShowToast) {
        if (itemData == null) {
            return;
        }
        // Items that are not yet publishable get a toast naming the upload state: failed, in
        // progress or under review. They return before any vote change.
        if (!itemData.checkPublishAvailable()) {
            String toast;
            if (itemData.weiboStatus == WeiBoStatus.NOT_AUDITED_SEND_FAIL.getValue()) {
                toast = "上传失败，还不能点赞哦～";
            } else if (itemData.weiboStatus == WeiBoStatus.NOT_AUDITED_SENDING.getValue()) {
                toast = "上传中，还不能点赞哦～";
            } else {
                toast = "审核中，还不能点赞哦～";
            }
            TipsToast2.getInstance().showToast(toast, 0);
            return;
        }

        // The icon and colour flip according to the VoteCache state read before the click is
        // handled, and only then is handleLikeClick called with the count view.
        if (!VoteCache.isUpVoted(itemData)) {
            if (shouldShowToast) {
                upAnimView.playAnimation();
            } else {
                likeIcon.setBackgroundResource(R.drawable.ic_bottom_bar_like_select);
            }
            upNumView.setTextColor(context.getResources().getColor(R.color.color_de1c31));
        } else {
            upNumView.setTextColor(context.getResources().getColor(R.color.text_color_979797));
            if (shouldShowToast) {
                if (upAnimView.isAnimating()) {
                    upAnimView.pauseAnimation();
                }
                upAnimView.setProgress(0);
            } else {
                likeIcon.setBackgroundResource(R.drawable.ic_bottom_bar_like);
            }
        }
        ItemLikeHandleHelper.handleLikeClick(itemData, upNumView, channelId, false);
    }
}
