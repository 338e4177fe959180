/*
 * A news list row that adds a like, comment and share bar under a text item. bindItem passes the
 * new Item to bindViews before storing it, so bindViews can skip rebinding when the same object
 * comes back; otherwise it fills the comment and like counts and attaches the three click
 * handlers. toggleLike flips the vote in VoteCache, updates the animation, count and colour, and
 * reports the change. The like display is also refreshed from list write-back events and from the
 * sticky DarkModeTitleBarStub event subscribed in initViews. The handlers read the shared item and
 * channel fields.
 */
package app.news.list.bottombar;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.iconfont.view.IconFontView;
import com.tencent.news.model.pojo.DefaultGrayLabel;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ListItemLeftBottomLabel;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.listitem.ListItemHelper;

import androidx.annotation.Nullable;

import report.api.click.ClickReporter;
import app.vote.VoteCache;
import news.listitem.image.callback.ListItemCommonPart;
import app.news.list.item.TextItem;
import app.report2.BossReport;
import app.rx.ActivityBoundAction;
import app.rx.StickyEventBus;
import app.dislike.ShareDialog;
import app.share.ShareImages;
import app.video.detail.darkmode.BossReporter;
import app.video.detail.darkmode.ListItemHelper2;
import app.detail.titlebar.DarkModeTitleBarStub;
import app.videoutil.VideoDetailUtils;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;

/**
 * The bar's views are public fields found once in initViews and reused for every item bound to
 * this row.
 */
public class NewsBottomBarItem extends TextItem {

    public TextView likeCountView;
    public TextView commentCountView;
    public LinearLayout bottomBar;
    public LinearLayout rightView;
    public LinearLayout middleView;
    public LinearLayout leftView;
    public IconFontView commentIcon;
    public LottieAnimationView likeAnimation;

    public Item item;
    public String channel;
    /**
     * 点赞上报时的type字段：为true时是"3"，否则是"4"
     */
    public boolean isVideoType = false;

    public NewsBottomBarItem(Context context) {
        super(context);
        initViews();
    }

    /**
     * Maps isVideoType to the type string passed to both BossReporter calls in toggleLike.
     */
    private String getLikeType() {
        return isVideoType ? "3" : "4";
    }

