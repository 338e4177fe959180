/*
 * Binds a topic hot word as a "#name#" title beside the topic's icon, which loads asynchronously
 * with a placeholder drawable; theming only recolors the title.
 */
package app.search.result.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.ui.search.guide.SearchDailyHotListView;

import app.list.cell.BaseViewHolder;
import app.search.result.item.NoResultDailyHotTopicItem;
import app.util.ThemeManager;
import app.util.ViewUtils;

public class DailyHotTopicViewHolder extends BaseViewHolder<NoResultDailyHotTopicItem> {
    public AsyncImageView topicImage = (AsyncImageView) $(R.id.daily_hot_topic_iv);
    public TextView titleView = (TextView) $(R.id.daily_hot_topic_title);

    public DailyHotTopicViewHolder(View view) {
        super(view);
    }

    @Override
    public void onBindData(NoResultDailyHotTopicItem item) {
        SearchDailyHotListView.HotWordItem hotWord = item.hotWord;
        ViewUtils.setText(titleView, buildTopicTitle(hotWord));
        // topicItem is read here without a check, so a bound item needs a non-null hot word and
        // topic; the title fallback covers only the text.
        topicImage.setUrl(hotWord.topicItem.getIcon(), ImageType.SMALL_IMAGE, R.drawable.icon_biaoqing);
    }

    private String buildTopicTitle(SearchDailyHotListView.HotWordItem hotWord) {
        // A null hot word, a null topic or an empty topic name all yield the fixed placeholder
        // title; otherwise a name "Tech" becomes "#Tech#".
        if (hotWord == null || hotWord.topicItem == null || TextUtils.isEmpty(hotWord.topicItem.getTpname())) {
            return "#示例资讯#";
        }
        return "#"+ hotWord.topicItem.getTpname() + "#";
    }

    @Override
    public void onApplyTheme(Context context, NoResultDailyHotTopicItem item, ThemeManager themeManager) {
        themeManager.setTextColorForMode(titleView, com.tencent.R.color.text_color_222222, com.tencent.R.color.text_color_222222);
    }
}
