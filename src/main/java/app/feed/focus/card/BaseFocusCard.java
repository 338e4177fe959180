/*
 * Base class for follow cards, holding the shared view, bound item, focus presenter, share data,
 * channel id and page type. Its refresh syncs the focus button and layoutParam.focusBtnVisible
 * with focusState. It then calls notifyFocusListener, the onPostRefresh hook and reLayout, in that
 * order. hideWithFade fades the focus button out and then runs refresh again.
 */
package app.feed.focus.card;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.share.model.ShareData;
import com.tencent.news.ui.listitem.common.focus.CommonUserView;
import com.tencent.news.ui.view.CustomFocusBtn;

import app.news.core.video.focus.FocusClickListener;

// 关注卡片基类
public abstract class BaseFocusCard implements FocusCard {
    public CommonUserView userView;
    public Item currentItem;
    public FocusClickListener focusState;
    public ShareData shareData;
    /**
     * Channel id used until a subclass's bind assigns the real one, and the follow-timeline check
     * in refresh compares against it.
     */
    public String channelId = "hobby_recommend";
    public String pageType = "";

    public BaseFocusCard() {
    }

    public BaseFocusCard(CommonUserView userView) {
        this.userView = userView;
    }

    @Override
    public void refresh() {
        if (userView == null) return;

        // The button is first made visible, and the focused branch below hides it again.
        if (userView!=null && userView.mFocusBtn != null) {
            userView.mFocusBtn.setVisibility(View.VISIBLE);
        }

        // Example: with a focused presenter, channelId "news_news_follow" and pageType "timeline",
        // the layout flag becomes false; any other channel or page sets it true.
        if (focusState != null && focusState.isFocused()) {
            userView.mFocusBtn.setVisibility(View.GONE);
            if (userView.layoutParam != null) {
                // 关注频道的时间线页面不显示关注按钮
                if (("news_show_follow".equals(channelId) || "news_news_follow".equals(channelId))
                        && "timeline".equals(pageType)) {
                    userView.layoutParam.focusBtnVisible = false;
                } else {
                    userView.layoutParam.focusBtnVisible = true;
                }
            }
        } else {
            if (userView.layoutParam != null) {
                userView.layoutParam.focusBtnVisible = true;
            }
            userView.mFocusBtn.setVisibility(View.VISIBLE);
            userView.mFocusBtn.setClickable(true);
            userView.mFocusBtn.setEnabled(true);
        }
        // notifyFocusListener reads the focusBtnVisible flag set just above, and reLayout runs
        // last so it sees the final visibility.
        notifyFocusListener();
        onPostRefresh();
        userView.reLayout();
    }

    /**
     * Hook that subclasses can override; it runs after the focus state sync and before reLayout.
     */
    public void onPostRefresh() {

    }

    @Override
    public void updateItem(Item newsItem) {
        if (userView != null && userView.mShareIv != null && userView.mContext == null) {
        }
    }


    public void notifyFocusListener() {
        // onDismiss fires only when the layout allows the focus button and a presenter has been
        // built.
        if (userView.layoutParam != null && userView.layoutParam.focusBtnVisible && focusState != null) {
            focusState.onDismiss();
        }
    }

    public void hideWithFade(final CustomFocusBtn focusBtn) {
        // Animates alpha from 1 to 0 over 200 ms.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(focusBtn, "alpha", 1.0f, 0f);
        translationX.setDuration(200);
        translationX.start();
        translationX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restoring alpha keeps the button opaque when it is shown again, and end and
                // cancel share this path, so refresh runs either way.
                focusBtn.setAlpha(1.0f);
                focusBtn.setVisibility(View.GONE);
                refreshAfterHide();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                focusBtn.setAlpha(1.0f);
                focusBtn.setVisibility(View.GONE);
                refreshAfterHide();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void refreshAfterHide() {
        refresh();
    }
}