    /**
     * Parses the raw count, adds add, then formats the sum. For example, "12" with add 1 formats
     * "13". A non-integer string throws NumberFormatException, which is logged, and the count text
     * becomes empty.
     */
    private String formatLikeCount(String likeCount, int add) {
        try {
            return StringUtils.formatCount(String.valueOf(Integer.parseInt(likeCount) + add));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public int getLayoutId() {
        return com.tencent.news.R.layout.news_list_item_text_with_bottom;
    }

    /**
     * The context must be a BaseActivity, because it is cast unchecked. A null dialog from
     * getShareDialog fails the instanceof test, so a fresh ShareDialog is built for this context.
     */
    private void showShareDialog() {
        if (item == null) return;
        ShareDialog shareDialog = ((BaseActivity) context).getShareDialog();
        if (!(shareDialog instanceof ShareDialog))
            shareDialog = new ShareDialog(context);
        shareItem(shareDialog, item);
    }

    /**
     * An item already down-voted in VoteCache cannot be liked: a toast is shown and nothing
     * changes.
     */
    private void toggleLike() {
        if (item == null) return;
        if (VoteCache.isDownVoted(item)) {
            TipsToast2.getInstance().showToast("您已踩过TA，不能再点赞哦~", Toast.LENGTH_SHORT);
            return;
        }

        // A still-running animation is paused first, so the following setProgress or playAnimation
        // starts from a known state.
        if (likeAnimation.isAnimating()) {
            likeAnimation.pauseAnimation();
        }

        // The user's vote is shown as one more than the server's likeInfo, with empty counted as
        // "0". Un-liking shows likeInfo + 0 and liking shows likeInfo + 1, matching bindViews and
        // the sticky handler. For example, likeInfo "7" shows 8 after liking and 7 after
        // un-liking.
        String likeCount = StringUtils.isEmpty(item.likeInfo) ? "0" : item.likeInfo;
        if (VoteCache.isUpVoted(item)) {
            VoteCache.clearVote(item);
            likeAnimation.setProgress(0);
            likeCountView.setText(formatLikeCount(likeCount, 0));
            likeCountView.setTextColor(context.getResources().getColor(R.color.color_646464));
            // 取消投票
            ListItemHelper2.reportEvent("like", item, channel);
            ///////////// For Boss //////////////
            BossReporter.reportCancel(getLikeType(), channel, item, null);
        } else {
            VoteCache.voteUp(item);
            likeAnimation.playAnimation();
            likeCountView.setText(formatLikeCount(likeCount, 1));
            likeCountView.setTextColor(context.getResources().getColor(R.color.color_de1c31));
            // 投票
            ListItemHelper2.reportEventWithReason("like", item, channel, "", "0");
            ///////////// For Boss //////////////
            BossReporter.reportClick(getLikeType(), channel, item, null, "once");
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onDetachedFromWindow(holder);
        // Pairs with the observeSticky subscription made in initViews for the same
        // DarkModeTitleBarStub type.
        StickyEventBus.getInstance().takeSticky(DarkModeTitleBarStub.class);
    }

    /**
     * 接收到事件之后，判断当前点赞的消息是不是对应当前item，如果是，就
     * 更新UI上的点赞文字和图标展示。
     */
    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent writeBackEvent) {
        super.onReceiveWriteBackEvent(writeBackEvent);

        // Only thumb-up events that ListItemHelper matches to this row's item are handled. Both
        // views are null-checked before use.
        if (item != null && ListItemHelper.isThumbUpEvent(writeBackEvent, item)) {
            // Unlike the other paths, the count here comes from VoteCache.getVoteUpCount rather
            // than likeInfo plus the local vote.
            int countNum = VoteCache.getVoteUpCount(item);
            if (likeAnimation != null && likeCountView != null) {
                if (VoteCache.isUpVoted(item)) {
                    likeCountView.setTextColor(context.getResources().getColor(R.color.color_de1c31));
                    likeAnimation.setProgress(1);
                } else {
                    likeCountView.setTextColor(context.getResources().getColor(R.color.color_646464));
                    likeAnimation.setProgress(0);
                }
                likeCountView.setText(StringUtils.formatCount("" + countNum));
            }
        }
    }

    /**
     * 初始化底部bar的View
     */
    public void initViews() {
        // Runs from the constructor, so rootLayout must already be usable once super(context)
        // returns. At that point item is still null.
        likeAnimation = (LottieAnimationView) rootLayout.findViewById(com.tencent.news.R.id.lt_up_view);
        bottomBar = (LinearLayout) rootLayout.findViewById(com.tencent.news.R.id.bottom_bar);
        likeCountView = (TextView) rootLayout.findViewById(com.tencent.news.R.id.bottom_up_num);
        commentIcon = (IconFontView) rootLayout.findViewById(com.tencent.news.R.id.comment_image);
        commentCountView = (TextView) rootLayout.findViewById(com.tencent.news.R.id.bottom_comment_num);
        rightView = (LinearLayout) rootLayout.findViewById(com.tencent.news.R.id.right_view);
        middleView = (LinearLayout) rootLayout.findViewById(com.tencent.news.R.id.middle_view);
        leftView = (LinearLayout) rootLayout.findViewById(com.tencent.news.R.id.left_view);

        // 收到事件时按当前item的点赞状态刷新点赞数和动画
        StickyEventBus.getInstance().observeSticky(DarkModeTitleBarStub.class)
                .subscribe(new ActivityBoundAction<DarkModeTitleBarStub>((BaseActivity) context) {
                    @Override
                    public void execute(DarkModeTitleBarStub state) {
                        // This handler can run before any item is bound; the null check makes such
                        // an event a no-op.
                        if (item!=null) {
                            String likeCount = StringUtils.isEmpty(item.likeInfo) ? "0" : item.likeInfo;
                            if (VoteCache.isUpVoted(item)) {
                                 likeAnimation.setProgress(1);
                                 likeCountView.setText(formatLikeCount(likeCount, 1));
                                 likeCountView.setTextColor(context.getResources().getColor(R.color.color_de1c31));
                             } else {
                                likeAnimation.setProgress(0);
                            likeCountView.setText(formatLikeCount(likeCount, 0));
                         likeCountView.setTextColor(context.getResources().getColor(R.color.color_646464));
                              }
                         }
                    }
                });
    }

    /**
     * The label callback delegates to bindLabel. Whether the count is shown is read from
     * RemoteValuesHelper each time shouldShowCount is asked.
     */
    @Override
    public ListItemCommonPart.LabelCallback getPresenterConfig() {
        return new ListItemCommonPart.LabelCallback() {
            @Override
            public void onBind(ListItemLeftBottomLabel label, Item item, String channelId) {
                bindLabel(label, item, channelId);
            }

            @Override
            public boolean shouldShowCount() {
                return RemoteValuesHelper.getShowCommentLabel();
            }
        };
    }

    /**
     * bindItem stores this.item only after this call, so the comparison is against the previously
     * bound item. Binding the very same object again skips the count refresh and the listener
     * setup.
     */
    private void bindViews(Item item) {
        if (item == this.item)
            return;
        // 设置评论数
        if (!TextUtils.isEmpty(item.getCommentNum())) {
            commentCountView.setText(StringUtils.formatCount(item.getCommentNum()));
        } else {
            commentCountView.setText("");
        }
        // 设置点赞数
        String likeCount = StringUtils.isEmpty(item.likeInfo) ? "0" : item.likeInfo;
        // A likeInfo that is not an integer, for example "abc", lands in the catch: the count is
        // cleared and the animation is reset to unliked.
        try {
            if (VoteCache.isUpVoted(item)) {
                likeAnimation.setProgress(1);
                likeCountView.setText(StringUtils.formatCount(String.valueOf(Integer.parseInt(likeCount) + 1)));
                likeCountView.setTextColor(context.getResources().getColor(R.color.color_de1c31));
            } else {
                likeAnimation.setProgress(0);
                likeCountView.setText(StringUtils.formatCount(String.valueOf(Integer.parseInt(likeCount))));
                likeCountView.setTextColor(context.getResources().getColor(R.color.color_646464));
            }
        } catch (Exception e) {
            e.printStackTrace();
            likeCountView.setText("");
            likeAnimation.setProgress(0);
        }
        // Listeners are replaced on each new bind. toggleLike and showShareDialog read the item
        // field when clicked, not the parameter.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleLike();

                ClickReporter.getInstance().report(view);
            }
        });
        //评论图标点击
        middleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context != null) {
                    // 跳转到文章详情页
                    Intent intent = ListItemHelper.createDetailIntent(context, item, channel, "", 0);
                    if (intent != null && context != null) {
                        context.startActivity(intent);
                    }
                }

                ClickReporter.getInstance().report(view);
            }
        });
        // 分享图标点击
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
                ClickReporter.getInstance().report(view);
            }
        });
    }

    /**
     * super.bindItem runs first, then bindViews compares against the old field value, then the
     * field is updated; reordering the last two would make bindViews always return early.
     */
    @Override
    public void bindItem(Item item, String channel, int position) {
        super.bindItem(item, channel, position);
        bindViews(item);
        this.item = item;
    }

    /**
     * With a null item or label, the label is reset to its default and nothing else is set.
     */
    private void bindLabel(ListItemLeftBottomLabel label, Item item, @Nullable String channelId) {
        if (item == null || label == null) {
            DefaultGrayLabel.reset(label);
            return;
        }

        String word = "";
        // Only the "hobby_user_center" channel, matched case-insensitively, gets the formatted
        // timestamp. For any other channel word stays empty and the label is left as it was.
        if ("hobby_user_center".equalsIgnoreCase(channelId)) {
            word = StringUtils.formatTimestamp(item.timestamp);
        }

        if (!StringUtils.isEmpty(word)) {
            label.setWord(word);
        }
    }

    /**
     * 分享动作
     */
    private void shareItem(ShareDialog dlg, final Item newItem) {
        // The dialog gets two video ids: one from the item's video channel via setVid, and one
        // from VideoDetailUtils.getVid3 via setParams.
        KkVideosEntity kkVideosEntity = newItem.getKkVideosEntity();
        dlg.setVid(newItem.getVideoChannel().getVideo().getVid());
        dlg.setNewsItem(newItem, "");
        final String vid = VideoDetailUtils.getVid3(newItem);

        // With no KkVideosEntity the image path is null, and ShareImages builds the share images
        // from the item alone.
        String path = kkVideosEntity == null ? null : kkVideosEntity.getImageurl();
        String[] shareUrls = ShareImages.buildShareImages(newItem, path);
        // The image lists for both sets of platforms are set only when at least one url was built;
        // otherwise the dialog keeps whatever it already had.
        if (shareUrls != null && shareUrls.length > 0) {
            dlg.setImageWeiXinQQUrls(shareUrls);
            dlg.setImageWeiBoQZoneUrls(shareUrls);
        }
        dlg.setParams(vid, null, newItem, "", channel);
        dlg.setShareDismissListener(new ShareDialog.DismissListener() {
            @Override
            public void OnDlgdismiss(DialogInterface dialog) {
            }
        });

        // Every share result is reported, with the current context's simple class name as the
        // page. intercept always returns false.
        dlg.setShareDlgCallback(new ShareDialog.ShareCallback() {
            @Override
            public void onShareResult(int resultCode, String platform) {
                BossReport.reportNewsShare(context, newItem, "share_from_bottom", platform, context.getClass().getSimpleName(), channel);
            }

            @Override
            public boolean intercept(int resultCode) {
                return false;
            }
        });

        dlg.showShareList(context, 101, rightView);
    }

}
