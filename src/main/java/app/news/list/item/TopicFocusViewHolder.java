/*
 * Holder for a topic row in a follow list that shows a head icon, name, update count, follow
 * button and selected mark. onBindData stores the shown FocusTopicItem; when it has a topic, the
 * holder fills the views, builds a fresh TopicFocusBtnPresenter as the button's click listener and
 * sets the selected icon from the data's followed flag. A "pubSystem" extra tag hides both the
 * follow button and the vip icon. onReceiveWriteBackEvent uses the stored topic and presenter to
 * refresh the button when a follow event names the same tpid.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.system.Application;
import com.tencent.news.ui.view.CustomFocusBtn;
import app.list.cell.BaseViewHolder;
import app.news.core.video.focus.VisibilityListener;
import app.search.slide.SearchTextHighlighter;
import app.topic.focus.TopicFocusBtnPresenter;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;

public class TopicFocusViewHolder extends BaseViewHolder<FocusTopicItem> {
    public RoundedAsyncImageView headIconView;
    public RoundedAsyncImageView vipIconView;
    public TextView nameView;
    public TextView updateNumView;
    public CustomFocusBtn focusBtn;
    public TopicFocusBtnPresenter focusController;
    public TopicItem topicItem;
    /**
     * Recomputed on every bind that has a topic, from the data's extra tag.
     */
    public boolean isPubSystem;

    public ImageView selectedIconView;
    // 当前正在展示的内容
    public FocusTopicItem topicData;

    public TopicFocusViewHolder(final View itemView) {
        super(itemView);
        headIconView = (RoundedAsyncImageView) itemView.findViewById(R.id.head_icon);
        vipIconView = (RoundedAsyncImageView) itemView.findViewById(R.id.vip_icon);
        nameView = (TextView) itemView.findViewById(R.id.name);
        updateNumView = (TextView) itemView.findViewById(R.id.update_num);
        focusBtn = (CustomFocusBtn) itemView.findViewById(R.id.focus_btn);

        // Hidden at creation; it becomes visible only once a bind with a topic reaches
        // updateSelectedIcon.
        selectedIconView = (ImageView) itemView.findViewById(R.id.selected_icon);
        selectedIconView.setVisibility(View.GONE);

    }

    /**
     * Reads topicData, so it may only run after onBindData has stored it; the icon shows when
     * followed is true and is gone otherwise.
     */
    private void updateSelectedIcon() {
        if(topicData.followed) {
            selectedIconView.setVisibility(View.VISIBLE);
        } else {
            selectedIconView.setVisibility(View.GONE);
        }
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
    public void onBindData(final FocusTopicItem topicData) {
        if(topicData == null) {
            return;
        }
        // topicData is stored before the topicItem check. When topicItem is null, topicData
        // already points at the new data and the follow button is hidden and detached, but no
        // other view, including the selected icon, is refreshed.
        this.topicData = topicData;
        topicItem = topicData.getTopicItem();
        boolean focusable = topicData.isEditable();
        if (topicItem == null) {
            focusController = null;
            focusBtn.setOnClickListener(null);
            ViewUtils.setVisibleOrGone(focusBtn, false);
            return;
        }
        // The placeholder is the night-mode version of the square default avatar when night mode
        // is on.
        headIconView.setUrl(topicItem.getTopicHeadIcon(), ImageType.SMALL_IMAGE,
                ThemeManager.getInstance()
                        .getNightResourceId(Application.getInstance(), com.tencent.R.drawable.default_avatar_square));


        nameView.setText(SearchTextHighlighter.highlightOrRaw(topicItem.getTpname()));

        String updateNum = topicItem.getUpdateCount();
        // A count of "0" hides the label with GONE, collapsing its space, yet the text is still
        // set; any other count, such as "5", shows formatCount of it followed by the update
        // suffix.
        ViewUtils.setVisibleOrGone(updateNumView, !StringUtils.isEqualTo(updateNum, "0"));
        ViewUtils.setText(updateNumView, StringUtils.formatCount(updateNum) + " 条更新");

        // Each bind builds a new presenter, so the write-back check follows the current topic. The
        // focus callback passed here does nothing.
        focusController = new TopicFocusBtnPresenter(getContext(), topicItem, focusBtn);
        focusController.setFocusCallback(new VisibilityListener(){
            @Override
            public void onVisibilityChanged(boolean visible) {
            }
        });

        focusBtn.setOnClickListener(focusController);

        // Exact match on the extra tag; the literal is the receiver, so a null tag gives false.
        isPubSystem = "pubSystem".equals(topicData.extraTag);

        // Editable and not pubSystem shows the button. A pubSystem row hides it whatever its
        // editable flag, though the listener stays attached.
        ViewUtils.setVisibleOrGone(focusBtn, focusable && !isPubSystem);
        // Only the vip icon's visibility is set here; its image is not loaded.
        ViewUtils.setVisibleOrGone(vipIconView, !isPubSystem);

        // Runs last, after topicData has been stored for this bind.
        updateSelectedIcon();
    }

    @Override
    public void onApplyTheme(Context context, FocusTopicItem data, ThemeManager themeManager) {
    }
}
