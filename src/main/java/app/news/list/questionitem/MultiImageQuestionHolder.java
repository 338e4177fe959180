/*
 * Question cell variant that shows the answer item's images in a multi-image block, reusing the
 * base bindings and hiding the block's own title view.
 */
package app.news.list.questionitem;

import android.content.Context;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.news.list.item.MultiImageItemView;
import app.util.ThemeManager;
import qna.item.QnaMultiImageItem;

public class MultiImageQuestionHolder extends BaseQuestionHolder<QnaMultiImageItem> {
    public MultiImageItemView answerHelper;

    public MultiImageQuestionHolder(View itemView) {
        super(itemView);
        // Created after the base constructor, so it is not yet available while findViews runs.
        answerHelper = new MultiImageItemView(itemView.getContext(), itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        imageRoot = itemView.findViewById(R.id.news_list_item_multiimage_root);
        View titleView = imageRoot.findViewById(R.id.title_text);
        // The title view is optional in this layout.
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindData(QnaMultiImageItem itemcell) {
        super.onBindData(itemcell);
        // The images come from the answer item, not from the question item.
        Item item = this.item.getQWithAAnswerItem();
        answerHelper.bindImages(item);
    }


    @Override
    public void onApplyTheme(Context context, QnaMultiImageItem itemcell, ThemeManager themeManager) {
        super.onApplyTheme(context, itemcell, themeManager);
    }
}
