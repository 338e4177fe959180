/*
 * Base list holder for a question cell paired with one answer item. It binds the question title,
 * the answer text, a one-line summary from the answer and a count label, opens either item on
 * click and reports exposure. The constructor calls findViews, bindClickListeners and
 * applyImageSizes in that order, and subclasses override findViews to supply imageRoot and often
 * answerText. onBindData fills data, item and qaItem, which the click listeners, theming and
 * write-back handling all read later.
 */
package app.news.list.questionitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tencent.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.search.tab.fragment.NewsSearchFragmentPresenter;

import app.list.cell.BaseViewHolder;
import app.list.cell.item.ItemCell;
import app.prefs.NewsReadSp;
import app.search.slide.SearchTextHighlighter;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import news.listitem.image.behavior.AnswerTextRenderer;
import news.listitem.image.behavior.QuestionStatsRenderer;
import report.api.click.ClickReporter;

public abstract class BaseQuestionHolder<T extends ItemCell> extends BaseViewHolder<T> {

    public Context context;
    public T data;
    public String baseParamValue;

    public Item item;
    public TextView questionTitleText; //问题具体内容
    public Item qaItem;
    public TextView answerText;//答案
    public View questionRootView;

    public TextView titleAbstract;
    public TextView leftBottomLabel;//问答数
    public View imageRoot;


    public AnswerTextRenderer commentBinder;
    public QuestionStatsRenderer labelBinder;

    public BaseQuestionHolder(View itemView) {
        super(itemView);
        commentBinder = new AnswerTextRenderer();
        labelBinder = new QuestionStatsRenderer();
        context = itemView.getContext();
        // findViews runs inside this constructor, before any subclass constructor body. A subclass
        // override must not rely on its own constructor-initialised fields, and any field it
        // assigns there must be declared without an initialiser, or that initialiser would reset
        // it.
        findViews();
        // Needs questionRootView and imageRoot already found, since both are dereferenced
        // directly.
        bindClickListeners();
        applyImageSizes();
    }

    private void applyImageSizes() {
        // imageRoot and titleAbstract both get D1 padding under the same flag value, and
        // titleAbstract also gets a D1 top margin.
        ViewUtils.setPaddingByFlags(imageRoot, 256, context.getResources().getDimensionPixelOffset(R.dimen.D1));
        ViewUtils.setPaddingByFlags(titleAbstract, 256, context.getResources().getDimensionPixelOffset(R.dimen.D1));
        ViewUtils.setTopMarginRes(titleAbstract, R.dimen.D1);
    }

    private void bindAnswerComment() {
        // Dereferences qaItem and its answer comment, and a null reply content becomes an empty
        // string before highlighting. The summary line is drawn from the answer item and the count
        // label from the question item.
        Comment comment = qaItem.getAnswerComment();
        String answer = StringUtils.nullToEmpty(comment.getReplyContent());
        ViewUtils.setText(answerText, SearchTextHighlighter.highlightOrRaw(answer));
        commentBinder.bindText(titleAbstract, qaItem);
        labelBinder.bindText(leftBottomLabel, item);
    }

    private void bindTitle() {
        String title = item.getMatchTitleAfterBreak();
        ViewUtils.setText(questionTitleText, SearchTextHighlighter.highlightOrRaw(title));
    }

    private void applyTitleColors() {
        ThemeManager themeManager = ThemeManager.getInstance();
        // Question and answer read states are checked separately, so either text can be dimmed on
        // its own.
        if (NewsReadSp.isItemRead(item)) {
            themeManager.setTextColor(context, questionTitleText, com.tencent.news.R.color.readed_news_title_color);
        } else {
            themeManager.setTextColor(context, questionTitleText, com.tencent.news.R.color.timeline_list_item_title_color);
        }

        if (NewsReadSp.isItemRead(qaItem)) {
            themeManager.setTextColor(context, answerText, com.tencent.news.R.color.readed_news_title_color);
        } else {
            themeManager.setTextColor(context, answerText, com.tencent.news.R.color.timeline_list_item_title_color);
        }
    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent listWriteBackEvent) {
        super.onReceiveWriteBackEvent(listWriteBackEvent);
        // Only an answer-count event whose text matches this question's id updates the count;
        // colours are reapplied for every event.
        if (listWriteBackEvent.getActionType() == ListWriteBackEvent.ActionType.questionAnswerCount &&
                item.getId().equals(listWriteBackEvent.getText())) {
            item.setCommentNum(listWriteBackEvent.getCount());
            labelBinder.bindText(leftBottomLabel, item);
        }
        applyTitleColors();
    }

    public void bindClickListeners() {
        // The listeners read data, item and qaItem at click time, so they open whatever was most
        // recently bound: the question from the root view and the answer from the image area.
        questionRootView.setOnClickListener(view -> {
            NewsSearchFragmentPresenter.openNewsItem(context, data, item, baseParamValue);
            ClickReporter.getInstance().report(view);
        });
        imageRoot.setOnClickListener(view -> {
            NewsSearchFragmentPresenter.openNewsItem(context, data, qaItem, baseParamValue);
            ClickReporter.getInstance().report(view);
        });
    }

    public void findViews() {
        questionRootView = itemView.findViewById(com.tencent.news.R.id.q_with_a_question_root);
        questionTitleText = itemView.findViewById(com.tencent.news.R.id.question_title_text);
        titleAbstract = itemView.findViewById(com.tencent.news.R.id.m_list_title_abstract);
        setupSingleLine(titleAbstract);
        leftBottomLabel = itemView.findViewById(com.tencent.news.R.id.m_news_list_left_bottom_label);
        // The dislike button is hidden when the layout has one.
        View btn = itemView.findViewById(com.tencent.news.R.id.m_news_list_dislike_btn);
        if (btn != null) {
            btn.setVisibility(View.GONE);
        }
    }

    private void bindBaseParam(T itemcell) {
        baseParamValue = itemcell.getBaseParam().getValue();
    }

    /**
     * Null-safe; besides single-line ellipsizing it also forces the view visible.
     */
    public void setupSingleLine(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBindData(T itemcell) {
        // data and baseParamValue are set first because the exposure report and the click
        // listeners read them, and item and qaItem must be set before the title and answer
        // bindings.
        data = itemcell;
        bindBaseParam(data);
        item = itemcell.getItem();
        qaItem = item.getQWithAAnswerItem();
        bindTitle();
        bindAnswerComment();
        NewsSearchFragmentPresenter.reportItemExposure(data, qaItem, baseParamValue);
        CustomTextView.refreshTextSize(getContext(), questionTitleText, com.tencent.news.R.dimen.news_list_item_title_view_textsize);
        CustomTextView.refreshTextSize(getContext(), titleAbstract, com.tencent.news.R.dimen.news_list_item_title_view_tag_text_size);
        CustomTextView.refreshTextSize(getContext(), answerText, R.dimen.S14);
        CustomTextView.refreshTextSize(getContext(), leftBottomLabel, com.tencent.news.R.dimen.news_list_item_title_view_tag_text_size);
    }

    @Override
    public void onApplyTheme(Context context, T itemcell, ThemeManager themeManager) {
        applyTitleColors();
        themeManager.setTextColor(context, titleAbstract, com.tencent.news.R.color.global_list_item_848e98);
        themeManager.setTextColor(context, leftBottomLabel, com.tencent.news.R.color.global_list_item_848e98);


        themeManager.setViewBackground(this.context, questionRootView, com.tencent.news.R.drawable.global_list_item_bg_selector);
        themeManager.setViewBackground(this.context, imageRoot, com.tencent.news.R.drawable.global_list_item_bg_selector);

    }
}
