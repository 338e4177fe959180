package app.news.list.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.NewsDetailItem;
import com.tencent.news.textsize.CustomTextView;

import app.util.MobileUtil;
import app.util.ThemeManager;

/**
 * 版权说明
 */
public class CopyRightInfoItem extends NewsDetailListItem {
    public TextView infoText;
    public ImageView leftLine;


    public CopyRightInfoItem(Context context) {
        super(context);

        ViewGroup rootView = rootLayout;
        // Without a root layout, leftLine and infoText both stay null.
        if (rootView != null) {
            leftLine = (ImageView) rootView.findViewById(R.id.iv_left_line);
            infoText = (TextView) rootLayout.findViewById(R.id.text_info);
        }
    }

    @Override
    public void applyTheme() {
        // Colours change only when ThemeManager finds the current theme tag on rootLayout.
        // Otherwise the row keeps the colours it already has.
        if (!ThemeManager.hasCurrentThemeTag(rootLayout)) {
            return;
        }
        // The background uses the same colour in both modes. Only the left line switches between
        // two colours.
        themeManager.setViewBackgroundColorForMode(rootLayout, R.color.webview_list_item_background_color, R.color.webview_list_item_background_color);
        themeManager.setTextColor(context, infoText, R.color.global_list_item_848e98);
        themeManager.setViewBackgroundColorForMode((View) leftLine, com.tencent.R.color.text_color_e9e9e9, R.color.global_list_item_848e98);
    }

    @Override
    public void bindDetailItem(final NewsDetailItem currentItem) {
        // The size is refreshed before any text is set.
        CustomTextView.refreshTextSize(infoText);
        if (currentItem != null) {
            if (!TextUtils.isEmpty(currentItem.mCopyRight)) {
                infoText.setText(currentItem.mCopyRight);
            }
        }
        // Theming runs last, so every bind ends with colours for the current mode.
        applyTheme();
    }

    @Override
    public void applyTopPadding(boolean isShowTag) {
        if (rootLayout != null) {
            if (isShowTag) {
                // With a tag shown, the shared topPadding value is used. Otherwise a fixed 10 dp
                // is used. Left, right and bottom padding are kept as they are.
                rootLayout.setPadding(rootLayout.getPaddingLeft(), topPadding, rootLayout.getPaddingRight(), rootLayout.getPaddingBottom());
            } else {
                rootLayout.setPadding(rootLayout.getPaddingLeft(), MobileUtil.dpToPx(10), rootLayout.getPaddingRight(), rootLayout.getPaddingBottom());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.copy_right_info_news_detail_item;
    }
}
