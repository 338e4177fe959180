/*
 * Shows a text-only question entry with an abstract line under the title and an expert line built
 * from the item's expert info. bindItem shows the abstract only when the item has one, then
 * rebuilds the expert text. That text is the first expert's nick followed by the wording when both
 * exist, otherwise the nick plus a fixed participation suffix, and it always ends with a bullet
 * separator. The expert tag's visibility is changed only when the config flag enables it.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.common.utils.CommonUtils2;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.util.ViewUtils;

public class QuestionTextItem extends TextItem {
    /**
     * The expert line of a question: its text, and the tag that holds it.
     */
    public TextView expertTextView;
    public View expertTag;

    public TextView abstractView3;

    public QuestionTextItem(Context context) {
        super(context);
        // The abstract and expert views are looked up once here and reused on every bind.
        initAbstractView();
    }

    private void setAbstractText(String text) {
        // A layout without the abstract view makes this a no-op.
        if ( abstractView3 != null ) {
            abstractView3.setText(text);
        }
    }
    private void setAbstractVisible(boolean visible) {
        ViewUtils.setVisibility(abstractView3, visible ? View.VISIBLE : View.GONE);
    }
    public void initAbstractView() {
        abstractView3 = (TextView) rootLayout.findViewById(R.id.title_abstract);
        expertTextView = (TextView) rootLayout.findViewById(R.id.expert_intro);
        expertTag = rootLayout.findViewById(R.id.expert_tag);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qna_channel_news_list_item_question_text;
    }

    /**
     * 问答频道展示 isQuestion 类型
     */
    public static boolean isQuestionTextItem(Item item) {
        // True only for a non-null question item that is in text mode, or that ListItemHelper says
        // should use the text layout.
        return item != null
                && item.isQuestion()
                && (item.isShowTextMode() || ListItemHelper.shouldUseTextLayout(item))
                ;
    }

    @Override
    public void refreshContent(Item item) {

    }

    @Override
    public void bindItem(Item item, String channel, int position) {
        super.bindItem(item, channel, position);
        String bstract = item.getBstract();
        // An empty abstract hides the view, so a reused row does not keep showing the previous
        // item's text.
        if ( !StringUtils.isEmpty(bstract) ) {
            setAbstractVisible(true);
            setAbstractText(bstract);
        }else {
            setAbstractVisible(false);
        }
        updateExpertText();
    }

    @Override
    public void updateTitleTheme() {
        themeManager.setTextColor(context, titleView, R.color.text_color_222222);
        themeManager.setTextColor(context, abstractView3, R.color.text_color_848e98);
    }

    private void updateExpertText() {
        String content = "";

        if (currentItem != null && currentItem.expertInfo != null && !CollectionUtils2.isEmpty(currentItem.expertInfo.expertList)) {
            //有这两字段就显示整个文案字段,否则兜底显示expertList展示
            final String firstName = currentItem.expertInfo.expertList.get(0).nick;
            final boolean hasField = !StringUtils.isEmpty(currentItem.expertInfo.wording) && !StringUtils.isEmpty(firstName);
            content = hasField ? firstName + currentItem.expertInfo.wording + "  •  " :
                    firstName + "等参与" + "  •  ";
        }

        if (!StringUtils.isEmpty(content)) {
            // 显示专家文本
            expertTextView.setText(content);
            themeManager.setTextColor(context, expertTextView, R.color.text_color_848e98);
            ViewUtils.setVisibility(expertTextView, View.VISIBLE);
            // With the config flag off, the expert tag's visibility is left unchanged.
            if ( CommonUtils2.getConfig().isExpertTagEnabled() ) {
                ViewUtils.setVisibility(expertTag, View.VISIBLE);
            }
        } else {
            // 无专家文本时隐藏专家标签和文本
            if ( CommonUtils2.getConfig().isExpertTagEnabled() ) {
                ViewUtils.setVisibility(expertTag, View.GONE);
            }
            ViewUtils.setVisibility(expertTextView, View.GONE);
        }

    }

}
