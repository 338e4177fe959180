/*
 * Specialises the share dialog for a video list: it adds a not-interested entry, handles up and
 * down votes, and forwards dislike, vote and favor events to callbacks set by the list cell.
 * showShareList records popType before the dialog is shown, and makeAlertBtnList and
 * canAddDoodlePic branch on it. Id 40 records a dislike, while ids 44 and 45 go through
 * handleVoteClick, which asks for login when no user key exists and then runs applyVote. applyVote
 * reads VoteCache to choose between cancelling an up vote, refusing a vote after a down vote, or
 * recording a new vote, and keeps the item's count strings and stored like counts in step.
 */
package app.share.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.tencent.R;
import com.tencent.news.welmemex.videotab.KkChannelListItemView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.Share;
import com.tencent.news.model.pojo.kk.KkVideosEntity;

import app.media.player.ItemKeyUtil;
import app.prefs.AppPreferences;
import app.report2.ItemReporter;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.dislike.ShareDialog;
import app.dislike.SnapshotProvider;
import app.thread.TaskDispatcher;
import app.user.session.LoginDispatcher;
import tips.toast.TipsToast2;
import g.p.e0.videopage.LikeHelper;
import app.video.report2.VideoEventReporter;
import app.video.report2.VideoPageState;
import video.store.DislikeChannelStore;
import app.vote.VoteCache;

public class WelmeMexShareDialog extends ShareDialog {

    /**
     * Values compared against popType: the second type gets the not-interested entry and the third
     * blocks doodle pictures.
     */
    public static final int POP_TYPE_KK_FIRST = 0x78;
    public static final int POP_TYPE_KK_SECOND = 0x82;
    public static final int POP_TYPE_KK_THIRD = 0x8c;
    public KkChannelListItemView.ChannelCallback channelCallback;
    public KkChannelListItemView.VoteCallback voteCallback;
    public FavorListener favorListener;

    public WelmeMexShareDialog(Context aContext) {
        super(aContext);
    }

