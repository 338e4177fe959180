/*
 * A news-list item view that adds a like, comment and share bar under a single-image item.
 * bindItem fills the comment count, like count and like state from the item and VoteCache, and
 * wires the three click areas. Because the item field is assigned only after bindItemData runs,
 * that method can tell a new item from a re-bind of the same one. Likes change through VoteCache,
 * and write-back events and sticky DarkModeTitleBarStub events repaint the like state from that
 * cache. The middle area opens a detail screen and the right area opens a share dialog filled from
 * the item's video and images.
 */
package app.news.list.bottombar;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import app.news.list.item.BaseNewsListItemView;
import app.netutil.StringUtils;
import app.report2.BossReport;
import app.dislike.ShareDialog;
import app.rx.ActivityBoundAction;
import app.rx.StickyEventBus;
import app.vote.VoteCache;
import app.video.detail.darkmode.BossReporter;
import app.video.detail.darkmode.ListItemHelper2;
import app.detail.titlebar.DarkModeTitleBarStub;
import app.videoutil.VideoDetailUtils;
import app.share.ShareImages;
import news.listitem.image.callback.ListItemCommonPart;
import report.api.click.ClickReporter;
import tips.toast.TipsToast2;

public class ListBottomBar extends BaseNewsListItemView {
    /**
     * Last bound item; null until the first bindItem, and every click handler, event handler and
     * the sticky observer return early or do nothing while it is null.
     */
    public Item item;
    public boolean isFromDetail;
    public LottieAnimationView likeAnim;
    public LinearLayout bottomBar;
    public TextView upNumView;
    public IconFontView commentImage;
    public TextView commentNumView;
    public LinearLayout rightView;
    public LinearLayout middleView;
    public LinearLayout leftView;
    /**
     * Passed unchanged to the detail intent, every like and share report, and the share dialog's
     * params.
     */
    public String channel7;

    public ListBottomBar(Context context, boolean isFromDetail, String channel7) {
        super(context);

        this.isFromDetail = isFromDetail;
        this.channel7 = channel7;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onDetachedFromWindow(holder);

        // Consumes the pending DarkModeTitleBarStub sticky event from the bus when this view
        // leaves the window.
        StickyEventBus.getInstance().takeSticky(DarkModeTitleBarStub.class);
    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        super.onReceiveWriteBackEvent(event);

        // Only thumb-up write-backs that ListItemHelper matches to this view's item are handled;
        // other events just reach the superclass.
        if (item != null && ListItemHelper.isThumbUpEvent(event, item)) {
            int num = VoteCache.getVoteUpCount(item);
            // The views are null until initViews runs, so an early event is ignored rather than
            // crashing.
            if(likeAnim != null && upNumView != null) {
                if (VoteCache.isUpVoted(item)) {
                    upNumView.setTextColor(context.getResources().getColor(R.color.color_de1c31));
                    likeAnim.setProgress(1);
                } else {
                    upNumView.setTextColor(context.getResources().getColor(R.color.color_646464));
                    likeAnim.setProgress(0);
                }
                // Unlike the other refresh paths, the count here is VoteCache's own up-vote count,
                // shown without adding a delta to likeInfo.
                upNumView.setText(StringUtils.formatCount("" + num));
            }
        }
    }


    @Override
    public void initViews() {
        super.initViews();

        // rootLayout is available here only because super.initViews ran first.
        likeAnim = rootLayout.findViewById(com.tencent.news.R.id.lt_up_view);

        bottomBar = rootLayout.findViewById(com.tencent.news.R.id.bottom_bar);
        upNumView = rootLayout.findViewById(com.tencent.news.R.id.bottom_up_num);
        commentImage = rootLayout.findViewById(com.tencent.news.R.id.comment_image);
        commentNumView = rootLayout.findViewById(com.tencent.news.R.id.bottom_comment_num);
        rightView = rootLayout.findViewById(com.tencent.news.R.id.right_view);
        middleView = rootLayout.findViewById(com.tencent.news.R.id.middle_view);
        leftView = rootLayout.findViewById(com.tencent.news.R.id.left_view);

        // Refresh the like state whenever the sticky event is posted
        StickyEventBus.getInstance()
                .observeSticky(DarkModeTitleBarStub.class)
                .subscribe(new ActivityBoundAction<DarkModeTitleBarStub>((BaseActivity) context){
                    @Override
                    public void execute(DarkModeTitleBarStub stub) {
                        // Uses likeInfo plus a delta of 1 when up-voted, so likeInfo "12" shows
                        // formatCount("13"); a non-numeric likeInfo leaves the count text empty.
                        if (item != null) {
                            String likeNum = "0";
                            if (!StringUtils.isEmpty(item.likeInfo)) {
                                likeNum = item.likeInfo;
                            }

                            if (VoteCache.isUpVoted(item)) {
                                likeAnim.setProgress(1);
                                upNumView.setText(formatLikeCount(likeNum, 1));
                                upNumView.setTextColor(context.getResources().getColor(R.color.color_de1c31));
                            } else {
                                likeAnim.setProgress(0);
                                upNumView.setText(formatLikeCount(likeNum, 0));
                                upNumView.setTextColor(context.getResources().getColor(R.color.color_646464));
                            }
                        }
                    }
                });
    }

