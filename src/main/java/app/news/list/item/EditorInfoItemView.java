/*
 * Detail-page row showing the editor's name and the original article title. Each section appears
 * only when the detail item carries that value. The constructor looks up the views only when the
 * parent has a root layout. bindDetailItem refreshes text sizes, hides both sections, shows the
 * ones that have values, then re-themes. applyTheme does nothing unless the root view has the
 * current theme tag.
 */
package app.news.list.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.NewsDetailItem;
import com.tencent.news.textsize.CustomTextView;
import app.util.ThemeManager;

public class EditorInfoItemView extends NewsDetailListItem {

  public TextView textInfoView, originalNameView, editorLeftView, editorNameView;
  public LinearLayout originLayout, editorLayout;
  // The row's root view (the base's rootLayout).
  public View rootView;

  /**
   * If rootLayout is null, every view field stays null.
   */
  public EditorInfoItemView(Context context) {
    super(context);
    rootView = rootLayout;
    if (rootView != null) {
      originalNameView = (TextView) rootView.findViewById(R.id.tv_original_name);
      editorLeftView = (TextView) rootView.findViewById(R.id.tv_editor_left);
      editorNameView = (TextView) rootView.findViewById(R.id.tv_editor_name);
      originLayout = (LinearLayout) rootView.findViewById(R.id.ll_origin);
      editorLayout = (LinearLayout) rootView.findViewById(R.id.ll_editor);
      textInfoView = (TextView) rootView.findViewById(R.id.text_info);
    }
  }

  @Override
  public void applyTheme() {
    // Skips theming when the root view is not tagged with the current theme.
    if (!ThemeManager.hasCurrentThemeTag(rootView)) {
      return;
    }
    // The same background color is used in both theme modes.
    themeManager.setViewBackgroundColorForMode(rootView, R.color.webview_list_item_background_color,
        R.color.webview_list_item_background_color);
    themeManager.setTextColor(context, originalNameView, R.color.global_list_item_848e98);
    themeManager.setTextColor(context, textInfoView, R.color.global_list_item_848e98);
    themeManager.setTextColor(context, editorLeftView, R.color.global_list_item_848e98);
    themeManager.setTextColor(context, editorNameView, R.color.global_list_item_848e98);
  }

  @Override
  public void bindDetailItem(NewsDetailItem item) {
    // Re-applies the current text-size setting to each text view before new text is set.
    CustomTextView.refreshTextSize(originalNameView);
    CustomTextView.refreshTextSize(editorLeftView);
    CustomTextView.refreshTextSize(editorNameView);

    CustomTextView.refreshTextSize(textInfoView);
    // Both sections are hidden first, so values from an earlier bind don't stay visible on a
    // reused row.
    originLayout.setVisibility(View.GONE);
    editorLayout.setVisibility(View.GONE);
    if (!TextUtils.isEmpty(item.mCmsEditor)) {
      editorNameView.setText(item.mCmsEditor);
      editorLayout.setVisibility(View.VISIBLE);
    }

    if (!TextUtils.isEmpty(item.mOriginalTitle)) {
      // The original title goes into textInfoView. originalNameView's text is never set here.
      textInfoView.setText(item.mOriginalTitle);
      originLayout.setVisibility(View.VISIBLE);
    }
    applyTheme();
  }

  @Override
  public int getLayoutId() {
    return R.layout.editor_info_news_detail_item;
  }
}
