/*
 * Shows an answer item as a text row with an abstract and bottom labels for view, like and comment
 * counts. isAnswerText picks answers in text mode or forced to the text layout. The constructor
 * runs initViews after the field initializers have copied the parent's rootLayout into rootView
 * and its presenter into commonPart, so the abstract lookup sees the inflated root. On each bind
 * the labels go to commonPart first. The abstract then comes from the answer's reply text, or from
 * the item's abstract when the reply is empty.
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
import app.common.utils.CommonUtils2;
import app.netutil.StringUtils;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import news.listitem.image.callback.ListItemCommonPart;

/**
 * 回答列表的纯文本样式
 *  NewsListItemAnswerText
 */
public class AnswerTextItemView extends BaseBottomItemView {

    /**
     * Found under rootView by initViews. It may be null, which setAbstractText tolerates.
     */
    public TextView abstractView2;

    /**
     * Each label is passed back through DefaultGrayLabel.get on every bind, and the returned
     * instance is kept for the next bind.
     */
    public ListItemLeftBottomLabel viewLabel;
    public ListItemLeftBottomLabel likeLabel;
    public ListItemLeftBottomLabel commentLabel;

    /**
     * Used as the tag when reporting answers that arrive without reply content.
     */
    public static final String viewTag = "NewsListItemAnswerText";

    public AnswerTextItemView(Context context) {
        super(context);
        initViews();
    }

    public static boolean isAnswerText(Item item) {
        return item != null && item.isAnswer() && (item.isShowTextMode() || ListItemHelper.shouldUseTextLayout(item));
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        themeManager.setTextColor(context, abstractView2, R.color.list_subcontent_color);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_answer_text;
    }

    public void setAbstractText(String text) {
        if (abstractView2 != null) {
            abstractView2.setText(text);
        }
    }

    /**
     * GONE removes the abstract's space. The image subclass uses INVISIBLE instead.
     */
    public void setAbstractVisible(boolean isVisible) {
        ViewUtils.setVisibility(abstractView2, isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds labels in the order views, likes, comments, and each count defaults to 0. For
     * example, 0 reads, 0 agrees and 3 replies give "0赞" and "3评". The view label is left out
     * because it needs a count above 0. The item must have an answer comment object, since it is
     * read without a check.
     */
    public void bindLabels(@androidx.annotation.NonNull Item item) {
        List<ListItemLeftBottomLabel> labelList = new ArrayList<>();
        viewLabel = DefaultGrayLabel.get(viewLabel);
        likeLabel = DefaultGrayLabel.get(likeLabel);
        commentLabel = DefaultGrayLabel.get(commentLabel);
        int viewCount = StringUtils.valueOrDefault(item.readCount, 0);
        int likeCount = StringUtils.valueOrDefault(item.getAnswerComment().getAgreeCount(), 0);
        int commentCount = StringUtils.valueOrDefault(item.getAnswerComment().getReply_num(), 0);
        if (viewCount > 0) {
            viewLabel.setWord(viewCount + "浏览");
            labelList.add(viewLabel);
        }
        // Unlike the other two counts, zero likes is still shown. Only a negative count is
        // dropped.
        if (likeCount >= 0) {
            likeLabel.setWord(likeCount + "赞");
            labelList.add(likeLabel);
        }
        if (commentCount > 0) {
            commentLabel.setWord(commentCount + "评");
            labelList.add(commentLabel);
        }
        // The labels are hidden unless the remote setting resolveLabelListBeforeExtra is true.
        // Nothing happens when there is no common part.
        if (commonPart != null) {
            commonPart.setLabelsHidden(!RemoteValuesHelper.resolveLabelListBeforeExtra());
            commonPart.setExtraLabels(labelList);
        }
    }

    public void initViews() {
        abstractView2 = rootView.findViewById(R.id.title_abstract);

    }

    /**
     * The labels are set before the parent bind runs, and the abstract is filled after it.
     */
    @Override
    public void bindItem(Item item, String channel, int position) {
        bindLabels(item);
        super.bindItem(item, channel, position);

        // The reply content is preferred over the item's abstract.
        String reply_content = item.getAnswerComment().getReplyContent();//得到回答文本
        String abstractStr;
        if (StringUtils.isEmpty(reply_content)) {
            abstractStr = item.getBstract();//回答文本是空，获取abstract
            // Reports the missing answer text once per bind, using the debug title, and then shows
            // the abstract instead.
            CommonUtils2.getErrorHandler().e(viewTag, item.getTitleForDebug() + "：回答Item未下发answerItem，获取不到回答内容，使用abstract代替");//上报一次不合理的数据
        } else {
            // HTML tags are stripped and runs of spaces collapsed before trimAbstract shortens the
            // text.
            String replyString = StringUtils.stripHtml(reply_content);
            replyString = StringUtils.collapseSpaces(replyString);
            abstractStr = StringUtils.trimAbstract(replyString);//回答文本存在，去掉空格
        }
        // If both the reply and the abstract are empty, the abstract view is hidden.
        if (!StringUtils.isEmpty(abstractStr)) {
            setAbstractVisible(true);
            setAbstractText(abstractStr);
        } else {
            setAbstractVisible(false);
        }
    }

    @Override
    public boolean canShow(Item item) {
        return isAnswerText(item);
    }

    /**
     * Looks up the item's views again; subclasses add the views of their own layouts.
     */
    public void findViews() {
        initViews();
    }

    // The row's label and action part (the presenter the base row builds).
    public ListItemCommonPart commonPart = presenter;

    // The row's root view (the layout the base row inflates).
    public android.view.ViewGroup rootView = rootLayout;
}
