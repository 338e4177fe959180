/*
 * Shows the first author string of a news detail entry in a text view and sizes a thin line under
 * it to the text's width. The constructor looks up the three views. bindDetailItem fills the text,
 * resizes the line and then calls applyTheme, so each bind leaves the background, text and line
 * colors current.
 */
package app.news.list.item;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.NewsDetailItem;
import com.tencent.news.textsize.CustomTextView;

import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;

public class AuthorInfoItem extends NewsDetailListItem {

    public TextView authorView;
    public TextView infoView;
    public ImageView bottomLine;

    public AuthorInfoItem(Context context) {
        super(context);

        // View lookups are skipped when rootLayout is null, which leaves all three fields null.
        if (rootLayout != null) {
            authorView = (TextView) rootLayout.findViewById(R.id.tv_author);
            bottomLine = (ImageView) rootLayout.findViewById(R.id.author_bottom_line);
            infoView = (TextView) rootLayout.findViewById(R.id.text_info);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.author_info_news_detail_item;
    }

    @Override
    public void applyTheme() {
        // Nothing is recolored unless ThemeManager.hasCurrentThemeTag accepts the root layout.
        if (!ThemeManager.hasCurrentThemeTag(rootLayout))
            return;
        themeManager.setViewBackgroundColorForMode(rootLayout, R.color.webview_list_item_background_color,
            R.color.webview_list_item_background_color);
        themeManager.setTextColor(context, authorView, R.color.global_list_item_848e98);
        themeManager.setTextColor(context, infoView, R.color.global_list_item_222222);
        themeManager.setViewBackgroundColorForMode(bottomLine, R.color.global_list_item_222222, R.color.global_list_item_222222);
    }

    @Override
    public void bindDetailItem(NewsDetailItem newsDetailItem) {
        // Text sizes are refreshed before adjustLineWidth, which measures with infoView's paint.
        CustomTextView.refreshTextSize(authorView);
        CustomTextView.refreshTextSize(infoView);
        // Only author[0] is shown. With a null item, a null array or an empty array, the text and
        // line keep whatever an earlier bind set.
        if (newsDetailItem != null && newsDetailItem.author != null && newsDetailItem.author.length >= 1) {
            infoView.setText(newsDetailItem.author[0]);
            adjustLineWidth(newsDetailItem.author[0]);
        }
        applyTheme();
    }

    private void adjustLineWidth(String str) {
        if (infoView == null) {
            return;
        }
        Paint paint = infoView.getPaint();
        // Line width is the measured text width plus 40dp. For example, text measuring 120px at a
        // density where 40dp is 80px gives 200px. The height is a fixed 2px.
        int length = (int) (paint.measureText(str) + DeviceConfig.dpToPx(40));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(length, 2);
        lp.topMargin = DeviceConfig.dpToPx(5);
        bottomLine.setLayoutParams(lp);
        bottomLine.invalidate();
    }
}
