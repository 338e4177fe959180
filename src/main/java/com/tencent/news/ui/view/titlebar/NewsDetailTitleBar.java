/*
 * Runs a scroll-driven article header that swaps between the plain title text, an om title row
 * (icon, name, optional focus button) and an optional answer-count row. Callers pass a scroll
 * progress from 0 to 1 to updateTitleByProgress, setBackgroundAlpha, updateBtnAlphaByProgress and
 * updateBottomLineAlpha, which turn it into alphas, offsets and button drawables. The om row's
 * state is kept in omShown and pendingOmShow: while isReferenceBackVisible() is true a show
 * request is parked in pendingOmShow, and onTitleBarVisible(false) or setIsCommentPage(false)
 * replays it. The row views exist only after setOmTitleInfo or setAnswerCountTitle has created
 * them, so the show methods do nothing before that.
 */
package com.tencent.news.ui.view.titlebar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.fresco.drawee.generic.RoundingParams;
import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.system.Application;
import com.tencent.news.ui.view.CustomFocusBtn;

import app.list.item.ItemFixtures;
import app.cp.focus.CpFocusBtnHolder;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;
import app.report2.BossReport;

public class NewsDetailTitleBar extends TitleBarType2 {
  public static final int ANIMATION_DURATION_MS = 250;
  public static final float MID_PROGRESS = 0.5f;
  /**
   * Horizontal slide distance in pixels used by updateTitleByProgress for both the om row and the
   * title text.
   */
  public static final int OM_TRANSLATE_X = DeviceConfig.dpToPx(35);
  /**
   * Vertical start offset for both fade-in animations: at fraction 0 the row sits this far below
   * its place, and it reaches 0 at the end.
   */
  public static final int OM_TRANSLATE_Y = DeviceConfig.dpToPx(10);
  public View answerCountView;
  /**
   * Set by animateAnswerCountIn and cleared only by finishAnimating, so it stays true after the
   * animation itself has ended.
   */
  public boolean animating;
  /**
   * While true, onTitleBarVisible leaves a pending om show parked.
   */
  public boolean isCommentPage;
  public View omTitleView;
  /**
   * Records a show request made while the reference back view was visible; dismissOmTitle and
   * onTitleBarVisible clear it.
   */
  public boolean pendingOmShow;
  public CustomFocusBtn omFocusBtn;
  /**
   * Logical om state, separate from view visibility: hideOmTitle hides the views but keeps this
   * true, so updateTitleByProgress can reveal the row again when scrolling back.
   */
  public boolean omShown;
  /**
   * False until inflateLayout; until then setBackgroundAlpha starts from full opacity and
   * updateBottomLineAlpha keeps the divider transparent.
   */
  public boolean titleReady;
  /**
   * Chooses the background alpha curve and turns the button cross-fade on.
   */
  public boolean hasBanner;
  public static final float HALF_PROGRESS = 0.5f;
  /**
   * Progress below which updateBtnAlphaByProgress keeps the buttons fully opaque.
   */
  public static final float ALPHA_FADE_START = 0.1f;
  public static final float ALPHA_TAIL_START = 0.9f;
  /**
   * While true showOmTitle returns at once; inflateLayout resets it to false.
   */
  public boolean omBlocked;

  public NewsDetailTitleBar(Context paramContext) {
    super(paramContext);
  }

  public NewsDetailTitleBar(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
  }

  public NewsDetailTitleBar(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
    super(paramContext, paramAttributeSet, paramInt);
  }

  /**
   * Clips the image into a circle with a 1 dp border in the focus-icon border colour; a null view
   * or hierarchy is skipped.
   */
  public static void setIconCircleStyle(RoundedAsyncImageView paramRoundedAsyncImageView) {
    if ((paramRoundedAsyncImageView != null) && (paramRoundedAsyncImageView.getHierarchy() != null)) {
      paramRoundedAsyncImageView.getHierarchy().setRoundingParams(RoundingParams.asCircle().setBorder(Application.getInstance().getResources().getColor(R.color.focus_item_icon_border_color), DeviceConfig.dpToPx(1)));
    }
  }

