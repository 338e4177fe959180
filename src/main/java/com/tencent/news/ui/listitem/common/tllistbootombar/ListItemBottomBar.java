/*
 * Shows a vertical bar of comment, share, like and collect actions for one news item and keeps
 * their counts, icons and reporting in step with that item. setData binds an Item, channel and
 * position, which fills the counts and state icons, builds the share payload and registers
 * exposure reporting for each action. Click handlers read mItem when they run, so setData must be
 * called before taps. Like and collect go through the publish check and login first, update the
 * item or VoteCache locally, then post a ListWriteBackEvent on StickyEventBus so other views of
 * the same item can follow.
 */
package com.tencent.news.ui.listitem.common.tllistbootombar;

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
import android.widget.Toast;

import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.pojo.FavorInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.newslist.R;
import com.tencent.news.share.model.ShareData;
import com.tencent.news.ui.listitem.ListItemHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.rx.StickyEventBus;
import app.dislike.DislikeListener;
import app.share.ShareImages;
import app.list.item.ItemHolder;
import app.util.ClickUtils;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.channel.module.ModuleHolder;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.report.ElementReporter.ElementReporterBuilder;
import app.report.api.ElementParamsProvider;
import app.params.ParamsBuilder;
import tips.toast.TipsToast2;
import app.vote.VoteCache;
import report.api.click.ClickReporter;

import rx.functions.Action1;

import java.util.Map;

public class ListItemBottomBar extends LinearLayout{

    public ImageView mCollectIv;
    public ImageView mCommentIcon;
    public TextView mCommentCountTv;
    public ImageView mLikeIv;
    public TextView mLikeNumTv;
    public TextView mCollectTv;
    public ImageView mShareIconIv;
    public TextView mShareCountTv;
    public RelativeLayout mCollectRlt;
    public RelativeLayout mCommentRlt;
    public RelativeLayout mLikeRlt;
    public RelativeLayout mShareRlt;
    public Context mContext;
    /**
     * Item currently bound by setData; every handler acts on whatever this holds when it fires,
     * and canHandle dereferences it without a null check.
     */
    public Item mItem;
    public String mChannel;
    public static String TAG = "ListItemBottomBar";
    /**
     * Rebuilt on each setData and handed to the share dialog on every share click.
     */
    public ShareData mShareData;
    /**
     * Created on the first share click that passes the publish check, then reused for later
     * clicks.
     */
    public DislikeListener mShareDialog;
    /**
     * Only read by the default comment navigation, where it goes into the detail intent.
     */
    public int mPosition;
    /**
     * When set, opening comments is delegated to it instead of launching the detail page.
     */
    public CommentListener mCommentListener;

    public interface CommentListener {
        void onOpenComment();
    }

    public ListItemBottomBar(Context context) {
        super(context);
        init(context);
    }

