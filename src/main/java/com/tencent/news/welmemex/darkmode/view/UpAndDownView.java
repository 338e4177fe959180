/*
 * Renders a like/dislike control for one Item: a like button with a count, and a dislike button
 * that opens a reason popup. State lives in likeState, selected and instantState. restoreState
 * rebuilds that state from VoteCache, and updateViews draws it, jumping animations to their end
 * when instantState is true and playing them otherwise. Taps, setClickLike and the popup callback
 * change the state, record the vote in VoteCache, report it and notify the LikeCallback.
 * postWriteBack posts the shown count as a list write-back event, and each updateViews with an
 * item posts a sticky title-bar stub event.
 */
package com.tencent.news.welmemex.darkmode.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.news.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.pojo.DislikeOption;
import com.tencent.news.model.pojo.Item;

import androidx.annotation.Nullable;

import app.rx.StickyEventBus;
import app.detail.titlebar.DarkModeTitleBarStub;
import app.video.detail.darkmode.BossReporter;
import app.video.detail.darkmode.ListItemHelper2;
import app.vote.VoteCache;
import app.netutil.StringUtils;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 赞,踩 view
 */
public class UpAndDownView extends LinearLayout {

    /**
     * Used for inflation and cast to Activity in showReasonPopup, so the dislike popup needs an
     * Activity context.
     */
    private Context context;

    public LinearLayout llUp;
    private LottieAnimationView likeAnimView;
    private TextView upCountText;

    private LinearLayout llDown;
    private LottieAnimationView dislikeAnimView;
    private TextView downText;

    private LinearLayout llWorthRoot; // 中间容器

    /**
     * Filled by buildReasons just before each popup is shown; reset() clears it.
     */
    private List<String> reasons = new ArrayList<>();

    /**
     * Null until the first dislike tap; each tap replaces it with a new popup.
     */
    private PopupWindow notWorthPopup;

    /**
     * Chooses which branch updateViews draws. Some code sets it to 1 or 2 directly instead of
     * using STATE_LIKED or STATE_DISLIKED.
     */
    private int likeState = 0; // 默认0, 1,2

    /**
     * True once a like or dislike is applied. It makes applyLike return early and keeps the
     * dislike button from reopening the popup.
     */
    private boolean selected = false;

    /**
     * When true, updateViews sets animations to their last frame instead of playing them.
     */
    private boolean instantState = false; // 瞬时状态
    private boolean clickedLike = false;  // 点击赞的时候置为true, 用于写上报
    private Item item; // 关联的 data
    private String channel;
    private String module;

    private LikeCallback likeCallback;

    private String likeInfoKey;
    /**
     * Action types passed to LikeCallback. LIKE_TYPE and DISLIKE_TYPE are also the event types
     * sent to ListItemHelper2.
     */
    public static final String LIKE_TYPE = "like";
    public static final String LIKE_UNSELECT_TYPE = "like_unselect";
    public static final String DISLIKE_TYPE = "dislike";

    public static final int STATE_LIKED = 1;
    public static final int STATE_DISLIKED = 2;

    public UpAndDownView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UpAndDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public UpAndDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Inflates the layout into this view and starts both animations at frame zero. The dislike
     * animation is turned 180 degrees.
     */
    private void initViews() {
        selected = false;

        instantState = false;
        clickedLike = false;
        View v = LayoutInflater.from(context).inflate(R.layout.layout_up_and_down_view, this, true);
        llWorthRoot = v.findViewById(R.id.ll_worth_root);

        llUp = v.findViewById(R.id.ll_up);
        likeAnimView = v.findViewById(R.id.lt_up_view);
        upCountText = v.findViewById(R.id.tv_up);

        llDown = v.findViewById(R.id.ll_down);
        dislikeAnimView = v.findViewById(R.id.lt_down_view);
        downText = v.findViewById(R.id.tv_down);

        likeAnimView.setProgress(0);
        dislikeAnimView.setProgress(0);
        dislikeAnimView.setRotation(180);
        bindClickListeners();
    }

    public PopupWindow getNotWorthPopup() {
        return notWorthPopup;
    }

    /**
     * A null item is ignored and the old item stays. A different item goes through refresh, which
     * also clears the click flags. The same instance only re-reads VoteCache and redraws, so
     * channel and module keep their earlier values.
     */
    public void setItem(Item item, String channel, String module) {
        if (item == null) {
            return;
        }
        if (item != this.item) {
            this.item = item;
            this.channel = channel;
            this.module = module;
            refresh();
        } else {
            restoreState(); // 还原之前的状态
            updateViews();
        }
    }

    /**
     * Clears selected and clickedLike, then rebuilds the state from VoteCache. Does nothing
     * without an item.
     */
    public void refresh() {
        if (item == null) {
            return;
        }
        selected = false;
        clickedLike = false;
        restoreState();

        updateViews();
    }

