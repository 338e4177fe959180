/*
 * Right-corner entry that shows one icon image with a red-dot badge. The base constructor inflates
 * the image layout and, through bindListeners, subscribes to ShowRedDotEvent. setEntranceInfo
 * picks the icon source and sets the money-tree flag, which the event handler reads to decide
 * whether the dot may show. The subscription is dropped on detach and rebuilt on reattach.
 */
package com.tencent.news.ui.redpacket.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.ui.redpacket.HomeRightEntranceInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.article.meta.ShowRedDotEvent;
import app.article.meta.RedDotManager;
import app.log.upload.UploadLog;
import app.player.tips.SubscriptionHolder;
import app.rx.StickyEventBus;
import app.user.session.UserInfoManager;
import channel.bar.skin.ChannelBarSkinPicMgr;
import rx.Subscription;
import rx.functions.Action1;

public class HomeRightCornerImg extends BaseHomeRightCornerView {

    /**
     * Placeholder and fallback drawable for the icon URL load in setEntranceInfo.
     */
    public int defaultImageRes = R.drawable.bg_timeline_staggered_default_image;
    /**
     * 是否是摇钱树
     */
    public boolean moneyTree = false;

    public RoundedAsyncImageView moneyTreeImage;

    public ImageView redDotImage;

    private Subscription redDotSubscription;

    public HomeRightCornerImg(@NonNull Context context) {
        super(context);
    }

    public HomeRightCornerImg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeRightCornerImg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_home_right_corner_img;
    }

    public void setEntranceInfo(HomeRightEntranceInfo info) {
        if (info == null) {
            return;
        }
        // Recomputed on every call; the red-dot handler shows the badge only while this is true.
        moneyTree = "摇钱树".equals(info.getName());
        if ("publish".equals(info.getType())) {
            //是发布入口，则使用本地资源
            defaultImageRes = R.drawable.is_show_publish_icon;
        }
        // A skin icon is used only when the channel bar skin is shown and a drawable exists for
        // the entry's skin type; otherwise the icon URL loads with defaultImageRes as fallback.
        Drawable drawable = ChannelBarSkinPicMgr.getTabIcon(info.getSkinType(), "");
        if (ChannelBarSkinPicMgr.getIns().isBarSkinShown() && drawable != null) {
            moneyTreeImage.setImageDrawable(drawable);
        } else {
            moneyTreeImage.setUrl(info.getIcon(), ImageType.SMALL_IMAGE, defaultImageRes);
        }
    }


    @Override
    public void inflateLayout() {
        super.inflateLayout();
        moneyTreeImage = contentView.findViewById(R.id.rocking_money_tree);
        redDotImage = contentView.findViewById(R.id.rocking_money_tree_red);
    }

    @Override
    public void bindListeners() {
        // Runs from the base constructor and again from onAttachedToWindow; each call replaces
        // redDotSubscription with a new one.
        redDotSubscription = StickyEventBus.getInstance().observeSticky(ShowRedDotEvent.class)
                .subscribe(new Action1<ShowRedDotEvent>() {
                    @Override
                    public void call(ShowRedDotEvent event) {
                        UploadLog.logDebug("[HomeChannelContentView]", "收到ShowRedDotEvent");
                        // Missing main user info hides the dot whatever the count, before the
                        // money-tree check is made.
                        if (!UserInfoManager.getUserInfo().isMainAvailable() && redDotImage != null) {
                            redDotImage.setVisibility(View.GONE);
                            return;
                        }
                        // Entries that are not the money tree leave the dot untouched; for the
                        // money tree, redDotCount 3 shows it and 0 hides it.
                        if (moneyTree && redDotImage != null) {
                            redDotImage.setVisibility(RedDotManager.redDotCount > 0 ?
                                    View.VISIBLE : View.GONE);
                        }

                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinds only when a subscription exists and reports itself unsubscribed, as after
        // onDetachedFromWindow, so the first attach keeps the one made in the constructor.
        if (redDotSubscription != null && redDotSubscription.isUnsubscribed()) {
            bindListeners();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SubscriptionHolder.unsubscribe(redDotSubscription);
    }
}