  /**
   * A titleTextColor of zero or less leaves the answer-count text colour as it is.
   */
  private void applyAnswerCountStyle(Context paramContext) {
    if ((this.answerCountView != null) && (this.titleTextColor > 0)) {
      TextView localTextView = (TextView)this.answerCountView.findViewById(R.id.answer_count_title_text);
      ThemeManager.getInstance().setTextColor(paramContext, localTextView, this.titleTextColor);
    }
  }

  private void applyOmTitleStyle(Context paramContext) {
    if ((this.omTitleView != null) && (this.titleTextColor > 0)) {
      TextView localTextView = (TextView)this.omTitleView.findViewById(R.id.om_title_text);
      ThemeManager.getInstance().setTextColor(paramContext, localTextView, this.titleTextColor);
    }
  }

  /**
   * Visibility value 8 is GONE, so the call is skipped when the row is already gone.
   */
  private void hideAnswerCount() {
    if ((this.answerCountView != null) && (this.answerCountView.getVisibility() != 8)) {
      this.answerCountView.setVisibility(View.GONE);
    }
  }

  /**
   * The om row and its focus button always get the same alpha, and the two translate setters below
   * do the same, so both move as one.
   */
  public void setOmTitleLayoutAlpha(float paramFloat) {
    if (this.omTitleView != null) {
      this.omTitleView.setAlpha(paramFloat);
    }
    if (this.omFocusBtn != null) {
      this.omFocusBtn.setAlpha(paramFloat);
    }
  }

  public void setOmTitleLayoutTranslateX(float paramFloat) {
    if (this.omTitleView != null) {
      this.omTitleView.setTranslationX(paramFloat);
    }
    if (this.omFocusBtn != null) {
      this.omFocusBtn.setTranslationX(paramFloat);
    }
  }

  public void setOmTitleLayoutTranslateY(float paramFloat) {
    if (this.omTitleView != null) {
      this.omTitleView.setTranslationY(paramFloat);
    }
    if (this.omFocusBtn != null) {
      this.omFocusBtn.setTranslationY(paramFloat);
    }
  }

