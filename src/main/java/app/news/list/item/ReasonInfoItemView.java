/*
 * Detail-page list row that shows recommendation debug text. For NewsDetailItem items it renders
 * the reason info, trace id and not-worth-seeing flag, and a long press copies the trace id
 * (seq_no) to the clipboard with a toast. Other item types leave the text unchanged.
 */
package app.news.list.item;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsDetailItem;
import com.tencent.news.textsize.CustomTextView;

import app.util.ThemeManager;

/**
 * 推荐原因debug信息展示
 */
public class ReasonInfoItemView extends NewsDetailListItem {

    public TextView reasonInfoView;

    public ReasonInfoItemView(Context context) {
        super(context);
        // reasonInfoView stays null when there is no rootLayout.
        if (rootLayout != null) {
            this.reasonInfoView = (TextView) rootLayout.findViewById(R.id.text_info);
        }
    }

    @Override
    public void applyTheme() {
        // Skips theming when ThemeManager says not to for this root; the same colour is given for
        // both modes.
        if (!ThemeManager.shouldApplyTheme(rootLayout)) {
            return;
        }
        themeManager.setViewBackgroundColorForMode(rootLayout, R.color.webview_list_item_background_color, R.color.webview_list_item_background_color);
        themeManager.setTextColor(context, reasonInfoView, R.color.global_list_item_222222);
    }

    @Override
    public void bindItem(final Item item, final String channel, final int position) {
        super.bindItem(item, channel, position);
        CustomTextView.refreshTextSize(this.reasonInfoView);
        if (item != null && item instanceof NewsDetailItem) {
            CustomTextView.refreshTextSize(this.reasonInfoView);
            final NewsDetailItem detailItem = (NewsDetailItem) item;
            reasonInfoView.setText(buildReasonInfo(detailItem));
            rootLayout.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(detailItem.seq_no);
                    Toast.makeText(context, context.getResources().getString(R.string.cppy_finished_message), Toast.LENGTH_SHORT).show();
                    // Returning false leaves the long press unconsumed, so other long-press
                    // handling can still run.
                    return false;
                }
            });
        }
        applyTheme();
    }

    public String buildReasonInfo(NewsDetailItem item) {
        // The two formats differ only in the reason line, which is dropped when reasonInfo is
        // empty. For seq_no "abc" with no extra item, the text reads
        // "相关推荐debug信息:\ntraceId=abc\nisShowNotWorthSee：null".
        if (TextUtils.isEmpty(item.reasonInfo)) {
            return String.format("相关推荐debug信息:\ntraceId=%s\nisShowNotWorthSee：%s",
                    item.seq_no, item.mNewsExtraItem != null ? item.mNewsExtraItem.isShowNotWorthSee : "null");
        } else {
            return String.format("相关推荐debug信息:\n%s\ntraceId=%s\nisShowNotWorthSee：%s",
                    item.reasonInfo, item.seq_no, item.mNewsExtraItem != null ? item.mNewsExtraItem.isShowNotWorthSee : "null");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.reason_info_news_detail_item;
    }
}
