/*
 * Binds images into NineGridItemView cells using a stored display configuration, and hands out
 * cells taken from NineGridViewPool. bindImage passes whatever layoutMode was last set, which is 0
 * if setDisplayConfig never ran.
 */
package app.image.grid;

import android.content.Context;
import android.view.View;

import com.tencent.news.model.pojo.Image;
import com.tencent.news.questions.view.NineGridItemView;

public class NineGridItemHelper {

  public boolean singleImageMode = false;
  public int layoutMode;

  public void setDisplayConfig(boolean singleImageMode, int layoutMode) {
    this.singleImageMode = singleImageMode;
    this.layoutMode = layoutMode;
  }

  public void bindImage(Context context, View view, Image image, boolean isCircle, int position,
      boolean forceFitX) {

    // Views of any other type, and null, are ignored, so nothing changes for them.
    if (view != null && view instanceof NineGridItemView) {
      NineGridItemView itemView = (NineGridItemView) view;
      itemView.setForceSingleFitX(forceFitX);
      itemView.setImage(image, layoutMode, isCircle, position);
    }
  }

  public View obtainView(Context context) {
    View nineGridItemView = NineGridViewPool.obtainView(context);
    return nineGridItemView;
  }

}
