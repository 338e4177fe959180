/*
 * Binds a hot-topic row: a #name# title, the topic's icon loaded asynchronously with a
 * placeholder, and a tag styled by the shared DailyHotNewsHolder.bindTagStyle. The tag background
 * returned from that call is kept in tagBgRes, so onApplyTheme can restore it together with the
 * title and tag text colors. The title comes from buildTitle, which falls back to a fixed title
 * and shortens long names through ellipsize.
 */
package search.result.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.ui.search.guide.SearchDailyHotListView;

import app.list.cell.BaseViewHolder;
import app.util.ThemeManager;
import app.util.ViewUtils;
import search.guide.model.SearchDailyHotTopicItem;

public class DailyHotTopicHolder extends BaseViewHolder<SearchDailyHotTopicItem> {
    public AsyncImageView imageView = ((AsyncImageView) $(R.id.daily_hot_topic_iv));
    public int tagBgRes = 0;
    public TextView tagView = ((TextView) $(R.id.daily_hot_tag));
    public TextView titleView = ((TextView) $(R.id.daily_hot_topic_title));

    public DailyHotTopicHolder(View view) {
        super(view);
    }

    @Override
    public void onBindData(SearchDailyHotTopicItem searchDailyHotTopicItem) {
        SearchDailyHotListView.HotWordItem hotWordItem = searchDailyHotTopicItem.listener;
        ViewUtils.setText(this.titleView, (CharSequence) buildTitle(hotWordItem));
        this.imageView.setUrl(hotWordItem.topicItem.getIcon(), ImageType.SMALL_IMAGE, R.drawable.icon_biaoqing);
        // The tag is read from the topic item rather than from the hot word, and its background is
        // kept for onApplyTheme.
        this.tagBgRes = DailyHotNewsHolder.bindTagStyle(this.tagView, hotWordItem.topicItem.tag);
    }

    private String buildTitle(SearchDailyHotListView.HotWordItem hotWordItem) {
        // A null item, a null topic or an empty topic name all yield the fixed fallback title
        // rather than an empty pair of #.
        if (hotWordItem == null || hotWordItem.topicItem == null || TextUtils.isEmpty(hotWordItem.topicItem.getTpname())) {
            return "#示例资讯#";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("#");
        sb.append(ellipsize(hotWordItem.topicItem.getTpname()));
        sb.append("#");
        return sb.toString();
    }

    // Names longer than 20 chars keep the first 12 and a short tail around "..."
    private String ellipsize(String str) {
        int length = str.length();
        if (length <= 20) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        // Example: a 25-character name keeps characters 0 to 11, then "...", then characters 22 to
        // 24, giving 18 characters; a 20-character name is returned unchanged.
        sb.append(str.substring(0, 12));
        sb.append("...");
        sb.append(str.substring(length - 3));
        return sb.toString();
    }

    @Override
    public void onApplyTheme(Context context, SearchDailyHotTopicItem searchDailyHotTopicItem, ThemeManager themeManager) {
        themeManager.setTextColorForMode(this.titleView, com.tencent.R.color.text_color_222222, com.tencent.R.color.text_color_222222);
        themeManager.setTextColorForMode(this.tagView, com.tencent.R.color.text_color_ffffff, com.tencent.R.color.text_color_ffffff);
        themeManager.setViewBackgroundResource(context, this.tagView, this.tagBgRes);
    }
}