  private void showAnswerCount() {
    if ((this.answerCountView != null) && (this.answerCountView.getVisibility() != 0)) {
      this.answerCountView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Over 250 ms the row rises from OM_TRANSLATE_Y to 0 while its alpha goes from 0 to 1; at
   * fraction 0.4 it sits at 0.6 × OM_TRANSLATE_Y with alpha 0.4. Does nothing until
   * setAnswerCountTitle has created the row.
   */
  public void animateAnswerCountIn() {
    if (this.answerCountView != null) {
      this.animating = true;
      ValueAnimator localValueAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F}).setDuration(250L);
      localValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator paramAnonymousValueAnimator) {
          NewsDetailTitleBar.this.answerCountView.setTranslationY(NewsDetailTitleBar.OM_TRANSLATE_Y * (1.0F - paramAnonymousValueAnimator.getAnimatedFraction()));
          NewsDetailTitleBar.this.answerCountView.setAlpha(paramAnonymousValueAnimator.getAnimatedFraction());
        }
      });
      localValueAnimator.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationCancel(Animator paramAnonymousAnimator) {
        }

        @Override
        public void onAnimationEnd(Animator paramAnonymousAnimator) {
        }

        @Override
        public void onAnimationRepeat(Animator paramAnonymousAnimator) {
        }

        @Override
        public void onAnimationStart(Animator paramAnonymousAnimator) {
          // The row becomes visible only once the animator has started, so it appears from the
          // first animated frame.
          NewsDetailTitleBar.this.showAnswerCount();
        }
      });
      localValueAnimator.start();
      // The title text is hidden so it does not overlap the answer-count row.
      hideTitleText();
    }
  }

  /**
   * After the base styling, the om title and answer-count text get the same titleTextColor.
   */
  @Override
  public void applyStyle() {
    super.applyStyle();
    applyOmTitleStyle(this.context);
    applyAnswerCountStyle(this.context);
  }

  public void applyThemeByNightMode() {
    if (ThemeManager.getInstance().isNightMode()) {
      setBlackTheme();
      return;
    }
    setWhiteTheme();
  }

  /**
   * Removes a queued hideBackRunnable so it cannot run later, then hides the back-app button right
   * away.
   */
  public void cancelPendingUpdate() {
    removeCallbacks(this.hideBackRunnable);
    hideBackAppBtn();
  }

  /**
   * Clearing pendingOmShow as well stops a deferred show from reappearing after dismissal.
   */
  public void dismissOmTitle() {
    if (!this.omShown) {
      return;
    }
    this.omShown = false;
    this.pendingOmShow = false;
    hideOmTitle();
    showTitleText();
  }

  /**
   * Width -1 is MATCH_PARENT, so the title spans the centre area and its text is centred; the
   * parent must use LinearLayout params or the cast throws.
   */
  public void fillTitleWidth() {
    if (this.titleView != null) {
      LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)this.titleView.getLayoutParams();
      if (localLayoutParams != null) {
        localLayoutParams.width = -1;
        this.titleView.setGravity(Gravity.CENTER);
        this.centerContent.requestLayout();
      }
    }
  }

  /**
   * Leaves answer-count mode: the row is hidden and the title text returns.
   */
  public void finishAnimating() {
    this.animating = false;
    hideAnswerCount();
    showTitleText();
  }

  /**
   * Creates the focus button through the helper on the first call and reuses it afterwards; each
   * call also caps the om name at 6 ems.
   */
  public CustomFocusBtn getOmFocusBtn() {
    if (this.omFocusBtn == null) {
      this.omFocusBtn = this.titleBarHelper.createOmFocusBtn();
    }
    if (this.omTitleView != null) {
      TextView localTextView = (TextView)this.omTitleView.findViewById(R.id.om_title_text);
      if (localTextView != null) {
        localTextView.setMaxEms(6);
      }
    }
    return this.omFocusBtn;
  }

  /**
   * omShown is left unchanged, so this only hides the views and does not end om mode.
   */
  public void hideOmTitle() {
    if ((this.omTitleView != null) && (this.omTitleView.getVisibility() != 8)) {
      this.omTitleView.setVisibility(View.GONE);
    }
    if (this.omFocusBtn != null) {
      this.omFocusBtn.setVisibility(View.GONE);
    }
  }

  /**
   * Takes the back text and reference back views from the helper; setPushNewBackText and the
   * reference-back checks use them.
   */
  @Override
  public void initImmersiveHelper() {
    super.initImmersiveHelper();
    this.backTextView = this.titleBarHelper.getBackTextView();
    this.referenceBackView = this.titleBarHelper.getReferenceBackView();
  }

  @Override
  public void inflateLayout() {
    super.inflateLayout();
    this.titleReady = true;
    this.omBlocked = false;
  }

  public boolean isAnimating() {
    return this.animating;
  }

  /**
   * Needs setOmTitleInfo to have created omTitleView first.
   */
  public boolean isOmTitleVisible() {
    return this.omTitleView.getVisibility() == 0;
  }

  /**
   * A pending show is replayed when the bar reports false, except on the comment page.
   */
  @Override
  public void onTitleBarVisible(boolean paramBoolean) {
    if ((!paramBoolean) && (this.pendingOmShow) && (!this.isCommentPage)) {
      this.pendingOmShow = false;
      showOmTitle();
    }
  }

  /**
   * setTranslationX is overridden here, so only the title text is moved back to 0.
   */
  public void resetState() {
    setTitleAlpha(1.0F);
    setTranslationX(0.0F);
  }

  /**
   * An empty text is ignored. The row is created once and reused, and it is not shown here:
   * animateAnswerCountIn does that.
   */
  public void setAnswerCountTitle(String paramString, View.OnClickListener paramOnClickListener) {
    if (TextUtils.isEmpty(paramString)) {
      return;
    }
    if (this.answerCountView == null) {
      this.answerCountView = this.titleBarHelper.createAnswerCountView();
    }
    if (this.answerCountView != null) {
      ((TextView)this.answerCountView.findViewById(R.id.answer_count_title_text)).setText(paramString);
      applyAnswerCountStyle(getContext());
      this.answerCountView.setOnClickListener(paramOnClickListener);
    }
  }

  /**
   * Without a banner the progress p is remapped: below 0.5 alpha is 1.8p (0.25 gives 0.45), from
   * 0.5 it is 0.9 + 0.2(p − 0.5) capped at 1 (0.5 gives 0.9, 1.0 gives 1.0), so the curve is
   * continuous at 0.5. With a banner p is used unchanged. The result is scaled to 0–255 and set on
   * both the bar layout background and this view's background.
   */
  public void setBackgroundAlpha(float paramFloat) {
    float alpha = paramFloat;
    if (!this.titleReady) {
      alpha = 1.0F;
    }
    if (!this.hasBanner)
      if (alpha < HALF_PROGRESS) {
        alpha = 1.8F * alpha;
      } else {
        alpha = ALPHA_TAIL_START + 0.2F * (alpha - MID_PROGRESS);
        if (alpha > 1.0F) {
          alpha = 1.0F;
        }
      }
    if ((this.titleBarLayout != null) && (this.titleBarLayout.getBackground() != null)) {
      // The cast truncates, so 0.45 becomes 114 rather than 115.
      this.titleBarLayout.getBackground().setAlpha((int)(alpha * 255.0F));
    }
    if (getBackground() != null) {
      getBackground().setAlpha((int)(alpha * 255.0F));
    }
  }

  public void setBlackTheme() {
    if (this.backButton != null) {
      this.backButton.setBackgroundResource(R.drawable.titlebar_back_btn);
    }
    if (this.shareBtn != null) {
      this.shareBtn.setBackgroundResource(R.drawable.title_share_btn);
    }
  }

  public void setBtnAlpha(float paramFloat) {
    if (this.backButton != null) {
      this.backButton.setAlpha(paramFloat);
    }
    if (this.shareBtn != null) {
      this.shareBtn.setAlpha(paramFloat);
    }
  }

  /**
   * Chooses the opposite of applyThemeByNightMode, used while the buttons sit over the banner.
   */
  public void setBtnConverseTheme() {
    if (ThemeManager.getInstance().isNightMode()) {
      setWhiteTheme();
      return;
    }
    setBlackTheme();
  }

  public void setHasBanner(boolean paramBoolean) {
    this.hasBanner = paramBoolean;
  }

  /**
   * pendingOmShow is not cleared here; showOmTitle sets it again if the show is still deferred.
   */
  public void setIsCommentPage(boolean paramBoolean) {
    this.isCommentPage = paramBoolean;
    if ((!this.isCommentPage) && (this.pendingOmShow)) {
      showOmTitle();
    }
  }

  /**
   * iconUrl is the icon URL and title the displayed name. An empty name changes
   * nothing, and an empty URL hides the icon.
   */
  public void setOmTitleInfo(String iconUrl, String title, View.OnClickListener paramOnClickListener) {
    if (TextUtils.isEmpty(title)) {
      return;
    }
    // Created once through the helper and reused on later calls.
    if (this.omTitleView == null) {
      this.omTitleView = this.titleBarHelper.createOmTitleView();
    }
    if (this.omTitleView != null) {
      RoundedAsyncImageView localRoundedAsyncImageView = (RoundedAsyncImageView)this.omTitleView.findViewById(R.id.om_icon);
      if (StringUtils.isEmpty((CharSequence) iconUrl)) {
        ViewUtils.setVisibility(localRoundedAsyncImageView, View.GONE);
      } else {
        ViewUtils.setVisibility(localRoundedAsyncImageView, View.VISIBLE);
        ThemeManager.getInstance().usesAlternateTheme();
        // Loads the small-image version with the head icon as placeholder, then applies the
        // circular border.
        localRoundedAsyncImageView.setUrl(iconUrl, ImageType.SMALL_IMAGE, R.drawable.user_center_head_icon, null);
        setIconCircleStyle(localRoundedAsyncImageView);
      }
      ((TextView)this.omTitleView.findViewById(R.id.om_title_text)).setText(title);
      applyOmTitleStyle(getContext());
      this.omTitleView.setOnClickListener(paramOnClickListener);
    }
  }

  /**
   * Unlike showOmTitle there is no animation and no omShown or omBlocked check: om mode is entered
   * directly and only the title view's alpha is set, not the focus button's.
   */
  public void setOmTitleProgress(float paramFloat) {
    if (isReferenceBackVisible()) {
      this.pendingOmShow = true;
      return;
    }
    if (this.omTitleView != null) {
      this.omShown = true;
      showOmTitleIfShown();
      hideTitleText();
      ViewUtils.setAlpha2(this.omTitleView, paramFloat);
    }
  }

  /**
   * Shows the back text with 5 dp padding on every side and makes it clickable.
   */
  public void setPushNewBackText(String paramString) {
    if (this.backTextView != null) {
      this.backTextView.setVisibility(View.VISIBLE);
      this.backTextView.setText(paramString);
      this.backTextView.setEnabled(true);
      int padding = DeviceConfig.dpToPx(5);
      this.backTextView.setPadding(padding, padding, padding, padding);
    }
  }

  @Override
  public void setTitleAlpha(float paramFloat) {
    if (this.titleView != null) {
      this.titleView.setAlpha(paramFloat);
    }
  }

  // Moves only the title text, not the whole bar.
  @Override
  public void setTranslationX(float paramFloat) {
    if (this.titleView != null) {
      this.titleView.setTranslationX(paramFloat);
    }
  }

  public void setWhiteTheme() {
    if (this.backButton != null) {
      this.backButton.setBackgroundResource(R.drawable.titlebar_back_white_btn);
    }
    if (this.shareBtn != null) {
      this.shareBtn.setBackgroundResource(R.drawable.titlebar_btn_white_more);
    }
  }

  /**
   * Guard used by the animator start and by updateTitleByProgress, so a dismissed om row stays
   * hidden.
   */
  public void showOmTitleIfShown() {
    if (!this.omShown) {
      return;
    }
    showOmTitleLayout();
  }

  public void showOmTitleLayout() {
    if ((this.omTitleView != null) && (this.omTitleView.getVisibility() != 0)) {
      this.omTitleView.setVisibility(View.VISIBLE);
    }
    if (this.omFocusBtn != null) {
      this.omFocusBtn.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The guards run in order: already shown, blocked, then deferred while the reference back view
   * is visible. The animation is the same as animateAnswerCountIn but moves the om row and focus
   * button together.
   */
  public void showOmTitle() {
    if (this.omShown) {
      return;
    }
    if (this.omBlocked) {
      return;
    }
    if (isReferenceBackVisible()) {
      this.pendingOmShow = true;
      return;
    }
    if (this.omTitleView != null) {
      // Must be set before start(), because the onAnimationStart callback only shows the row while
      // omShown is true.
      this.omShown = true;
      ValueAnimator localValueAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F}).setDuration(250L);
      localValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator paramAnonymousValueAnimator) {
          float translateY = NewsDetailTitleBar.OM_TRANSLATE_Y * (1.0F - paramAnonymousValueAnimator.getAnimatedFraction());
          float alpha = paramAnonymousValueAnimator.getAnimatedFraction();
          NewsDetailTitleBar.this.setOmTitleLayoutTranslateY(translateY);
          NewsDetailTitleBar.this.setOmTitleLayoutAlpha(alpha);
        }
      });
      localValueAnimator.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationCancel(Animator paramAnonymousAnimator) {
        }

        @Override
        public void onAnimationEnd(Animator paramAnonymousAnimator) {
        }

        @Override
        public void onAnimationRepeat(Animator paramAnonymousAnimator) {
        }

        @Override
        public void onAnimationStart(Animator paramAnonymousAnimator) {
          NewsDetailTitleBar.this.showOmTitleIfShown();
        }
      });
      localValueAnimator.start();
      hideTitleText();
      // Reports one show event each time the animated show actually runs.
      BossReport.reportCpFocusEvent("boss_key_titlebar_show_om", ItemFixtures.loadCpSample(), (CpFocusBtnHolder) null);
    }
  }

  /**
   * The divider is always made visible; before inflateLayout its alpha is forced to 0 whatever
   * progress is passed.
   */
  public void updateBottomLineAlpha(float paramFloat) {
    float alpha = paramFloat;
    if (!this.titleReady) {
      alpha = 0.0F;
    }
    if (this.bottomDivider != null) {
      this.bottomDivider.setVisibility(View.VISIBLE);
      this.bottomDivider.setAlpha(alpha);
    }
  }

  /**
   * Active only with a banner in night mode. Below 0.5 the converse drawables stay opaque up to
   * 0.1 and then fade out, for example 0.3 gives 1 − 0.2/0.4 = 0.5. From 0.5 the night drawables
   * fade in and reach full opacity at 0.9, for example 0.7 gives 0.2/0.4 = 0.5.
   */
  public void updateBtnAlphaByProgress(float paramFloat) {
    if (!this.hasBanner) {
      return;
    }
    if (ThemeManager.getInstance().isNightMode()) {
      if (paramFloat < MID_PROGRESS) {
        setBtnConverseTheme();
        if (paramFloat > ALPHA_FADE_START) {
          setBtnAlpha(1.0F - (paramFloat - ALPHA_FADE_START) / (MID_PROGRESS - ALPHA_FADE_START));
        } else {
          setBtnAlpha(1.0F);
        }
      } else if (paramFloat >= MID_PROGRESS) {
        applyThemeByNightMode();
        if (paramFloat < ALPHA_TAIL_START) {
          setBtnAlpha((paramFloat - MID_PROGRESS) / (0.9F - MID_PROGRESS));
        } else {
          setBtnAlpha(1.0F);
        }
      }
    }
  }

  /**
   * Below 0.5 progress p becomes q = 1 − p/0.5: the om row fades from 1 to 0 and slides left by up
   * to OM_TRANSLATE_X, so p 0.25 gives alpha 0.5 and a shift of −X/2. From 0.5, r = (p − 0.5)/0.5:
   * the om row is hidden and the title fades in from X to 0, so p 0.75 gives alpha 0.5 and a shift
   * of X/2.
   */
  public void updateTitleByProgress(float paramFloat) {
    if (paramFloat < MID_PROGRESS) {
      paramFloat = 1.0F - paramFloat / MID_PROGRESS;
      hideTitleText();
      if ((this.omTitleView != null) && (this.omShown)) {
        showOmTitleIfShown();
        setOmTitleLayoutAlpha(paramFloat);
        setOmTitleLayoutTranslateX(-(OM_TRANSLATE_X - OM_TRANSLATE_X * paramFloat));
      }
    } else if (paramFloat >= MID_PROGRESS) {
      showTitleText();
      hideOmTitle();
      paramFloat = (paramFloat - MID_PROGRESS) / (1.0F - MID_PROGRESS);
      setTitleAlpha(paramFloat);
      setTranslationX(OM_TRANSLATE_X - OM_TRANSLATE_X * paramFloat);
    }
  }

  /**
   * Shows the title text set on the bar.
   */
  public void updateTitle() {
    showTitleText();
  }

  /**
   * Lays the bar out again after its titles changed.
   */
  public void refreshLayout() {
    requestLayout();
  }

  /**
   * Takes the om title away, as dismissOmTitle.
   */
  public void resetOmState() {
    dismissOmTitle();
  }
}
