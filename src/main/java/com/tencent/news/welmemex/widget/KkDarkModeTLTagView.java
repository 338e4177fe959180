/*
 * A TLTagView with shorter tags and a fixed text color. It overrides the icon layout, the height
 * and the theme coloring, which the base class reaches through setData and initViews.
 */
package com.tencent.news.welmemex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.model.pojo.ImageType;

import app.core.lib.util.DeviceConfig;
import image.cache.DefaultBitmaps;

public class KkDarkModeTLTagView extends TLTagView {

   public KkDarkModeTLTagView(Context context) {
      super(context);
   }

   public KkDarkModeTLTagView(Context context, int style) {
      super(context, style);
   }

   public KkDarkModeTLTagView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /**
    * Unlike the base class, this sets no padding. Without an icon, the text goes right of the
    * divider when the divider is visible and is centered otherwise. It gets no rule at all when
    * the text view has no layout params.
    */
   @Override
   public void setImageUrl(String url, boolean isMore) {
      if(this.textLayout != null && this.textView != null && this.imageView != null) {
         LayoutParams textLayoutLp = new LayoutParams(-2, -2);
         if(isMore) {
            this.imageView.setUrl(url, ImageType.SMALL_IMAGE, DefaultBitmaps.getCachedDrawable(R.drawable.user_center_head_icon));
            this.imageView.setVisibility(View.VISIBLE);
            textLayoutLp.addRule(1, R.id.tag_imageview);
            textLayoutLp.addRule(15);
            if(this.textView.getLayoutParams() != null) {
               this.textView.getLayoutParams().width = -2;
            }
         } else {
            this.imageView.setVisibility(View.GONE);
            if(this.textView.getLayoutParams() != null) {
               if(this.lineView.getVisibility() == 0) {
                  textLayoutLp.addRule(1, R.id.line);
                  textLayoutLp.addRule(15);
               } else {
                  textLayoutLp.addRule(13);
               }

               this.textView.getLayoutParams().width = -2;
            }
         }

         this.textLayout.setLayoutParams(textLayoutLp);
      }

   }

   /**
    * Called from the base constructor through initViews: 30 dp for styleLarge, 20 dp otherwise.
    */
   @Override
   public int getTagHeight() {
      return this.style == styleLarge?DeviceConfig.dpToPx(30):DeviceConfig.dpToPx(20);
   }

   /**
    * Ignores both arguments and sets no background, so the theme and colorId make no difference
    * here.
    */
   @Override
   public void applyColorTheme(boolean isDarkTheme, int colorId) {
      if(this.textView != null) {
         this.textView.setTextColor(this.context.getResources().getColor(R.color.video_detail_recommend_tag_color));
      }

   }
}