    /**
     * ListBottomBar.this.item still holds the previously bound item here, so re-binding the same
     * item skips everything and keeps the old texts and listeners.
     */
    private void bindItemData(Item item) {
        if (item != ListBottomBar.this.item) {
            // An empty comment count clears the text.
            if(!TextUtils.isEmpty(item.getCommentNum())) {
                commentNumView.setText(StringUtils.formatCount(item.getCommentNum()));
            } else {
                commentNumView.setText("");
            }

            String likeNum = "0";
            if (!StringUtils.isEmpty(item.likeInfo)) {
                likeNum = item.likeInfo;
            }

            // Integer.parseInt throws on a non-numeric likeInfo; the catch then blanks the count
            // and shows the un-liked animation frame.
            try {
                if (VoteCache.isUpVoted(item)) {
                    likeAnim.setProgress(1);
                    // Same rule as formatLikeCount: the shown count is likeInfo plus one when this
                    // user has up-voted.
                    upNumView.setText(StringUtils.formatCount(String.valueOf(Integer.parseInt(likeNum) + 1)));
                    upNumView.setTextColor(context.getResources().getColor(R.color.color_de1c31));
                } else {
                    likeAnim.setProgress(0);
                    upNumView.setText(StringUtils.formatCount(String.valueOf(Integer.parseInt(likeNum))));
                    upNumView.setTextColor(context.getResources().getColor(R.color.color_646464));
                }
            }catch (Exception e) {
                e.printStackTrace();
                upNumView.setText("");
                likeAnim.setProgress(0);
            }

            // toggleLike and showShareDialog read the item field at click time, while the middle
            // listener captures the item passed to this method.
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleLike();
                    ClickReporter.getInstance().report(v);
                }
            });


            middleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(context != null) {
                        // The detail intent gets channel7, an empty string and 0; nothing starts
                        // if it comes back null.
                        Intent intent = ListItemHelper.createDetailIntent(context, item, channel7, "", 0);
                        if(intent != null && context != null) {
                            context.startActivity(intent);
                        }
                    }
                    ClickReporter.getInstance().report(v);
                }
            });

            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialog();
                    ClickReporter.getInstance().report(v);
                }
            });

        }
    }

    @Override
    public void bindItem(Item item, String pageName, int position) {
        super.bindItem(item, pageName, position);

        // Must run before the assignment below so its identity check compares against the old
        // item.
        bindItemData(item);

        this.item = item;

    }

    @Override
    public int getLayoutId() {
        return com.tencent.news.R.layout.news_list_item_single_image2_with_bottom_bar;
    }

    /**
     * Each call returns a new callback from provideLabelCallback.
     */
    @Override
    public ListItemCommonPart.LabelCallback getPresenterConfig() {
        return provideLabelCallback();
    }

    @Override
    public ListItemCommonPart.LabelCallback provideLabelCallback() {
        return new ListItemCommonPart.LabelCallback() {
            @Override
            public void onBind(ListItemLeftBottomLabel label, Item item, String channel) {
                setBottomLabel(label, item, channel);
            }

            @Override
            public boolean shouldShowCount() {
                // Whether the count is shown follows a remote value, not anything in this view.
                return RemoteValuesHelper.getShowCommentLabel();
            }
        };
    }

    private void setBottomLabel(final ListItemLeftBottomLabel bottomLabel, Item item, @Nullable String channel) {
        // A missing item or label goes to DefaultGrayLabel.reset and no word is set.
        if (item == null || bottomLabel == null) {
            DefaultGrayLabel.reset(bottomLabel);
            return;
        }
        String showLabelStr = "";
        // equalsIgnoreCase on the literal returns false for a null channel, so only the
        // "hobby_user_center" channel, in any letter case, gets a timestamp word; other channels
        // leave the label as it was.
        if ("hobby_user_center".equalsIgnoreCase(channel)) {
            showLabelStr = StringUtils.formatTimestamp(item.timestamp);
        }
        if (!StringUtils.isEmpty(showLabelStr)) {
            bottomLabel.setWord(showLabelStr);
        }
    }

    private void toggleLike() {
        if (item == null) {
            return;
        }
        // A down-voted item cannot be liked: a toast is shown and nothing in the cache, the view
        // or the reports changes.
        if (VoteCache.isDownVoted(item)) {
            TipsToast2.getInstance().showToast("您已踩过TA，不能再点赞哦~", 0);
            return;
        }

        // Stops a running animation so the setProgress or replay below starts from a known state.
        if (likeAnim.isAnimating()) {
            likeAnim.pauseAnimation();
        }

        String likeNum = "0";
        if (!StringUtils.isEmpty(item.likeInfo)) {
            likeNum = item.likeInfo;
        }

        // Undo path: clears the vote, jumps the animation to its start and shows likeInfo without
        // the extra one.
        if (VoteCache.isUpVoted(item)) {
            VoteCache.clearVote(item);
            likeAnim.setProgress(0);

            upNumView.setText(formatLikeCount(likeNum, 0));
            upNumView.setTextColor(context.getResources().getColor(R.color.color_646464));

            ListItemHelper2.reportEvent("like", item, channel7);

            BossReporter.reportCancel(getLikeType(), channel7, item, null);

        } else {
            // Like path: records the vote, then plays the animation instead of jumping to the end
            // frame, and shows likeInfo plus one.
            VoteCache.voteUp(item);
            likeAnim.playAnimation();
            upNumView.setText(formatLikeCount(likeNum, 1));
            upNumView.setTextColor(context.getResources().getColor(R.color.color_de1c31));
            ListItemHelper2.reportEventWithReason("like", item, channel7, "", "0");

            BossReporter.reportClick(getLikeType(), channel7, item, null, "once");
        }
    }

    /**
     * The value depends only on isFromDetail, which the constructor sets.
     */
    private String getLikeType() {
        return isFromDetail ? "3" : "4";
    }

    /**
     * Adds delta to the parsed likeInfo before formatting: "12" with delta 1 gives
     * formatCount("13"), and a non-numeric value gives "".
     */
    private String formatLikeCount(String likeNum, int delta) {
        try {
            return StringUtils.formatCount(String.valueOf(Integer.parseInt(likeNum) + delta));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }
    }

    private void showShareDialog() {
        if (item == null) {
            return;
        }

        // The context must be a BaseActivity. A null result fails the instanceof test, so a new
        // dialog is built in its place.
        ShareDialog dialog = ((BaseActivity)context).getShareDialog();
        if (!(dialog instanceof ShareDialog)) {
            dialog = new ShareDialog(context);
        }

        showShare(dialog, item);
    }


    private void showShare(final ShareDialog share, final Item item) {
        KkVideosEntity kkVideosEntity = item.getKkVideosEntity();
        // The chained getters expect the item to carry a video channel with a video.
        share.setVid(item.getVideoChannel().getVideo().getVid());
        share.setNewsItem(item, "");

        String videoVid = VideoDetailUtils.getVid3(item);
        // Image URLs come from the item and, when present, the entity's image URL; both platform
        // groups get the same array, and only when it is non-empty.
        String[] imageUrlMap = ShareImages.buildShareImages(item, kkVideosEntity != null ? kkVideosEntity.getImageurl() : null);
        if (imageUrlMap != null && imageUrlMap.length > 0) {
            share.setImageWeiXinQQUrls(imageUrlMap);
            share.setImageWeiBoQZoneUrls(imageUrlMap);
        }

        share.setParams(videoVid, null, item, "", channel7);
        share.setShareDismissListener(new ShareDialog.DismissListener() {
            @Override
            public void OnDlgdismiss(DialogInterface dialog) {
            }
        });

        share.setShareDlgCallback(new ShareDialog.ShareCallback() {

            @Override
            public void onShareResult(int pos, String resultCode) {
                // Each share result is reported with the "share_from_bottom" source, the result
                // code, the activity's simple class name and channel7.
                BossReport.reportNewsShare(context, item, "share_from_bottom",
                        resultCode, context.getClass().getSimpleName(), channel7);
            }

            @Override
            public boolean intercept(int position) {
                // Returns false for every position, so no position is intercepted.
                return false;
            }
        });

        //弹出分享按钮
        share.showShareList(context, 101, rightView);
    }
}