    public ListItemBottomBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListItemBottomBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this. The layout is inflated with attachToRoot true, so the child
     * views are inside this bar before the findViewById lookups below run.
     */
    public void init(Context context) {
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.list_item_common_bottom_bar, this, true);
        mCommentRlt = (RelativeLayout) findViewById(R.id.common_bottom_bar_comment_rlt);
        mCommentIcon = (ImageView) findViewById(R.id.common_bottom_bar_comment_iv);
        mCommentCountTv = (TextView) findViewById(R.id.common_bottom_bar_comment_num_tv);
        mShareRlt = (RelativeLayout) findViewById(R.id.common_bottom_bar_share_rlt);
        mShareIconIv = (ImageView) findViewById(R.id.common_bottom_bar_share_iv);
        mShareCountTv = (TextView) findViewById(R.id.common_bottom_bar_share_num_tv);
        mLikeRlt = (RelativeLayout) findViewById(R.id.common_bottom_bar_like_rlt);
        mLikeIv = (ImageView) findViewById(R.id.common_bottom_bar_like_iv);
        mLikeNumTv = (TextView) findViewById(R.id.common_bottom_bar_like_tv);
        mCollectRlt = (RelativeLayout) findViewById(R.id.common_bottom_bar_collect_rlt);
        mCollectIv = (ImageView) findViewById(R.id.common_bottom_bar_collect_iv);
        mCollectTv = (TextView) findViewById(R.id.common_bottom_bar_collect_num_tv);
        mCommentRlt.setOnClickListener(mCommentJumpListener);
        initShareListener();
        // Like needs a bound item, a publish-available item and a logged-in user. Without a login,
        // the like is deferred until login succeeds and then applies to the item that was tapped.
        mLikeRlt.setOnClickListener(new ClickUtils.SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (mItem == null) {
                    return;
                }
                if (!canHandle("审核中，还不能点赞哦~")) {
                    return;
                }

                final Item tappedItem = mItem;
                if (!UserInfoManager.getUserInfo().isMainAvailable()) {
                    LoginDispatcher.launchLogin(new AbsLoginSubscriber() {

                        @Override
                        public void onLoginSuccess(String wxUserInfoConfig) {
                            setLikeAnimation(tappedItem, false, false);
                        }
                    });
                } else {
                    setLikeAnimation(mItem, false, false);
                }
            }
        });

        // 收到同一条目的点赞事件且尚未点赞时，模拟点击点赞
        StickyEventBus.getInstance().observe(ItemHolder.class).subscribe(new Action1<ItemHolder>() {
            @Override
            public void call(ItemHolder itemHolder) {
                // Matches by item id rather than by reference, so an event carrying a different
                // Item object for the same id still counts; events with an empty id are ignored.
                if (itemHolder != null && itemHolder.item != null && !StringUtils.isEmpty((CharSequence) itemHolder.item.id)
                        && mItem != null && itemHolder.item.id.equals(mItem.id) && mLikeRlt != null) {
                    // A click on an already-liked item would remove the like, so this check keeps
                    // the event from undoing one. performClick goes through the listener above, so
                    // the publish and login checks still apply.
                    if (!VoteCache.isUpVoted(mItem)) {
                        mLikeRlt.performClick();
                    }
                }
            }
        });

        // Throttled by ClickUtils.throttleClick with an interval argument of 2000; login is
        // requested only when no main user is available, and the favor request starts after login
        // succeeds.
        mCollectRlt.setOnClickListener(ClickUtils.throttleClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItem != null && canHandle("审核中，还不能收藏哦~")) {
                    if (!UserInfoManager.getUserInfo().isMainAvailable()) {
                        LoginDispatcher.launchLogin(new AbsLoginSubscriber() {
                            @Override
                            public void onLoginSuccess(String s) {
                                startFavor();
                            }
                        });
                    } else {
                        startFavor();
                    }
                }
                // Reported on every click, including ones rejected by the null or publish check.
                ClickReporter.getInstance().report(view);
            }
        }, 2000));
    }

    /**
     * Share runs the publish check, lazily creates the dialog, then passes it the current share
     * data, context, icon view, count view and item through a fixed sequence of calls. The value
     * 102 is passed through as is.
     */
    public void initShareListener() {
        mShareRlt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (canHandle("审核中，还不能分享哦~")) {
                    // Reused across clicks, so the dialog always gets the mShareData from the
                    // latest setData.
                    if ( mShareDialog == null ) {
                        mShareDialog = ModuleHolder.getInstance().createShareDialog();
                    }

                    mShareDialog.onShare(mContext, mShareData);
                    mShareDialog.onToggled(false);
                    mShareDialog.onViewClicked(mContext, 102, mShareIconIv);
                    mShareDialog.onContextAttached(mContext);
                    mShareDialog.onTextReport(mContext, mShareCountTv, mItem, "");
                }
                ClickReporter.getInstance().report(view);
            }
        });

    }

    /**
     * Returns the item's publish availability; on false it also shows the given message as a short
     * toast, unless the message is empty.
     */
    public boolean canHandle(String checkMessage) {
        if (! mItem.checkPublishAvailable2()) {
            if (!TextUtils.isEmpty(checkMessage)) {
                TipsToast2.getInstance().showToast(checkMessage, Toast.LENGTH_SHORT);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 数量显示，大于等于一万时格式化显示，不大于0时返回默认值
     */
    public String getTransferNum(int value, String defaultValue) {
        String str = defaultValue;
        if (value >= 10000) {
            str = StringUtils.formatCount(value);
        } else if (value >= 1000) {
            str = value + "";
        } else if (value > 0) {
            str = value + "";
        }
        return str;
    }

    private KkVideosEntity getWelmeMexEntity(Item newsItem) {
        return newsItem == null ? null : newsItem.getKkVideosEntity();
    }

    /**
     * Returns "" rather than null when the item or its play info is missing, so the share data
     * always holds a non-null vid.
     */
    public static String getVideoVid(@Nullable Item newsItem) {
        return (newsItem == null || newsItem.getPlayVideoInfo() == null) ? "" : newsItem.getPlayVideoInfo().getVid();
    }

    /**
     * 设置收藏状态和收藏数
     */
    private void setCollectInfo(Item newsItem) {
        if (newsItem == null) {
            return;
        }
        // State is set before the count so color and icon match the same collect value the label
        // shows.
        setCollectState(newsItem);
        mCollectTv.setText(getTransferNum(newsItem.getCollectCount(), ""));
        setCollectElementInfo(newsItem);
    }

    private void setCollectState(Item newsItem) {

        if (newsItem == null) {
            return;
        }
        // Only a collect value of exactly 1 counts as collected; any other value gets the
        // unselected color and icon.
        boolean isCollected = newsItem.getCollect() == 1;
        if (isCollected) {
            ThemeManager.getInstance().setTextColor(mContext, mCollectTv, R.color.color_de1c31);
            mCollectIv.setBackgroundResource(R.drawable.ic_bottom_bar_collect_select);
        } else {
            ThemeManager.getInstance().setTextColor(mContext, mCollectTv, R.color.color_969ba3);
            mCollectIv.setBackgroundResource(R.drawable.ic_bottom_bar_collect);
        }
    }

    /**
     * 设置点赞数
     */
    private void setLikeInfo(Item newsItem) {
        if (newsItem == null) {
            return;
        }
        // Passing false means the selected icon is shown whenever VoteCache says the item is
        // liked.
        setLikeNum(newsItem, false);
        setLikeElementInfo(newsItem);
    }


    public void setLikeElementInfo(final Item newsItem) {
        // The provider reads VoteCache each time it is asked, so is_up reflects the vote state at
        // that moment rather than at bind time.
        setElementInfo(new Object[]{mLikeRlt}, "em_up", new ElementParamsProvider() {
            @Override
            public Map<String, Object> getElementDynamicParams() {
                return new ParamsBuilder()
                        .put("is_up", VoteCache.isUpVoted(newsItem) ? 1:0)
                        .getParams3();
            }
        });
    }

    private void setShareData(Item newsItem, String channel) {
        if (newsItem == null) {
            return;
        }

        // A fresh object per bind, so a dialog that held the previous payload is not changed by a
        // rebind.
        mShareData = new ShareData();
        KkVideosEntity newsKkVideosEntity = getWelmeMexEntity(newsItem);
        mShareData.kkVideosEntity = newsKkVideosEntity;
        mShareData.newsItem = newsItem;
        mShareData.channelId = channel;
        mShareData.vid = getVideoVid(newsItem);
        // When the item has no KkVideosEntity, null is passed as the extra image URL; the same
        // array is used for both sharing target groups.
        String[] shareImages = ShareImages.buildShareImages(newsItem, newsKkVideosEntity == null ? null : newsKkVideosEntity.getImageurl());
        mShareData.imageWeiXinQQUrls = shareImages;
        mShareData.imageWeiBoQZoneUrls = shareImages;
        setShareNum(newsItem);
        setShareElementInfo();
    }

    private void setShareNum(Item newsItem) {
        if (newsItem == null) {
            return;
        }
        mShareCountTv.setText(getTransferNum(newsItem.getForwardCount(), ""));
    }

    /**
     * A null item is ignored and leaves the previous binding and views in place. mItem and
     * mChannel are set before the helpers run; mPosition is set last and is only read by the
     * comment click.
     */
    public void setData(Item newsItem, String channel, int position) {
        if (newsItem == null) {
            return;
        }
        mItem = newsItem;
        mChannel = channel;
        setLikeInfo(newsItem);
        setCommentInfo(newsItem);
        setShareData(newsItem, channel);
        setCollectInfo(newsItem);
        mPosition = position;

    }

    /**
     * Captures the item and its collect value before the request, so the response updates the item
     * that was tapped even if the bar is rebound meanwhile. Only code 0 changes anything; other
     * codes and errors leave the UI and item as they were.
     */
    private void startFavor() {
        if (mItem == null) {
            TipsToast2.getInstance().showDebugTips("item 为空");
            return;
        }
        final Item favorItem = mItem;
        final int collect = favorItem.getCollect();
        ModuleHolder.getInstance().favorRequest(favorItem, collect)
                .observeOnMain()
                .subscribeOnIo()
                .subscribe(new Action1<FavorInfo>() {
            @Override
            public void call(FavorInfo favorInfo) {
                if (favorInfo.code == 0) {
                    refreshFavorUi(collect, favorItem);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * Without a CommentListener, builds a detail intent with is_comment 1 and page_style 2 in its
     * extras and is_video_playing true; if the helper returns null, nothing is launched. The click
     * is reported either way.
     */
    public OnClickListener mCommentJumpListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mContext != null && canHandle("审核中，还不能评论哦~")) {
                if (mCommentListener != null) {
                    mCommentListener.onOpenComment();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("is_comment", 1);
                    bundle.putInt("page_style", 2);
                    final Intent intent = ListItemHelper.createDetailIntentWithExtras(mContext, mItem, mChannel, mItem.title, mPosition, bundle);
                    if (intent != null) {
                        intent.putExtra("is_video_playing", true);
                        mContext.startActivity(intent);
                    }
                }
            }
            ClickReporter.getInstance().report(view);
        }
    };

    /**
     * Flips the captured state and adjusts the count. Example: state 1 with count 5 gives count 4
     * and collect 0; state 1 with count 0 stays at 0 because of the clamp; state 0 with count 5
     * gives count 6 and collect 1.
     */
    private void refreshFavorUi(int collectState, Item newsItem) {
        boolean isHasCollected = collectState == 1;
        int favorNum = newsItem.getCollectCount();
        if (isHasCollected) {
            favorNum--;
            if (favorNum < 0) {
                favorNum = 0;
            }
        } else {
            favorNum++;
        }
        newsItem.setCollectCount(favorNum);
        newsItem.setCollect(isHasCollected ? 0 : 1);
        // Views are refreshed only if the bar still shows this item, but the write-back event
        // below is posted in either case.
        if (newsItem == mItem) {
            setCollectInfo(newsItem);
        }
        ListWriteBackEvent listWriteBackEvent = ListWriteBackEvent.create(ListWriteBackEvent.ActionType.favor);
        listWriteBackEvent.withTextFlagCount(newsItem.id, newsItem.getCollect() == 1, newsItem.getCollectCount());
        StickyEventBus.getInstance().post(listWriteBackEvent);
    }

    public void setCommentInfo(Item newsItem) {
        if (newsItem == null) {
            return;
        }
        String commentNum="";
        try{
            // Any Throwable while reading or formatting the count leaves the label empty instead
            // of failing the bind.
            commentNum = getTransferNum(newsItem.getCommentCount(), "");
        }catch (Throwable e){

        }
        mCommentCountTv.setText(commentNum);
        setCommentElementInfo();
    }

    public void setCommentElementInfo() {
        setElementInfo(new Object[]{mCommentRlt}, "em_cmt", null);
    }

    public void setShareElementInfo() {
        setElementInfo(new Object[]{mShareRlt}, "em_share", null);
    }

    public void setCollectElementInfo(final Item newsItem) {
        setElementInfo(new Object[]{mCollectRlt}, "em_favor", new ElementParamsProvider() {
            @Override
            public Map<String, Object> getElementDynamicParams() {
                return new ParamsBuilder()
                        .put("is_favor", newsItem.getCollect() == 1 ? 1 : 0)
                        .getParams3();
            }
        });
    }

    /**
     * Registers each view under the same element id with the same provider, which may be null, as
     * it is for comment and share.
     */
    public void setElementInfo(@NonNull Object[] views, String elmId, @Nullable ElementParamsProvider provider) {
        for (Object view : views) {
            new ElementReporterBuilder()
                    .setElement(view, elmId)
                    .putAllParams(provider)
                    .report();
        }
    }

    /**
     * Toggles the like. If the item is not liked, it is marked in VoteCache and likeRequest goes
     * out with false; if it is liked, the vote is cleared and the request goes out with true. The
     * cache changes before the request. noUpdteState true or a null item does nothing, and
     * onlyUpvote stops an already-liked item from being unliked.
     */
    public void setLikeAnimation(Item newsItem, boolean noUpdteState, boolean onlyUpvote) {
        if (noUpdteState) {
            return;
        }
        if (newsItem == null) {
            return;
        }
        if (mLikeIv != null) {
            final boolean isVoted = VoteCache.isUpVoted(newsItem);

            if (onlyUpvote && isVoted) {
                return;
            }
            if (!isVoted) {
                VoteCache.voteUp(newsItem);
                ModuleHolder.getInstance().likeRequest(newsItem, mChannel, false);
            } else {
                VoteCache.clearVote(newsItem);
                ModuleHolder.getInstance().likeRequest(newsItem, mChannel, true);
            }
            // The label is refreshed when nothing is bound or the bar still shows this item; the
            // event below carries newsItem.getUpCount(), not the VoteCache count.
            if (mItem == null || newsItem == mItem) {
                setLikeNum(newsItem, noUpdteState);
            }
            ListWriteBackEvent listWriteBackEvent = ListWriteBackEvent.create(ListWriteBackEvent.ActionType.thumbUpState);
            listWriteBackEvent.withTextAndCount(newsItem.id, newsItem.getUpCount());
            StickyEventBus.getInstance().post(listWriteBackEvent);
        }
    }



    /**
     * The count comes from VoteCache, not from the item. The selected icon and color appear only
     * when the item is liked and noUpdteState is false; any other case resets to the unselected
     * style.
     */
    public void setLikeNum(Item newsItem, boolean noUpdteState) {
        if ((mLikeIv == null)||(mLikeNumTv == null)) {
            return;
        }
        mLikeNumTv.setText(getTransferNum(VoteCache.getVoteUpCount(newsItem), ""));
        if (VoteCache.isUpVoted(newsItem) && !noUpdteState) {
            mLikeIv.setBackgroundResource(R.drawable.ic_bottom_bar_like_select);
            ThemeManager.getInstance().setTextColor(mContext, mLikeNumTv, R.color.color_de1c31);
        } else {
            mLikeIv.setBackgroundResource(R.drawable.ic_bottom_bar_like);
            ThemeManager.getInstance().setTextColor(mContext, mLikeNumTv, R.color.color_969ba3);
        }
    }

    /**
     * Refreshes only the comment count label and its reporting.
     */
    public void setLikeCommontNum(Item newsItem) {
        setCommentInfo(newsItem);
    }

    /**
     * Replacing or clearing this changes what the comment click does from then on.
     */
    public void setOnCommonListener(CommentListener listener) {
        mCommentListener = listener;
    }

}