    /**
     * Only clears likeState and the reasons; the views keep their look until the next updateViews.
     */
    public void reset() {
        likeState = 0;
        reasons.clear();
    }

    public void dismissPopup() {
        if (notWorthPopup != null && notWorthPopup.isShowing()) {
            notWorthPopup.dismiss();
        }
    }

    /**
     * The down vote is checked first, so an item cached both ways shows as disliked. Any cached
     * vote sets instantState, so the finished frame is shown instead of replaying the animation.
     */
    private void restoreState() {
        if (item == null) {
            instantState = false;
            selected = false;
            likeState = 0;
            return;
        }

        if (VoteCache.isDownVoted(item)) {
            instantState = true;
            selected = true;
            likeState = STATE_DISLIKED;
        } else {
            if (VoteCache.isUpVoted(item)) {
                instantState = true;
                // A cached up vote shows the server count plus one: likeInfo "9" gives
                // formatCount("10"). If parsing or formatting throws, the text falls back to "1".
                String likeInfo = StringUtils.isEmpty(item.likeInfo) ? "0" : item.likeInfo;
                try {
                    upCountText.setText(StringUtils.formatCount(String.valueOf(Integer.parseInt(likeInfo) + 1)));
                } catch (Exception e) {
                    upCountText.setText("1");
                }
                selected = true;
                likeState = STATE_LIKED;
            } else {
                instantState = false;
                selected = false;
                likeState = 0;
            }
        }
    }

    /**
     * Without an item it returns before drawing, so no title-bar event is posted either.
     */
    private void updateViews() {
        if (item == null) {
            return;
        }

        if (likeState == STATE_LIKED) {
            // Overwrites the count with the plain number likeInfo + 1, for example "41" becomes
            // "42". postWriteBack relies on this plain integer, because it parses the text back.
            // Unparsable likeInfo keeps the text already shown.
            String likeInfo = StringUtils.isEmpty(item.likeInfo) ? "0" : item.likeInfo;
            try {
                int likeNumber = Integer.parseInt(likeInfo) + 1;
                upCountText.setText(String.valueOf(likeNumber));
            } catch (NumberFormatException e) {
            }

            // A cached or programmatic like jumps to the last frame; a fresh tap plays the
            // animation.
            if (instantState) {
                likeAnimView.setProgress(1);
            } else {
                likeAnimView.playAnimation();
            }
            upCountText.setSelected(true);
            setBackground(true);

            // Clears the other button so only one side looks selected.
            downText.setSelected(false);
            dislikeAnimView.setProgress(0);
        } else if (likeState == STATE_DISLIKED) {
            if (instantState) {
                dislikeAnimView.setProgress(1);
            } else {
                dislikeAnimView.playAnimation();
            }
            upCountText.setSelected(false);
            setBackground(false);

            downText.setSelected(true);
            likeAnimView.setProgress(0);
        } else {
            // Neutral state: running animations are paused before both icons are rewound to frame
            // zero.
            if (likeAnimView.isAnimating()) {
                likeAnimView.pauseAnimation();
            }
            if (dislikeAnimView.isAnimating()) {
                dislikeAnimView.pauseAnimation();
            }
            likeAnimView.setProgress(0);
            dislikeAnimView.setProgress(0);
            downText.setSelected(false);
            upCountText.setSelected(false);
            setBackground(false);

            // A null or "0" likeInfo shows the placeholder text. Otherwise the formatted count is
            // shown, and if formatting throws, the placeholder is shown again. postWriteBack reads
            // the placeholder as zero.
            String likeInfo = item.likeInfo;
            likeInfo = likeInfo == null ? "0" : likeInfo;
            if (likeInfo.equals("0")) {
                upCountText.setText("值得一看");
            } else {
                try {
                    String text = StringUtils.formatCount(likeInfo);
                    upCountText.setText(text);
                } catch (Throwable e) {
                    upCountText.setText("值得一看");
                }
            }
        }
        // Posted on every redraw that has an item, in all three states.
        StickyEventBus.getInstance().postSticky(new DarkModeTitleBarStub());
    }

    /**
     * Copies the non-empty names from ListItemHelper2 into reasons. If none remain, one built-in
     * reason is added, so the popup never gets an empty list.
     */
    private void buildReasons() {
        reasons.clear();

        List<String> reasonsFromIds = getDefaultReasons();
        if (reasonsFromIds != null && reasonsFromIds.size() > 0) {
            for (int i = 0; i < reasonsFromIds.size(); i++) {
                if (!StringUtils.isEmpty(reasonsFromIds.get(i))) {
                    reasons.add(reasonsFromIds.get(i));
                }
            }
        }

        if (reasons.size() == 0) {
            reasons.add("文章质量差");
        }
    }

