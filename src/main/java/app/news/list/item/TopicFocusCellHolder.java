/*
 * Holder for a topic cell that shows a head icon, name, update count and a follow button.
 * onBindData stores the cell's topic; when it is present, the holder fills the views, builds a
 * fresh TopicFocusBtnPresenter as the button's click listener and shows the button only for
 * focusable cells. onReceiveWriteBackEvent checks the stored topic and presenter: a follow event
 * for the same tpid makes that presenter refresh the button. A bind without a topic clears both,
 * which turns off the refresh.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.system.Application;
import com.tencent.news.ui.view.CustomFocusBtn;
import app.list.holder.ItemViewHolder;
import app.news.core.video.focus.VisibilityListener;
import app.search.slide.SearchTextHighlighter;
import app.topic.focus.TopicFocusBtnPresenter;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;

public class TopicFocusCellHolder extends ItemViewHolder<TopicCellData> {
    public RoundedAsyncImageView headIconView;
    public RoundedAsyncImageView vipIconView;
    public TextView nameView;
    public TextView updateNumView;
    public CustomFocusBtn focusBtn;
    public TopicFocusBtnPresenter focusController;
    /**
     * Replaced on every bind with a topic; when it is null, write-back events are ignored.
     */
    public TopicItem topicItem;

    public TopicFocusCellHolder(final View itemView) {
        super(itemView);
        headIconView = (RoundedAsyncImageView) itemView.findViewById(R.id.head_icon);
        vipIconView = (RoundedAsyncImageView) itemView.findViewById(R.id.vip_icon);
        nameView = (TextView) itemView.findViewById(R.id.name);
        updateNumView = (TextView) itemView.findViewById(R.id.update_num);
        focusBtn = (CustomFocusBtn) itemView.findViewById(R.id.focus_btn);
    }

    @Override
    public void onReceiveWriteBackEvent(final ListWriteBackEvent event) {
        super.onReceiveWriteBackEvent(event);
        if (event != null) {
            // 监听关注事件刷新控件
            if (topicItem != null && focusController != null && event.getActionType() == (ListWriteBackEvent.ActionType.focusMedia)
                    && event.getMediaType() == (ListWriteBackEvent.MediaType.topic) && topicItem.getTpid().equals(event.getText())) {
                focusController.refreshFocus();

            }
        }
    }

    @Override
    public void onBindData(final TopicCellData cellData) {
        if(cellData == null) {
            return;
        }
        topicItem = cellData.getTopicItem();
        boolean focusable = cellData.isFocusable();
        // A null topic hides and detaches the follow button, then returns early.
        if (topicItem == null) {
            focusController = null;
            focusBtn.setOnClickListener(null);
            ViewUtils.setVisibleOrGone(focusBtn, false);
            return;
        }
        // The placeholder is the night-mode version of the default head icon when night mode is
        // on.
        headIconView.setUrl(topicItem.getTopicHeadIcon(), ImageType.SMALL_IMAGE,
                ThemeManager.getInstance()
                        .getNightResourceId(Application.getInstance(), R.drawable.user_center_head_icon));


        // The name passes through highlightOrRaw, so search highlighting applies when present and
        // the raw name is shown otherwise.
        nameView.setText(SearchTextHighlighter.highlightOrRaw(topicItem.getTpname()));

        String updateNum = topicItem.getUpdateCount();
        // An update count of exactly "0" makes the label INVISIBLE, keeping its space in the row;
        // any other value, such as "5", shows formatCount of it followed by the update suffix.
        if (StringUtils.isEqualTo(updateNum, "0")) {
            ViewUtils.setVisibility(updateNumView, View.INVISIBLE);
        } else {
            ViewUtils.setVisibility(updateNumView, View.VISIBLE);
            ViewUtils.setText(updateNumView, StringUtils.formatCount(updateNum) + " 条更新");
        }


        // A new presenter is made on every bind, so the write-back check always uses the one tied
        // to the current topic. The focus callback passed here does nothing.
        focusController = new TopicFocusBtnPresenter(getContext(), topicItem, focusBtn);
        focusController.setFocusCallback(new VisibilityListener() {
            @Override
            public void onVisibilityChanged(final boolean isVisible) {
            }
        });

        focusBtn.setOnClickListener(focusController);

        // The listener stays attached even when the button is hidden for a non-focusable cell.
        ViewUtils.setVisibleOrGone(focusBtn, focusable);

    }

    @Override
    public void onApplyTheme(Context context, TopicCellData data, ThemeManager themeManager) {
    }


}
