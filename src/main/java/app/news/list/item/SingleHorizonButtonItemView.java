/*
 * Horizontal-layout variant of the single-button row that adds a list background color when
 * themed. The constructor sets the entry position to 0, and every bind then replaces it with that
 * bind's position.
 */
package app.news.list.item;

import android.content.Context;

import com.tencent.news.R;

public class SingleHorizonButtonItemView extends SingleButtonItemView {

  public SingleHorizonButtonItemView(final Context context) {
    super(context);
    setEntryPosition(0);
  }

  @Override
  public int getLayoutId() {
    return R.layout.news_list_item_single_horizon_button;
  }

  @Override
  public void applyTheme() {
    super.applyTheme();
    themeManager.setViewBackgroundColor(context, rootLayout, R.color.global_list_item_background_color);
  }


}
