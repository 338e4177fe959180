/*
 * Splits one string across two text views: the part that fits on the target view and the overflow
 * on this view. bindText stores the text, the target view and a base size, and marks a split as
 * pending. The next onLayout of this view then performs the split. breakText measures, with this
 * view's paint, how many leading characters fit in the target's width. Each part goes through
 * SearchTextHighlighter and is set as spans when it returns some. The spannedText buffer is
 * static, so all instances share it.
 */
package com.tencent.news.ui.search;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import app.search.slide.SearchTextHighlighter;

public class TextViewExForNewsSearch extends TextView
{
  /**
   * A value of zero or below leaves both views' text sizes untouched, both in bindText and in the
   * shrink step of onLayout.
   */
  public float baseTextSize = 0.0F;
  /**
   * Set by bindText and cleared once a split has been made; splitText does nothing while it is
   * false.
   */
  public boolean needsSplit = false;
  public String fullText;
  public static SpannableStringBuilder spannedText = new SpannableStringBuilder();
  public TextView targetView;

  public TextViewExForNewsSearch(Context paramContext)
  {
    super(paramContext);
  }

  public TextViewExForNewsSearch(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  // Puts the part of the text that fits into targetView and the rest into this view,
  // keeping brackets and punctuation attached to their neighbouring character.
  private void splitText()
  {
    if (!needsSplit)
      return;
    // While the target view has not been laid out, its width is 0, so i comes back 0 for non-empty
    // text.
    int i = getPaint().breakText(this.fullText, true, this.targetView.getWidth(), null);
    // Returning with needsSplit still set lets a later layout retry the split. Empty text does not
    // stop here: i equals the length 0, so both views receive empty text.
    if ((i == 0) && (this.fullText.length() > 0))
      return;
    needsSplit = false;
    if (i == this.fullText.length())
    {
      // The whole text fits, so the target gets all of it and this view is emptied.
      spannedText = SearchTextHighlighter.getInstance().highlight(this.fullText);
      if (spannedText != null)
        this.targetView.setText(spannedText, TextView.BufferType.SPANNABLE);
      else
        this.targetView.setText(this.fullText);
      super.setText("");
    }
    else if (i < this.fullText.length())
    {
      // An opening bracket as the last fitting character moves to the overflow so it stays with
      // the text it opens: "ab(cd" with i = 3 gives "ab" and "(cd".
      if ((this.fullText.charAt(i - 1) == '(') || (this.fullText.charAt(i - 1) == '（') || (this.fullText.charAt(i - 1) == '[') || (this.fullText.charAt(i - 1) == '【'))
      {
        spannedText = SearchTextHighlighter.getInstance().highlight(this.fullText.substring(0, i - 1));
        if (spannedText != null)
          this.targetView.setText(spannedText, TextView.BufferType.SPANNABLE);
        else
          this.targetView.setText(this.fullText.substring(0, i - 1));
        spannedText = SearchTextHighlighter.getInstance().highlight(this.fullText.substring(i - 1));
        if (spannedText != null)
          setText(spannedText, TextView.BufferType.SPANNABLE);
        else
          setText(this.fullText.substring(i - 1));
      }
      else if ((this.fullText.charAt(i) == '，') || (this.fullText.charAt(i) == '。') || (this.fullText.charAt(i) == '！') || (this.fullText.charAt(i) == '；') || (this.fullText.charAt(i) == ',') || (this.fullText.charAt(i) == '、') || (this.fullText.charAt(i) == '.') || (this.fullText.charAt(i) == '!') || (this.fullText.charAt(i) == ';') || (this.fullText.charAt(i) == ')') || (this.fullText.charAt(i) == '）') || (this.fullText.charAt(i) == ']') || (this.fullText.charAt(i) == '】'))
      {
        spannedText = SearchTextHighlighter.getInstance().highlight(this.fullText.substring(0, i - 1));
        if (spannedText != null)
          this.targetView.setText(spannedText, TextView.BufferType.SPANNABLE);
        else
          this.targetView.setText(this.fullText.substring(0, i - 1));
        spannedText = SearchTextHighlighter.getInstance().highlight(this.fullText.substring(i - 1));
        if (spannedText != null)
          setText(spannedText, TextView.BufferType.SPANNABLE);
        else
          setText(this.fullText.substring(i - 1));
      }
      else
      {
        // No bracket or punctuation at the boundary, so the split is exactly at i: "abcd" with i =
        // 2 gives "ab" and "cd".
        spannedText = SearchTextHighlighter.getInstance().highlight(this.fullText.substring(0, i));
        if (spannedText != null)
          this.targetView.setText(spannedText, TextView.BufferType.SPANNABLE);
        else
          this.targetView.setText(this.fullText.substring(0, i));
        spannedText = SearchTextHighlighter.getInstance().highlight(this.fullText.substring(i));
        if (spannedText != null)
          setText(spannedText, TextView.BufferType.SPANNABLE);
        else
          setText(this.fullText.substring(i));
      }
    }
  }

  @Override
  public void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    // Kept because splitText clears needsSplit, and the shrink step must know whether this layout
    // did the split.
    boolean didSplit = this.needsSplit;
    splitText();
    // getText() is now the overflow part. If this layout split it and it has 12 or more
    // characters, both views shrink to baseTextSize - 1 and the split is redone. The size never
    // goes lower than that, because baseTextSize itself is not changed.
    if (didSplit && !this.needsSplit && (this.baseTextSize > 0.0F) && (this.targetView != null)
        && (getText().length() >= 12))
    {
      this.targetView.setTextSize(this.baseTextSize - 1.0F);
      setTextSize(this.baseTextSize - 1.0F);
      this.needsSplit = true;
      splitText();
    }
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
  }

  public void bindText(String paramString, TextView paramTextView, float paramFloat)
  {
    // Only records state and applies sizes; the split itself waits for the next onLayout.
    this.needsSplit = true;
    String str = paramString;
    // A null string is treated as empty text.
    if (paramString == null)
      str = "";
    this.fullText = str;
    this.targetView = paramTextView;
    this.baseTextSize = paramFloat;
    if ((this.baseTextSize > 0.0F) && (this.targetView != null))
      this.targetView.setTextSize(this.baseTextSize);
    if (this.baseTextSize > 0.0F)
      setTextSize(this.baseTextSize);
  }
}
