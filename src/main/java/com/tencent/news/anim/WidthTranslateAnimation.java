/*
 * Grows a view's layout width from zero towards targetWidth while a TextView counts up to
 * targetPercent, and sets both on every frame. The width is never set below minWidth.
 */
package com.tencent.news.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

public class WidthTranslateAnimation extends Animation{
  public int minWidth = 0;
  public View targetView;
  public TextView percentText;
  public int targetWidth;
  public int targetPercent;


  public WidthTranslateAnimation(View view, TextView percentText , int targetWidth , int targetPercent) {
    this.targetView = view;
    this.targetWidth = targetWidth;
    this.percentText = percentText;
    this.targetPercent = targetPercent;
  }

  public WidthTranslateAnimation(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean willChangeBounds() {
    return true;
  }

  @Override
  public void applyTransformation(float interpolatedTime, Transformation t) {
    // The cast truncates. With targetWidth 300, progress 0.5 gives 150. At 0.1 it gives 30, which
    // a minWidth of 40 raises to 40.
    int width = (int)(targetWidth * interpolatedTime);

    if (width <= minWidth) {
      width = minWidth;
    }

    targetView.getLayoutParams().width = width;

    // Rounds to the nearest whole number: targetPercent 75 at progress 0.5 gives 37.5, which is
    // shown as 38%.
    int percent = Math.round(targetPercent * interpolatedTime);

    percentText.setText(percent + "%");
    // The width was written straight into the layout params, so a new layout pass is needed before
    // it shows.
    targetView.requestLayout();

  }

  @Override
  public void initialize(int width, int height, int parentWidth, int parentHeight) {
    super.initialize(width, height, parentWidth, parentHeight);
  }

  public void setMinWidth(int width) {
    minWidth = width;
  }
}
