/*
 * A grid cell for one interest. It inflates its own layout, then shows a remote image, a name and
 * a checked or unchecked icon. Callers fill it through setData and switch the icon through
 * setChecked. It keeps no selection state of its own, so the caller must call setChecked again
 * each time it rebinds the view.
 */
package com.tencent.news.ui.redpacket.interest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;

import androidx.annotation.Nullable;

import lib.core.news.image.config.presets.ImagePresets;
import app.netutil.StringUtils;

public class ChooseInterestItemView extends LinearLayout {

  public RoundedAsyncImageView interestImage;
  public TextView interestName;
  public ImageView checkIcon;

  public ChooseInterestItemView(Context context) {
    super(context);
    initView(context);
  }

  public ChooseInterestItemView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public ChooseInterestItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * All three constructors end here, so the child views exist before any setter runs. Inflating
   * with attachToRoot true makes this LinearLayout the parent of the layout's contents.
   */
  private void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.choose_interest_item_view, this, true);

    interestName = (TextView) findViewById(R.id.interest_name);
    checkIcon = (ImageView) findViewById(R.id.check_icon);

    interestImage = (RoundedAsyncImageView) findViewById(R.id.image);

  }

  public void setChecked(boolean b) {
    if (b) {
      checkIcon.setImageResource(R.drawable.checked);
    } else {
      checkIcon.setImageResource(R.drawable.unchecked);
    }
  }

  /**
   * A null or empty name leaves the previous text in place, which matters when a recycled cell is
   * rebound. The image always gets the list default placeholder while its URL loads.
   */
  public void setData(String imgUrl, String name) {
    interestImage.setUrl(imgUrl, ImageType.LIST_IMAGE, ImagePresets.getListDefaultImage());
    if (!StringUtils.isEmpty((CharSequence) name)) {
      interestName.setText(name);
    }
  }
}