    private List<String> getDefaultReasons() {
        return ListItemHelper2.getDislikeReasonNames();
    }

    /**
     * 绑定点赞， 点踩按钮点击事件回调
     */
    private void bindClickListeners() {
        // A tap is ignored while disliked. When liked and an item is set, the tap cancels the
        // like: it draws neutral, clears the cached vote, reports the cancel and sends
        // LIKE_UNSELECT_TYPE. Otherwise the tap runs a fresh, animated like.
        llUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (likeState != STATE_DISLIKED) {
                    if (likeState == STATE_LIKED && item != null) { // 再次点击，取消点赞
                        likeState = 0;
                        selected = false;

                        updateViews();
                        if (VoteCache.isUpVoted(item)) {
                            VoteCache.clearVote(item);
                        }

                        BossReporter.reportCancel(module, channel, item, null);
                        ListItemHelper2.reportEvent(LIKE_TYPE, item, channel);
                        if (likeCallback != null) {
                            likeCallback.onLikeAction(LIKE_UNSELECT_TYPE, clickedLike);
                        }

                        // After a cancel the text may be the placeholder. In that case a count of
                        // zero is posted.
                        postWriteBack(); // 写回新的点赞数
                    } else {
                        if (item != null) {
                            BossReporter.reportClick(module, channel, item, null, "once"); // 点赞上报
                        }

                        // A tap is animated and is not a programmatic like, so both flags are
                        // cleared before applyLike.
                        instantState = false;
                        clickedLike = false;
                        applyLike();

                        postWriteBack(); // 写回新的点赞数
                    }
                }
                // Every tap is reported to ClickReporter, even an ignored one.
                ClickReporter.getInstance().report(v);
            }
        });
        llDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // selected is also true after a like, so the popup opens only in the neutral
                // state.
                if (!selected) {
                    showReasonPopup(v);
                }
                ClickReporter.getInstance().report(v);
            }
        });
    }

    /**
     * Only the like state gets the red background; dislike and neutral share the white one.
     */
    private void setBackground(boolean isLike) {
        int bg = isLike ? R.drawable.up_down_bg_red : R.drawable.up_down_bg_white;
        llWorthRoot.setBackgroundResource(bg);
    }

    /**
     * Returns at once when a vote is already applied. Otherwise it runs, in order: set state,
     * redraw, report, cache the up vote, then notify the callback.
     */
    private void applyLike() {
        if (selected) {
            return;
        }
        selected = true;
        likeState = 1;

        updateViews();

        reportLike();// 上报赞结果
        if (item != null) {
            VoteCache.voteUp(item);
        }

        if (likeCallback != null) {
            likeCallback.onLikeAction(LIKE_TYPE, clickedLike);
        }
    }

    /**
     * Overrides View.isSelected to return the vote flag rather than the view's own selected state.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * Programmatic like that does nothing when already liked or disliked. It sets clickedLike and
     * instantState, so the like appears without animation and the report carries click flag "1".
     * Unlike a tap, it posts no write-back.
     */
    public void setClickLike() {
        if (likeState == STATE_DISLIKED) {
            return;
        }
        if (likeState == 1) {
            return;
        }
        clickedLike = true;
        instantState = true;

        applyLike();
    }

    /**
     * 显示点踩原因弹框
     */
    private void showReasonPopup(View pointer) {

        final NotWorthLookReasonView notInterestView = new NotWorthLookReasonView(context);

        // Focusable popup spanning the full width, stored in the field so dismissPopup and
        // getNotWorthPopup can reach it.
        notWorthPopup = new PopupWindow(notInterestView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

        notInterestView.setOnReasonSelectedCallback(new NotWorthLookReasonView.ReasonSelectedCallback() {
            @Override
            public void onReasonsSelected(List<String> reasons, List<Integer> reasonIds) {
                // On a chosen reason it sends DISLIKE_TYPE, draws the disliked state with
                // animation, caches the down vote and reports the reasons. It then dismisses the
                // popup, which runs the dismiss listener.
                clickedLike = false;
                if (likeCallback != null) {
                    likeCallback.onLikeAction(DISLIKE_TYPE, clickedLike);
                }
                selected = true;

                instantState = false; // 设置后复位
                likeState = 2;

                updateViews();
                if (item != null) {
                    VoteCache.voteDown(item);
                }
                // 上报
                sendDislike(reasons, module);
                notWorthPopup.dismiss();
            }
        });

        buildReasons();
        // Unspecified measure specs give the popup's natural height before the reasons are set.
        notInterestView.measure(0, 0);
        int popupHeight = notInterestView.getMeasuredHeight();
        notInterestView.setData(reasons);
        int wrappedHeight = notInterestView.getWrappedHeight();
        int v2Height = notInterestView.getContainerHeight();

        final int[] parentAt = new int[2];
        notWorthPopup.setBackgroundDrawable(new BitmapDrawable());
        // 弹框宽度占满屏幕，高度自适应获取
        pointer.getLocationOnScreen(parentAt);
        // The popup opens above the button when its screen y covers the base plus wrapped height;
        // for example, y 900 with heights 500 and 300 opens above. After switching to the upward
        // layout, the view is measured again and its top placed at y − newHeight − wrapped +
        // container height.
        if (parentAt[1] >= popupHeight + wrappedHeight) {
            notInterestView.setUpOrDownPosition(true);
            notInterestView.measure(0, 0);
            int newPopupHeight = notInterestView.getMeasuredHeight();
            // A finishing Activity gets no popup. This return also skips the window dimming and
            // the dismiss listener.
            if (((Activity) context).isFinishing()) {
                return;
            }
            notWorthPopup.showAtLocation(pointer, Gravity.NO_GRAVITY, 0, parentAt[1] - newPopupHeight - wrappedHeight + v2Height);
        } else {
            notInterestView.setUpOrDownPosition(false);
            if (((Activity) context).isFinishing()) {
                return;
            }
            // Below the button: the popup's top sits at the button's bottom edge.
            notWorthPopup.showAtLocation(pointer, Gravity.NO_GRAVITY, 0, parentAt[1] + pointer.getMeasuredHeight());
        }
        // Dims the whole window to 0.7 alpha while the popup is open; the dismiss listener
        // restores 1.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 0.7f;
        ((Activity) context).getWindow().setAttributes(lp);
        notWorthPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(lp);

                // If the popup closes without a reason being chosen, the unchanged state is
                // redrawn.
                if (!selected) {
                    updateViews();
                }
            }
        });
    }

    /**
     * 传递基本点踩信息
     *
     * @param reason      选择的点踩原因
     * @param moduleValue 概情参数
     */
    private void sendDislike(final List<String> reason, String moduleValue) {
        // Maps the chosen reason texts to DislikeOption objects; with no reasons, optionsList
        // stays null. Nothing is reported without an item.
        List<DislikeOption> optionsList = null;
        if (reason != null && reason.size() > 0) {
            optionsList = ListItemHelper2.matchDislikeOptions(reason);
        }
        if (item != null) {
            ListItemHelper2.reportEventWithOptions(DISLIKE_TYPE, item, channel, "将减少类似内容推荐", optionsList, moduleValue);
        }
    }

    // 回写点赞数
    public void postWriteBack() {
        // Reads the count back from upCountText: the placeholder means 0, and any other text must
        // parse as a plain integer. Text that does not parse, or a null item, raises an exception
        // that is only logged, and no event is posted.
        if (upCountText != null && !StringUtils.isEmpty(upCountText.getText().toString().trim())) {
            try {
                String countText = upCountText.getText().toString().trim();
                int likeInfo = "值得一看".equals(countText) ? 0 : Integer.parseInt(countText);
                ListWriteBackEvent event = ListWriteBackEvent.create(ListWriteBackEvent.ActionType.thumbUpState);
                event.withTextAndCount(item.getId(), likeInfo);
                StickyEventBus.getInstance().post(event);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnLikeOrDislikeCallback(LikeCallback likeCallback) {
        this.likeCallback = likeCallback;
    }

    /**
     * Receives LIKE_TYPE, LIKE_UNSELECT_TYPE or DISLIKE_TYPE, together with the current
     * clickedLike flag.
     */
    public interface LikeCallback {
        void onLikeAction(String type, boolean isClickedLike);
    }

    /**
     * 上报赞
     */
    private void reportLike() {
        // Click flag "1" marks a like from setClickLike. The recommendation text is sent only with
        // the first tapped like per key, with one key for article type "1000000" and one for all
        // others. markRecommended then records the key, so later likes send an empty reason.
        String clickFlag = clickedLike ? "1" : "0";
        if (item != null) {
            String key = "1000000".equals(item.getArticletype()) ? "special_id_normal_article_type" : "special_id_video_article_type";
            // 判断是否已经推荐过了，如果推荐过了，就不再重复推荐
            boolean isShared = VoteCache.isRecommended(key);
            String reason = "";
            if (!clickedLike && !isShared) {
                if ("1000000".equals(item.getArticletype())) {
                    reason = "已推荐，文章将被更多人看到";
                } else {
                    reason = "已推荐，视频将被更多人看到";
                }
                VoteCache.markRecommended(key);
            }
            ListItemHelper2.reportEventWithReason(LIKE_TYPE, item, channel, reason, clickFlag); // 上报赞
        }
    }

}