    @Override
    public void doYourShareHere(final int id) {
        switch (id) {
            case 40:

                // Dismissing first also clears favorListener through the dismiss override below.
                dismiss();


                if (channelCallback != null) {
                    channelCallback.onDislike();
                }

                // Items matched by isSpecialItem are disliked by their whole channel; any other
                // item is disliked by its own id.
                if (isSpecialItem(mShareData.newsItem)) {
                    DislikeChannelStore.addDislikeChannel(mShareData.newsItem.getChlid());
                } else {

                    AppPreferences.addDislikedId(mShareData.newsItem.getId());
                }
                String chlid = mShareData.channelId;
                // Falls back to the item's channel when the share data's channel id is null or
                // empty.
                if (chlid == null || chlid.length() == 0)
                    chlid = mShareData.newsItem.getChlid();

                TaskDispatcher.submitRequest(ItemReporter.stickRequest("delete", mShareData.newsItem, chlid, false,
                        "不喜欢", "3", "不喜欢"), null);
                VideoEventReporter.reportUninterest("moreToolsLayer",
                        mShareData.newsItem, mShareData.kkVideosEntity);
                break;
            case 44:
                handleVoteClick("1", voteCallback);
                // The dialog is dismissed right away; on the login path the vote itself runs only
                // later, from onLoginSuccess.
                dismiss();
                break;
            case 45:
                handleVoteClick("-1", voteCallback);
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The favor listener is dropped on every dismiss, so setFavorListener must be called again
        // before each showing that should report favor changes.
        favorListener = null;
    }

    /**
     * Applies one vote tag, "1" for up or "-1" for down, to the shared item. Returns early for a
     * null item. Any exception, such as a count string that does not parse as an integer, is
     * swallowed and the remaining steps are skipped.
     */
    private void applyVote(String avotetag, KkChannelListItemView.VoteCallback callback) {
        final Item item = mShareData.newsItem;
        if (item == null) {
            return;
        }
        try {
            boolean votedup = VoteCache.isUpVoted(item);
            boolean voteddown = VoteCache.isDownVoted(item);

            // Any tag cancels an existing up vote: a count of "12" becomes 11, which is stored and
            // the like record removed. Nothing happens here when voteUpNum is null.
            if (votedup == true) { //已经赞过，取消
                if (item.voteUpNum != null) {
                    int likeNum = Integer.valueOf(item.voteUpNum.trim()) - 1;
                    item.voteUpNum = likeNum + "";
                    AppPreferences.saveLikeCount(getArticleId(), true, likeNum);
                    AppPreferences.removeLikeRecord(getArticleId());
                    reportLike();
                    if (callback != null) {
                        callback.onVoteCanceled();
                    }
                }
            } else if (voteddown == true) {//已经踩过
                // A down vote is final: only the tip is shown, and neither the cache nor the
                // counts change.
                TipsToast2.getInstance().showTips("你已经踩过");
            } else {

                if ("1".equals(avotetag)) {//赞操作

                    if (item.voteUpNum != null) {
                        // For example "12 " trims to 12 and becomes "13", which updateVoteNum then
                        // reconciles with the stored count.
                        int likeNum = Integer.valueOf(item.voteUpNum.trim()) + 1;
                        item.voteUpNum = likeNum + "";
                        updateVoteNum(item, item.voteUpNum);
                    }
                    if (callback != null) {
                        callback.onVotedUp();
                    }
                } else if ("-1".equals(avotetag)) {//踩操作

                    if (item.voteDownNum != null) {
                        int likeNum = Integer.valueOf(item.voteDownNum.trim()) + 1;
                        item.voteDownNum = likeNum + "";
                    }
                    TipsToast2.getInstance().showTips("已踩");
                    //thumbsDown
                    VideoEventReporter.reportButtonClick("dislikeBtn", item
                            , mShareData.kkVideosEntity, "selected", VideoPageState.getSubChannel());
                }

                // The cache is updated and the vote reported even when the count string was null.
                if ("1".equals(avotetag) && mShareData != null && mShareData.newsItem != null) {
                    VoteCache.voteUp(mShareData.newsItem);
                } else if ("-1".equals(avotetag) && mShareData != null) {
                    VoteCache.voteDown(mShareData.newsItem);
                }
                reportVote(avotetag);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void makeAlertBtnList() {
        // Only the second type builds its own list: the share row when sharing is allowed, then
        // the not-interested entry, then the function row. Every other type uses the inherited
        // list.
        if (popType == POP_TYPE_KK_SECOND) {
            if (!isDisableShare()) {
                addBtnList(getLine1ShareIds());
            }
            addNotInterestedButton();
            addBtnList(getLine2ShareIds());

        } else if (popType == POP_TYPE_KK_THIRD) {
            super.makeAlertBtnList();
        } else {

            super.makeAlertBtnList();
        }
    }

    private void addNotInterestedButton() {
        groupList.add(new Share(40, "不感兴趣", R.string.xwnot_interested));
    }

    private void addLikeButton() {
        final Item item = mShareData.newsItem;
        if (item == null || !"0".equals(item.disableDeclare)) {
            return;
        }
        boolean votedup = VoteCache.isUpVoted(item);
        boolean voteddown = VoteCache.isDownVoted(item);

        if (votedup) {
            groupList.add(new Share(44, "已顶", R.string.xwliked, com.tencent.news.R.color
                    .share_liked_color, com.tencent.news.R.dimen.share_like_text_size));

        } else if (voteddown) {
            groupList.add(new Share(44, "顶", R.string.xwliked, com.tencent.news.R.color
                    .share_iconfont_color, com.tencent.news.R.dimen.share_like_text_size));

        } else {

            groupList.add(new Share(44, "顶", R.string.xwliked, com.tencent.news.R.color
                    .share_iconfont_color, com.tencent.news.R.dimen.share_like_text_size));
        }
        updateLikeCounts();
    }

    /**
     * Key under which like counts and like records are stored in preferences.
     */
    private String getArticleId() {
        return ItemKeyUtil.buildItemKey(mShareData.newsItem);
    }

    private void updateLikeCounts() {
        final Item item = mShareData.newsItem;
        if (item == null) {
            return;
        }
        for (Share share : groupList) {
            if (share.getId() == 44) {
                if (!"0".equals(item.likeInfo) && !TextUtils.isEmpty(item.likeInfo)) {
                    share.setShareName(item.likeInfo);
                }
            } else if (share.getId() == 45) {
                if (!"0".equals(item.voteDownNum) && !TextUtils.isEmpty(item.voteDownNum)) {
                    share.setShareName(item.voteDownNum);
                }
            }
        }
        if (dlg != null) {
            dlg.setVoteInfo(item.likeInfo, item.voteDownNum);
        }
    }

    private void reportLike() {
        // Reports the undo of a like with true as the last flag, where reportVote passes false.
        TaskDispatcher.submitRequest(ItemReporter.undoRequest("like"
                , mShareData.newsItem, mShareData.channelId, true), null);
    }

    @Override
    public void showShareList(Context ctx, final int i, View targetView, SnapshotProvider listener) {
        // popType is stored before delegating so the inherited showing already sees the new type.
        popType = i;
        super.showShareList(ctx, i, targetView, listener);
    }

    @Override
    public boolean canAddDoodlePic() {
        // Third-type dialogs never allow a doodle picture, whatever super decides.
        return super.canAddDoodlePic() && popType != POP_TYPE_KK_THIRD;
    }

    public void setVideoEntity(KkVideosEntity entity) {
        mShareData.kkVideosEntity = entity;
    }

    public void setFavorListener(FavorListener listener) {
        favorListener = listener;
    }

    public interface FavorListener {
        void onFavorChanged(boolean isFavor, Item item);
    }

    public void setChannelCallback(KkChannelListItemView.ChannelCallback cb) {
        channelCallback = cb;
    }

    public void setVoteCallback(KkChannelListItemView.VoteCallback callback) {
        voteCallback = callback;
    }

    /**
     * A like callback of the list cell: a vote up and a cancelled vote both toggle its like.
     */
    public void setLikeCallback(final KkChannelListItemView.LikeActionListener callback) {
        setVoteCallback(new KkChannelListItemView.VoteCallback() {
            @Override
            public void onVotedUp() {
                callback.onLike();
            }

            @Override
            public void onVoteCanceled() {
                callback.onLike();
            }
        });
    }

    @Override
    public void unRegister() {
        super.unRegister();
        setChannelCallback(null);
        setVoteCallback(null);
    }

    public static boolean isSpecialItem(Item item) {
        if (item == null)
            return false;
        // Matches an id with the fixed prefix shown, or article type "222"; a null item is never
        // special.
        return item.getId().startsWith("22222222") || "222".equals(item.getArticletype());
    }


    @Override
    public void favor(boolean favor) {
        super.favor(favor);
        // The listener gets the new favor state after super has handled it.
        if (favorListener != null) {
            favorListener.onFavorChanged(favor, mShareData.newsItem);
        }
    }

    private void handleVoteClick(final String avotetag, final KkChannelListItemView.VoteCallback callback) {
        String uk = ItemKeyUtil.getUserKey();
        // An empty user key starts the login flow, and the vote is applied only from its
        // onLoginSuccess; otherwise it is applied at once.
        if (TextUtils.isEmpty(uk)) {
            LoginDispatcher.startLogin(new LoginDispatcher.LoginRequest(new AbsLoginSubscriber() {

                @Override
                public void onLoginSuccess(String userKey) {
                    WelmeMexShareDialog.this.applyVote(avotetag, callback);
                }
            })
                    .setIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .setContext(getCtx())
                    .setBossFrom("praise_video")
            );
        } else {
            WelmeMexShareDialog.this.applyVote(avotetag, callback);
        }
    }

    private void reportVote(final String avotetag) {

        final Item item = mShareData.newsItem;
        // Maps "1" to "like", "-1" to "dislike" and any other tag to an empty label.
        String reportinfo = "1".equals(avotetag) ? "like"
                : "-1".equals(avotetag) ? "dislike" : "";
        TaskDispatcher.submitRequest(ItemReporter.undoRequest(reportinfo, item, mShareData.channelId, false), null);
    }

    /**
     * Keeps the stored like count from going down, then takes the displayed count from LikeHelper.
     * Returns early for a null item or a null or empty count.
     */
    private void updateVoteNum(Item item, String zcount) {
        if (item == null || zcount == null || zcount.length() == 0) {
            return;
        }
        int currentNum = 0;
        try {
            currentNum = Integer.valueOf(zcount);
        } catch (Throwable e) {
            // An unparsable count is logged and compared below as 0.
            e.printStackTrace();
        }

        int savedNum = AppPreferences.getSavedLikeCount(getArticleId(), true);
        // Example: a current count of 13 with 10 stored saves 13; with 15 stored, 15 is kept.
        if (currentNum > savedNum) {
            AppPreferences.saveLikeCount(getArticleId(), true, currentNum);
        }
        int finalNum = LikeHelper.getLikeCount(item, getArticleId());
        // The item's count string becomes whatever LikeHelper returns, which need not equal
        // currentNum.
        item.voteUpNum = String.valueOf(finalNum);
    }
}
