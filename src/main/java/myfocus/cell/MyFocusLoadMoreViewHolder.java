/*
 * Shows the "expand more" cell under a list section. onBindData switches the label and progress
 * bar between the normal and loading states. onApplyTheme sets the label text and trailing icon,
 * and at position 5 shows a hot-topics label with an arrow instead. applyLoadingAnimation swaps
 * the progress bar's indeterminate drawable for a night-aware one while keeping the old bounds.
 * Both bind and theme set the label, so whichever runs last decides the text.
 */
package myfocus.cell;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.my.focusfans.focus.model.MyFocusLoadMoreCellDataHolder;

import app.list.cell.BaseViewHolder;
import app.util.ThemeManager;

public class MyFocusLoadMoreViewHolder extends BaseViewHolder<MyFocusLoadMoreCellDataHolder> {
    public ProgressBar progressBar;
    public TextView loadingText;

    @Override
    public void onBindData(MyFocusLoadMoreCellDataHolder data) {
        if (data == null) {
            return;
        }
        // A state other than NORMAL or LOADING leaves every view unchanged.
        if (MyFocusLoadMoreCellDataHolder.MyFocusLoadMoreCellState.NORMAL == data.getState()) {
            loadingText.setText("展开更多");
            progressBar.setVisibility(View.GONE);
            progressBar.setIndeterminate(false);
        } else if (MyFocusLoadMoreCellDataHolder.MyFocusLoadMoreCellState.LOADING == data.getState()) {
            loadingText.setText("正在加载");
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(false);
            progressBar.setIndeterminate(true);
        }
    }

    @Override
    public void onApplyTheme(Context context, MyFocusLoadMoreCellDataHolder data, ThemeManager theme) {
        if (data == null) {
            return;
        }
        theme.setTextColor(context, loadingText, com.tencent.R.color.color_2d3445);
        //更多话题样式
        if (data.getPosition() == 5) {
            loadingText.setText("查看更多热门话题");
            Drawable topicNext = theme.getDrawable(context, R.drawable.arrow_right);
            // setCompoundDrawables draws with the bounds already set on the drawable, so they are
            // set to its minimum size first.
            topicNext.setBounds(0, 0, topicNext.getMinimumWidth(), topicNext.getMinimumHeight());
            loadingText.setCompoundDrawables(null, null, topicNext, null);
            //加载更多，加载状态有所区分
        } else if (MyFocusLoadMoreCellDataHolder.MyFocusLoadMoreCellState.LOADING == data.getState()) {
            loadingText.setText("正在加载");
            loadingText.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable defaultIcon = theme.getDrawable(context, R.drawable.my_focus_topic_load_more);
            loadingText.setText("展开更多");
            defaultIcon.setBounds(0, 0, defaultIcon.getMinimumWidth(), defaultIcon.getMinimumHeight());
            loadingText.setCompoundDrawables(null, null, defaultIcon, null);
        }
        // Runs on every branch, so the progress drawable is refreshed on each theme pass.
        applyLoadingAnimation(context, theme.getNightResourceId(context, R.drawable.loading_animation));
    }

    public MyFocusLoadMoreViewHolder(View view) {
        super(view);
        progressBar = (ProgressBar) view.findViewById(R.id.loading_progress);
        loadingText = (TextView) view.findViewById(R.id.loading_textview);
    }

    /**
     * 用于设置progressBar的加载动画，沿用原有的边界
     */
    public void applyLoadingAnimation(Context context, int resId) {
        Drawable drawable = progressBar.getIndeterminateDrawable();

        if (drawable != null) {
            // The old drawable's bounds are copied so the new one draws at the same size and
            // place. With no current drawable, nothing is replaced.
            Rect rect = drawable.getBounds();
            if (rect != null) {
                Drawable newDrawable;
                // Below API 21 only the one-argument getDrawable exists; newer levels pass a null
                // theme.
                if (Build.VERSION.SDK_INT < 21) {
                    newDrawable = context.getResources().getDrawable(resId);
                } else {
                    newDrawable = context.getResources().getDrawable(resId, null);
                }
                newDrawable.setBounds(rect);
                progressBar.setIndeterminateDrawable(newDrawable);
            }
        }
    }
}
