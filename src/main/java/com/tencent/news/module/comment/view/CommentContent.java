/*
 * Renders one comment's text in a list item through a RichTextView, with a text Layout, possibly
 * cut short, cached on the Comment itself. setComments is the entry point. It reads the text-size
 * setting, looks for a picture comment in the array, decides whether the bottom bar shows, and
 * then either reuses the Comment's cached layout or rebuilds it. A rebuild goes through
 * updateLayoutForComments for the collapsed preview or through createLayoutBuilder for the full
 * text. Widths, text size and compact style live in static fields shared by every instance.
 * onMeasure learns the real text width from the measured preview, writes it into those statics and
 * CommentPagePrefs, and calls setComments again when a comment was laid out at a different width.
 * Tapping the ellipsis either expands the text in place or opens a reply or media page.
 */
package com.tencent.news.module.comment.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.tencent.hobby.celltext.CellTextView;
import com.tencent.hobby.celltext.cell.RenderableCell;
import com.tencent.hobby.view.RichTextView;
import com.tencent.news.R;
import com.tencent.news.model.SettingInfo;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.system.Application;

import androidx.annotation.NonNull;

import textlayout.builder.EllipsizeConfig;
import app.rx.StickyEventBus;
import app.list.item.MediaDataHelper;
import app.prefs.CommentPagePrefs;
import app.prefs.AppPreferences;
import app.setting.cache.SettingManager;
import app.media.player.TextLayoutHolder;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.core.lib.util.DeviceConfig;
import app.comment.image.CommentAdapterHelper;
import app.comment.image.TextLayoutHelper;
import app.comment.image.CommentViewHelper;
import app.comment.state.ReplyIntentHolder;
import emoji.network.EmojiTextHelper;

