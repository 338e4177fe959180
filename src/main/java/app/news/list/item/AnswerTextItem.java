/*
 * Renders a news-list row for answer items in text mode: a plain-text abstract and a row of gray
 * count labels for reads, agrees and replies. bindItem first builds the labels and hands them to
 * the presenter, then runs the base bind, then fills the abstract. The abstract comes from the
 * answer's reply content with HTML tags stripped, entities unescaped and spaces trimmed. When that
 * content is empty, the item's own abstract is used instead and an error is logged. canShow lets
 * the row be used only for items that pass isAnswerItem.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.model.pojo.DefaultGrayLabel;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ListItemLeftBottomLabel;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.newslist.R;
import com.tencent.news.ui.listitem.ListItemHelper;

import java.util.ArrayList;
import java.util.List;

import app.common.utils.CommonUtils2;
import app.netutil.StringUtils;
import app.util.ViewUtils;

/**
 * title: view abstract
 */
public class AnswerTextItem extends BaseNewsListItem {

    public static final String TAG = "NewsListItemAnswerText";
    public TextView abstractText;
    public ListItemLeftBottomLabel viewLabel;
    public ListItemLeftBottomLabel likeLabel;
    public ListItemLeftBottomLabel commentLabel;

    public AnswerTextItem(Context context) {
        super(context);
        findViews();
    }

    public void findViews() {
        abstractText = (TextView) rootLayout.findViewById(R.id.title_abstract);
    }

    /**
     * Null items are rejected; an answer qualifies if it asks for text mode or if ListItemHelper
     * decides it should use the text layout.
     */
    public static boolean isAnswerItem(Item item) {
        return item != null && item.isAnswer() &&
                (item.isShowTextMode() || ListItemHelper.shouldUseTextLayout(item));
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_extra_answer_text;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        themeManager.setTextColor(context, abstractText, R.color.list_subcontent_color);
    }

    public void setAbstractText(final String abstractContent) {
        if (abstractText != null) {
            abstractText.setText(abstractContent);
        }
    }

    public void setAbstractVisible(boolean visible) {
        ViewUtils.setVisibility(abstractText, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * item 的 label 信息：“xx浏览” “xx赞” “xx评”
     */
    public void bindLabels(@androidx.annotation.NonNull Item newsItem) {
        // The list is rebuilt on every bind, so labels from a previously bound item are never
        // carried over.
        List<ListItemLeftBottomLabel> mLabels = new ArrayList<>();

        // Each label field is passed back through DefaultGrayLabel.get and reassigned before it is
        // reworded below.
        viewLabel = DefaultGrayLabel.get(viewLabel);
        likeLabel = DefaultGrayLabel.get(likeLabel);
        commentLabel = DefaultGrayLabel.get(commentLabel);

        // Missing or unparsable counts fall back to 0 through the default passed to toInt.
        int readNum = StringUtils.toInt(newsItem.readCount, 0);
        int agreeNum = StringUtils.toInt(newsItem.getAnswerComment().getAgreeCount(), 0);
        int validReplyNum = StringUtils.toInt(newsItem.getAnswerComment().getReply_num(), 0);

        if (readNum > 0) {
            viewLabel.setWord(readNum + "浏览");
            mLabels.add(viewLabel);
        }
        // Unlike the read and reply labels, this one needs only a non-negative count, so a zero
        // count still shows. For example, readCount "0", agree null and reply "3" yield the labels
        // "0赞" and "3评".
        if (agreeNum >= 0) {
            likeLabel.setWord(agreeNum + "赞");
            mLabels.add(likeLabel);
        }
        if (validReplyNum > 0) {
            commentLabel.setWord(validReplyNum + "评");
            mLabels.add(commentLabel);
        }
        // Nothing reaches the screen without a presenter. The labels are hidden whenever the
        // remote setting resolveLabelListBeforeExtra is false.
        if (presenter != null) {
            presenter.setLabelsHidden(!RemoteValuesHelper.resolveLabelListBeforeExtra());
            presenter.setExtraLabels(mLabels);
        }
    }

    @Override
    public void bindItem(Item newsItem, String channel, int position) {
        bindLabels(newsItem);
        super.bindItem(newsItem, channel, position);

        String answerContent = newsItem.getAnswerComment().getReplyContent();
        String abstractContent;
        if (StringUtils.isEmpty(answerContent)) {
            abstractContent = newsItem.getBstract();
            CommonUtils2.getErrorHandler().e(TAG, newsItem.getTitleForDebug() + "：回答Item未下发answerItem，获取不到回答内容，使用abstract代替");
        } else {
            // turn the reply content into plain text for the abstract
            abstractContent = StringUtils.trimSpaces(StringUtils.unescapeHtml(StringUtils.stripHtmlTags(answerContent)));
        }
        // If both the reply content and the fallback abstract are empty, the abstract view is
        // removed from layout (GONE) rather than shown blank.
        if (!StringUtils.isEmpty(abstractContent)) {
            setAbstractVisible(true);
            setAbstractText(abstractContent);
        } else {
            setAbstractVisible(false);
        }
    }

    @Override
    public boolean canShow(Item item) {
        return isAnswerItem(item);
    }
}