@SuppressLint({"NewApi"})
public class CommentContent
  extends LinearLayout
{
  public static final int ELLIPSIS_LINES = 4;
  public static final float LAYOUT_DIFF = 1.0F;
  public static final int LINE_LIMIT_LARGE = 11;
  public static final int LINE_LIMIT_MEDIUM = 9;
  public static final int LINE_SPACING_EXTRA = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.comment_content_text_line_spacing_extra);
  // Same value as the 14-line threshold used in updateEllipsis and updateLayoutForComments. Longer
  // comments get the show-all label instead of the expand label.
  public static final int LONG_COMMENT_LINES = 14;
  // Same value as the 7-line threshold in those methods. Only comments with more lines than this
  // get a truncated preview.
  public static final int MAX_PREVIEW_LINES = 7;
  // Text width shared by all instances, where 0 means not yet known. It is loaded from
  // CommentPagePrefs at most once, guarded by widthInitialized, and onMeasure overwrites it
  // whenever the measured preview width differs.
  public static int cachedContentWidth = 0;
  public static float defaultTextSize = 0.0F;
  // Static, yet initAttributes and every setComments call write it, so the last instance to set it
  // decides the text size and colour for all layouts built afterwards.
  public static boolean isCompactStyle = false;
  public static boolean isLandscapeFlag = false;
  // Per-mode width slots. getWidthByOrientation uses a slot only when it is above 0 and otherwise
  // falls back to getContentMaxWidth.
  public static int landscapeTextWidth = 0;
  public static int portraitTextWidth = 0;
  public static float rightTextSize = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.msg_item_right_text_size);
  // Last factor read from the text-size setting, 0 until the first read. Cache checks compare it
  // with each Comment's stored scale, so a change here forces those comments to be laid out again.
  public static float textSizeScale;
  public static boolean widthInitialized = false;
  public Comment[] comments;
  public Context context;
  public Comment currentComment = null;
  public TextView details = null;
  public float ellipsisOffset;
  public String expandText;
  public ThemeManager fontHelper = ThemeManager.getInstance();
  public boolean hasPicComment = false;
  // Set by updateEllipsis: true when the ellipsis shows the expand label, which makes a tap expand
  // in place. False when it shows the show-all label, which makes a tap open another page.
  public boolean isShowingFullText;
  public boolean lastNightMode = false;
  public int leftMargin = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.comment_list_item_comment_content_margin_left_for_linear);
  public LinearLayout linearLayout = null;
  public int measuredContentWidth = 0;
  public boolean nightMode = false;
  public boolean nightModeInitialized = false;
  public boolean onlyExpandStyle = false;
  // 0 when text mode was on at init and 1 otherwise. onMeasure uses it to pick which static width
  // slot to fill.
  public int orientationMode;
  public Comment picComment = null;
  public RichTextView previewContent = null;
  public boolean showAllTxt = false;
  public String showAllText;
  public boolean showBottomBar = false;
  public Space spaceView;
  public boolean textMode = false;
  // Pixel size from attribute index 3. setComments multiplies it by the setting's factor, and 0
  // means the scaled default size is used.
  public int textSizeAttr = 0;
  // When set, onMeasure neither captures nor persists the width and subtracts leftMargin from it.
  // The expanded path of setComments adds leftMargin back.
  public boolean useInCommentDetailTop = false;
  public boolean videoDarkMode = false;

  public CommentContent(Context paramContext)
  {
    super(paramContext);
    this.context = paramContext;
    init(paramContext, null);
  }

  public CommentContent(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.context = paramContext;
    init(paramContext, paramAttributeSet);
  }

  public CommentContent(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.context = paramContext;
    init(paramContext, paramAttributeSet);
  }

  // Reads the stored width from prefs once. A cached width is used when it is non-zero and no
  // wider than the screen. Otherwise the width is the screen width minus two horizontal paddings
  // and the left margin: for example 1080 - 2*48 - 60 = 924.
  public static int getContentMaxWidth()
  {
    if ((cachedContentWidth == 0) && (!widthInitialized))
    {
      widthInitialized = true;
      cachedContentWidth = CommentPagePrefs.getCommentContentWidth();
    }
    if ((cachedContentWidth != 0) && (cachedContentWidth <= DeviceConfig.getScreenWidth())) {
      return cachedContentWidth;
    }
    return DeviceConfig.getScreenWidth() - 2 * Application.getInstance().getResources().getDimensionPixelSize(R.dimen.news_detail_item_paddinghor) - Application.getInstance().getResources().getDimensionPixelSize(R.dimen.comment_list_item_comment_content_margin_left_for_linear);
  }

  // Loads the base size lazily on first call. Compact style scales rightTextSize instead, and the
  // product is truncated: 45px * 1.2 gives 54.
  public static int getDefaultTextSizeScaled(float paramFloat)
  {
    if (defaultTextSize == 0.0F) {
      defaultTextSize = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.comment_list_item_content_text_size);
    }
    float f;
    if (isCompactStyle)
    {
      f = rightTextSize;
      return (int)(f * paramFloat);
    }
    f = defaultTextSize;
    return (int)(f * paramFloat);
  }

  // Setting 0 gives 0.8, 2 gives 1.2 and 3 gives 1.4, while 1 and any other value give 1.0. The
  // factor is also stored in textSizeScale, which the layout cache checks compare against.
  public static float getTextScaleForSetting()
  {
    SettingInfo localSettingInfo = SettingManager.getInstance().getModel();
    int i = localSettingInfo.getTextSize();
    float f = 1.0F;
    if (i == 0) {
      f = 0.8F;
    } else if (localSettingInfo.getTextSize() != 1) {
      if (localSettingInfo.getTextSize() == 2) {
        f = 1.2F;
      } else if (localSettingInfo.getTextSize() == 3) {
        f = 1.4F;
      }
    }
    if (textSizeScale != f) {
      textSizeScale = f;
    }
    return f;
  }

  // Text mode on reads slot 0 (portraitTextWidth), and anything else, including a null model,
  // reads slot 1 (landscapeTextWidth).
  public static int getTextWidthForSetting()
  {
    SettingInfo localSettingInfo = SettingManager.getInstance().getModel();
    if ((localSettingInfo != null) && (localSettingInfo.isIfTextMode())) {
      return getWidthByOrientation(0);
    }
    return getWidthByOrientation(1);
  }

  // Any argument other than 0 or 1 returns 0.
  public static int getWidthByOrientation(int paramInt)
  {
    int i = 0;
    if (paramInt == 0)
    {
      if (portraitTextWidth > 0) {
        i = portraitTextWidth;
      } else {
        i = getContentMaxWidth();
      }
    }
    else if (paramInt == 1)
    {
      if (landscapeTextWidth > 0) {
        i = landscapeTextWidth;
      } else {
        i = getContentMaxWidth();
      }
    }
    return i;
  }

  // Reads attribute indexes 0 and 3 and recycles the TypedArray as the platform requires.
  // measuredContentWidth starts from the matching stored slot, so the first-capture step in
  // onMeasure runs only while that slot is still 0.
  private void initAttributes(Context paramContext, AttributeSet paramAttributeSet)
  {
    TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.CommentContent);
    isCompactStyle = localTypedArray.getBoolean(0, false);
    this.textSizeAttr = localTypedArray.getDimensionPixelSize(3, 0);
    localTypedArray.recycle();
    SettingInfo localSettingInfo = SettingManager.getInstance().getModel();
    if ((localSettingInfo != null) && (localSettingInfo.isIfTextMode()))
    {
      this.orientationMode = 0;
      this.measuredContentWidth = portraitTextWidth;
    }
    else
    {
      this.orientationMode = 1;
      this.measuredContentWidth = landscapeTextWidth;
    }
    this.showAllText = getResources().getString(R.string.comment_show_all);
    this.expandText = getResources().getString(R.string.comment_expand);
  }

  private boolean isPortrait()
  {
    // A value of 1 is Configuration.ORIENTATION_PORTRAIT.
    return this.context.getResources().getConfiguration().orientation == 1;
  }

  private void onInitEmpty() {}

  // Returns at once for comments of 7 lines or fewer. Otherwise it shows linearLayout shifted left
  // by the offset ellipsizing left over, and sets the ellipsis label. For example, 20 lines of
  // type 1 without onlyExpandStyle get the show-all label, while 10 lines get the expand label.
  private void updateEllipsis(@NonNull Comment paramComment)
  {
    if (paramComment.getLines() <= 7) {
      return;
    }
    this.linearLayout.setVisibility(View.VISIBLE);
    this.linearLayout.setTranslationX(-paramComment.getSpaceLength());
    if ((paramComment.getLines() > 14) && (paramComment.getCommentType() != 5) && (!this.onlyExpandStyle))
    {
      this.previewContent.setEllipsisStr("..." + this.showAllText);
      this.isShowingFullText = false;
    }
    else
    {
      this.previewContent.setEllipsisStr("..." + this.expandText);
      this.isShowingFullText = true;
    }
    this.previewContent.setEllipsisColor(Color.parseColor("#969ba3"));
    this.previewContent.setEllipsisSize(DeviceConfig.dpToPx(14));
  }

  // Passes onlyExpandStyle false and text size 0, so the scaled default size is used.
  public static void updateLayoutForComments(Comment[] paramArrayOfComment, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, CellTextView paramCellTextView)
  {
    updateLayoutForComments(paramArrayOfComment, paramBoolean1, paramBoolean2, paramBoolean3, paramCellTextView, false, 0);
  }

  // Lays out only the last comment in the array and returns on a null or empty array. The full
  // layout runs first so the true line count is stored. Above 7 lines the text is laid out again
  // as 4 lines ending in a label, so a 10-line comment keeps lines = 10 but gets a 4-line layout.
  // The CellTextView argument is not read.
  public static void updateLayoutForComments(Comment[] paramArrayOfComment, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, CellTextView paramCellTextView, boolean paramBoolean4, int paramInt)
  {
    if (paramArrayOfComment == null) {
      return;
    }
    Layout localLayout = null;
    Comment localComment;
    if (paramArrayOfComment.length >= 1) {
      localComment = paramArrayOfComment[(paramArrayOfComment.length - 1)];
    } else {
      localComment = null;
    }
    if (localComment == null) {
      return;
    }
    // the cached layout still fits the current mode, scale and width
    if ((localComment.getShowLayout() != null) && (localComment.getCommentContentShow() != null) && (localComment.isNightMod() == paramBoolean2) && (localComment.isTextMode() == paramBoolean3) && (localComment.getLines() > 0) && (textSizeScale == localComment.getTextSizeScale()) && (localComment.getCommentShowWidth() == getTextWidthForSetting())) {
      return;
    }
    // Content and mode flags are stored before the layout exists. If the layout then fails, the
    // comment keeps these new values but its old lines, layout and width.
    CharSequence localCharSequence = buildContentSequence(localComment, paramBoolean1);
    localComment.setCommentContentShow(localCharSequence);
    localComment.setNightMod(paramBoolean2);
    localComment.setTextMode(paramBoolean3);
    float f = textSizeScale;
    float spaceLength = 0.0F;
    // A scale of 0 means the setting has not been read yet.
    if (f == 0.0F) {
      f = getTextScaleForSetting();
    }
    if (paramInt == 0) {
      paramInt = getDefaultTextSizeScaled(f);
    }
    TextLayoutHolder localTextLayoutHolder = new TextLayoutHolder();
    // Emoji spans are sized to the same text size as the layout. The holder receives each layout
    // as it is made, both here and after truncation.
    SpannableString localSpannableString = EmojiTextHelper.buildEmojiSpannableWithCallback(localCharSequence, paramInt, true, localTextLayoutHolder, null);
    EllipsizeConfig localEllipsizeConfig = buildEllipsizeParams(localSpannableString, paramInt, f, paramBoolean2);
    try
    {
      localLayout = localEllipsizeConfig.createLayout();
      localTextLayoutHolder.layout = localLayout;
    }
    catch (Exception localException) {}
    if (localLayout == null) {
      return;
    }
    // The width read here is stored at the end, which is what lets a later width change invalidate
    // the cache.
    int i = getTextWidthForSetting();
    int j = localLayout.getLineCount();
    localComment.setLines(j);
    if (j > 7)
    {
      // Cuts the text to 4 lines. The label is chosen by the same condition updateEllipsis uses,
      // with paramBoolean4 in place of onlyExpandStyle, so the drawn label matches the tap
      // behaviour.
      TextLayoutHelper.LayoutResult localEllipsizeResult = TextLayoutHelper.ellipsizeLine(localEllipsizeConfig, localSpannableString, 4, (localComment.getLines() > 14) && (localComment.getCommentType() != 5) && (!paramBoolean4) ? " \u67e5\u770b\u5168\u6587 " : " \u5c55\u5f00  ", "...");
      if (localEllipsizeResult != null)
      {
        localLayout = localEllipsizeResult.layout;
        localTextLayoutHolder.layout = localLayout;
        // Saved as spaceLength, which updateEllipsis uses to shift linearLayout.
        spaceLength = localEllipsizeResult.offset;
      }
      if (localLayout == null) {
        return;
      }
    }
    // These values are stored only after a layout succeeds, and the cache checks compare against
    // them.
    localComment.setTextSize(paramInt);
    localComment.setShowLayout(localLayout);
    localComment.setSpaceLength(spaceLength);
    localComment.setTextSizeScale(f);
    localComment.setCommentShowWidth(i);
  }

  // Appending the suffix turns the text into a plain String. A cattr of "qa", in any case, is
  // passed through formatQaContent.
  public static CharSequence buildContentSequence(Comment paramComment, boolean paramBoolean)
  {
    CharSequence localCharSequence = paramComment.getReplyContent();
    if (paramBoolean) {
      localCharSequence = paramComment.getReplyContent();
    }
    if (AppPreferences.isCommentSuffixEnabled()) {
      localCharSequence = localCharSequence + CommentViewHelper.getCommentSuffix();
    }
    return "qa".equalsIgnoreCase(paramComment.getCattr()) ? StringUtils.formatQaContent(localCharSequence.toString()) : localCharSequence;
  }

  public static EllipsizeConfig buildEllipsizeParams(CharSequence paramCharSequence, int paramInt, float paramFloat, boolean paramBoolean)
  {
    return createLayoutBuilder(getTextWidthForSetting(), paramCharSequence, paramInt, paramFloat, paramBoolean);
  }

  public static EllipsizeConfig createLayoutBuilder(int paramInt1, CharSequence paramCharSequence, int paramInt2, float paramFloat, boolean paramBoolean)
  {
    // A text size of 0 falls back to the scaled default.
    int i = paramInt2 == 0 ? getDefaultTextSizeScaled(paramFloat) : paramInt2;
    int j = paramBoolean ? Application.getInstance().getResources().getColor(R.color.color_191b32) : isCompactStyle ? -12564142 : Application.getInstance().getResources().getColor(R.color.color_191b32);
    return TextLayoutHelper.createEllipsizeConfig(paramCharSequence, paramInt1, i, (float)LINE_SPACING_EXTRA, j);
  }

  public void setComments(Comment paramComment, boolean paramBoolean)
  {
    // Wrapping the comment in a one-element array makes it the last element, which is the one
    // updateLayoutForComments lays out.
    setComments(paramComment, new Comment[] { paramComment }, paramBoolean, false, false);
  }

  public Comment[] getComments()
  {
    return this.comments;
  }

  public String getContentText()
  {
    // Returns "" when the preview is missing or not VISIBLE (0).
    if ((this.previewContent != null) && (this.previewContent.getVisibility() == 0)) {
      return this.previewContent.getText().toString();
    }
    return "";
  }

  public void init(Context paramContext, AttributeSet paramAttributeSet)
  {
    // Attributes are read before the views are inflated, so the static style and width slots are
    // set before any layout.
    initAttributes(paramContext, paramAttributeSet);
    initViews();
    onInitEmpty();
  }

  public void initViews()
  {
    LayoutInflater.from(this.context).inflate(R.layout.comment_content_layout, this, true);
    setOrientation(VERTICAL);
    this.linearLayout = ((LinearLayout)findViewById(R.id.bottons_linearlayout));
    this.previewContent = ((RichTextView)findViewById(R.id.comment_content));
    this.spaceView = ((Space)findViewById(R.id.space));
  }

  public boolean isCommentDetail()
  {
    return false;
  }

  @Override
  public void onMeasure(int paramInt1, int paramInt2)
  {
    super.onMeasure(paramInt1, paramInt2);
    // Runs once per instance, on the first portrait measure with a real width, to fill the slot
    // chosen by orientationMode. Slot 1 is also written to prefs.
    if ((this.measuredContentWidth == 0) && (this.previewContent.getMeasuredWidth() > 0) && (isPortrait()) && (!this.useInCommentDetailTop))
    {
      this.measuredContentWidth = this.previewContent.getMeasuredWidth();
      if (this.orientationMode == 0)
      {
        portraitTextWidth = this.previewContent.getMeasuredWidth();
      }
      else if (this.orientationMode == 1)
      {
        landscapeTextWidth = this.previewContent.getMeasuredWidth();
        if ((cachedContentWidth == 0) && (!widthInitialized))
        {
          widthInitialized = true;
          cachedContentWidth = CommentPagePrefs.getCommentContentWidth();
        }
        if (cachedContentWidth != landscapeTextWidth)
        {
          cachedContentWidth = landscapeTextWidth;
          CommentPagePrefs.setCommentContentWidth(cachedContentWidth);
        }
      }
    }
    int i = this.previewContent.getMeasuredWidth();
    // Any measured width that differs from the cache overwrites both slots and the cache. For
    // example, with 924 cached and 900 measured, everything becomes 900, or 840 with a 60px
    // leftMargin in detail-top mode.
    if ((this.previewContent.getMeasuredWidth() > 0) && (cachedContentWidth != this.previewContent.getMeasuredWidth()))
    {
      if (this.useInCommentDetailTop) {
        i -= this.leftMargin;
      }
      portraitTextWidth = i;
      landscapeTextWidth = i;
      cachedContentWidth = landscapeTextWidth;
      if ((isPortrait()) && (!this.useInCommentDetailTop)) {
        CommentPagePrefs.setCommentContentWidth(cachedContentWidth);
      }
    }
    // If the current comment was laid out at another width, it is laid out again and measured
    // again so the new layout's height counts.
    if ((this.currentComment != null) && (this.currentComment.getCommentShowWidth() != cachedContentWidth))
    {
      setComments(this.currentComment, this.comments, this.nightMode, isCompactStyle, this.showBottomBar);
      super.onMeasure(paramInt1, paramInt2);
    }
  }

  public void setComments(Comment paramComment, Comment[] paramArrayOfComment, boolean paramBoolean)
  {
    setComments(paramComment, paramArrayOfComment, paramBoolean, false, false);
  }

  // paramBoolean1 is night mode, paramBoolean2 compact style and paramBoolean3 the bottom bar.
  // Nothing happens when both comment arguments are null or the views are missing.
  public void setComments(Comment paramComment, Comment[] paramArrayOfComment, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3)
  {
    if (((paramComment == null) && (paramArrayOfComment == null)) || (this.previewContent == null)) {
      return;
    }
    float f = getTextScaleForSetting();
    this.showBottomBar = paramBoolean3;
    isCompactStyle = paramBoolean2;
    this.nightMode = paramBoolean1;
    this.currentComment = paramComment;
    this.comments = paramArrayOfComment;
    textSizeScale = f;
    this.textMode = SettingManager.getInstance().getModel().isIfTextMode();
    this.hasPicComment = false;
    Comment localComment;
    // Searches backward for the first comment with a picture URL longer than 1 character. The last
    // element is skipped unless text mode is on, so a one-element array is searched only in text
    // mode.
    int i = this.comments.length - 2;
    if (this.textMode) {
      i = this.comments.length - 1;
    }
    while (i >= 0)
    {
      localComment = this.comments[i];
      if ((localComment != null) && (localComment.isHasPic()) && (this.comments[i].getFirstPicInfo().getPicUrl().length() > 1))
      {
        this.hasPicComment = true;
        this.picComment = this.comments[i];
        break;
      }
      i -= 1;
    }
    // The bottom bar shows only when not compact, a picture was found and paramBoolean3 is set.
    // updateEllipsis may make it visible again for long comments.
    if ((paramBoolean2) || (!this.hasPicComment) || (!paramBoolean3)) {
      this.linearLayout.setVisibility(View.GONE);
    } else {
      this.linearLayout.setVisibility(View.VISIBLE);
    }
    if (this.currentComment == null) {
      return;
    }
    setVisibility(View.VISIBLE);
    // The attribute size is scaled by the setting, so 40 * 1.2 gives 48. A result of 0 falls back
    // to the default.
    i = (int)(this.textSizeAttr * f);
    if (i == 0) {
      i = getDefaultTextSizeScaled(f);
    }
    this.previewContent.setRichText(this.currentComment.getReplyContent());
    // Collapsed path, used unless showAllTxt is set or the comment was expanded by a tap.
    if ((!this.showAllTxt) && (!this.currentComment.forceExpand))
    {
      // Rebuilds when any cached property differs from the current state or when a prefix string
      // is set.
      if ((this.currentComment.getShowLayout() == null) || (this.currentComment.getCommentContentShow() == null) || (this.currentComment.isNightMod() != paramBoolean1) || (this.currentComment.isTextMode() != this.textMode) || (this.currentComment.getLines() <= 0) || (i != this.currentComment.getTextSize()) || (textSizeScale != this.currentComment.getTextSizeScale()) || (this.currentComment.getCommentShowWidth() != getTextWidthForSetting()) || (!TextUtils.isEmpty(this.currentComment.getPreAddStr()))) {
        updateLayoutForComments(this.comments, paramBoolean2, paramBoolean1, this.textMode, this.previewContent, this.onlyExpandStyle, i);
      }
      // More than 8 lines limits the view to 5 lines. Otherwise the limit is Integer.MAX_VALUE.
      if (this.currentComment.getLines() > 8) {
        this.previewContent.setMaxLine(5);
      } else {
        this.previewContent.setMaxLine(2147483647);
      }
      if (this.currentComment.getShowLayout() == null)
      {
        setVisibility(View.GONE);
        this.previewContent.setVisibility(View.GONE);
        return;
      }
      updateEllipsis(this.currentComment);
      // A layout that is empty or only whitespace hides the whole view.
      if (!TextUtils.isEmpty(this.currentComment.getShowLayout().getText().toString().trim()))
      {
        setVisibility(View.VISIBLE);
        this.previewContent.setVisibility(View.VISIBLE);
      }
      else
      {
        setVisibility(View.GONE);
      }
    }
    else
    {
      this.previewContent.setVisibility(View.VISIBLE);
      Layout localLayout = null;
      // The cached layout is reused only when it was never truncated (7 lines or fewer) and all
      // its flags match the current state.
      if ((this.currentComment.getShowLayout() != null) && (this.currentComment.getCommentContentShow() != null) && (this.currentComment.isNightMod() == paramBoolean1) && (this.currentComment.isTextMode() == this.textMode) && (this.currentComment.getLines() > 0) && (textSizeScale == this.currentComment.getTextSizeScale()) && (TextUtils.isEmpty(this.currentComment.getPreAddStr())) && (this.currentComment.getLines() <= 7)) {
        localLayout = this.currentComment.getShowLayout();
      }
      if (localLayout == null)
      {
        CharSequence localCharSequence = buildContentSequence(this.currentComment, paramBoolean2);
        int j = getTextWidthForSetting();
        // In detail-top mode leftMargin is added back, undoing what onMeasure subtracted, so the
        // text is laid out at the measured width.
        int k = this.useInCommentDetailTop ? j + this.leftMargin : j;
        TextLayoutHolder localTextLayoutHolder = new TextLayoutHolder();
        localLayout = createLayoutBuilder(k, EmojiTextHelper.buildEmojiSpannableWithCallback(localCharSequence, i, true, localTextLayoutHolder, this.context), i, f, paramBoolean1).createLayout();
        localTextLayoutHolder.layout = localLayout;
      }
      if (localLayout != null)
      {
        if (!TextUtils.isEmpty(localLayout.getText().toString().trim()))
        {
          setVisibility(View.VISIBLE);
          this.previewContent.setVisibility(View.VISIBLE);
          this.previewContent.setMaxLine(2147483647);
        }
        else
        {
          setVisibility(View.GONE);
          this.previewContent.setVisibility(View.GONE);
        }
      }
      else
      {
        setVisibility(View.GONE);
        this.previewContent.setVisibility(View.GONE);
      }
    }
    if ((!this.nightModeInitialized) || (paramBoolean1 != this.lastNightMode))
    {
      this.lastNightMode = paramBoolean1;
      this.nightModeInitialized = true;
    }
    // The listener is replaced on every call. A tap on the expand label sets forceExpand and calls
    // setComments again, which then takes the expanded path with compact style and bottom bar off.
    this.previewContent.setEllipsisListener(new RenderableCell.OnCellClickListener()
    {
      @Override
      public void onClick(RenderableCell paramAnonymousRenderableCell)
      {
        if (CommentContent.this.isShowingFullText)
        {
          CommentContent.this.currentComment.forceExpand = true;
          CommentContent localCommentContent = CommentContent.this;
          localCommentContent.setComments(localCommentContent.currentComment, CommentContent.this.comments, CommentContent.this.currentComment.isNightMod(), false, false);
          return;
        }
        // In video dark mode, a reply intent is posted on the sticky bus for another component to
        // open. Otherwise the media page opens directly.
        if (CommentContent.this.videoDarkMode)
        {
          Intent localIntent = CommentAdapterHelper.createReplyIntent(CommentContent.this.context, CommentContent.this.currentComment, null, CommentContent.this.isCommentDetail(), false, false, false);
          ReplyIntentHolder localReplyIntentHolder = new ReplyIntentHolder();
          localReplyIntentHolder.intent = localIntent;
          StickyEventBus.getInstance().post(localReplyIntentHolder);
          return;
        }
        CommentAdapterHelper.openMediaPage(CommentContent.this.context, CommentContent.this.currentComment, CommentContent.this.isCommentDetail());
      }

      @Override
      public void onLongClick(RenderableCell paramAnonymousRenderableCell) {}

      @Override
      public void onTouch(RenderableCell paramAnonymousRenderableCell, MotionEvent paramAnonymousMotionEvent) {}
    });
  }

  public void setOnlyExpandStyle(boolean paramBoolean)
  {
    this.onlyExpandStyle = paramBoolean;
  }

  public void setShowAllTxt(boolean paramBoolean)
  {
    this.showAllTxt = paramBoolean;
  }

  // The height is written into the existing layout params without asking for a new layout, so it
  // takes effect on the next layout pass.
  public void setSpaceHeight(int paramInt)
  {
    if (this.spaceView != null) {
      ((LinearLayout.LayoutParams)this.spaceView.getLayoutParams()).height = paramInt;
    }
  }

  public void setUseInCommentDetailTop(boolean paramBoolean)
  {
    this.useInCommentDetailTop = paramBoolean;
  }

  public void setVideoDarkMode(boolean paramBoolean)
  {
    this.videoDarkMode = paramBoolean;
  }

  /**
   * The widest a comment's text may be drawn, as getContentMaxWidth measures it.
   */
  public static int getMaxContentWidth()
  {
    return getContentMaxWidth();
  }

  /**
   * The text size factor of the reader's text size setting.
   */
  public static float getTextSizeScale()
  {
    return getTextScaleForSetting();
  }

  // The text size setting changed: textSizeScale follows it.
  public static void onTextSizeChanged()
  {
    // The result is discarded. The call matters because it updates textSizeScale, so comments laid
    // out at the old scale are rebuilt on their next setComments.
    getTextScaleForSetting();
  }
}
