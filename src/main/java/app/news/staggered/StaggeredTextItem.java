/*
 * Text-only card for the staggered feed, sized in code so the title fills a fixed box two thirds
 * as tall as one column is wide. The constructor sizes the title first, then finds a select
 * checkbox, a bottom bar and a publish-status icon. bindItem refreshes the text size and switches
 * between edit mode, which shows the checkbox, and normal mode, which shows the status icon. It
 * then fills the bottom bar.
 */
package app.news.staggered;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.tencent.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.ishow.view.StaggeredGridBottomView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.listitem.ListItemHelper;

import androidx.annotation.NonNull;

import app.news.list.item.BaseNewsListItem;
import news.listitem.image.behavior.ContentTitleRenderer;
import news.listitem.image.behavior.TextRenderer;
import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;

/**
 * 瀑布流纯文本
 */
public class StaggeredTextItem extends BaseNewsListItem {

    public ImageView publishStatusView;
    public StaggeredGridBottomView bottomView;
    public CheckBox selectBox;
    /**
     * Title spacing from S13. It is set after adjustTextLayout runs and is used by
     * createDataSource.
     */
    public int spacing = 0;

    public StaggeredTextItem(Context context) {
        super(context);
        // Runs right after the base constructor, so sizing needs titleView to exist already. If
        // titleView is null, the title keeps the size from its layout.
        adjustTextLayout();
        spacing = this.context.getResources().getDimensionPixelSize(R.dimen.S13);
        selectBox = (CheckBox) rootLayout.findViewById(com.tencent.news.R.id.album_cbx);
        bottomView = (StaggeredGridBottomView) rootLayout.findViewById(com.tencent.news.R.id.staggered_grid_bottom_view);
        publishStatusView = (ImageView) rootLayout.findViewById(com.tencent.news.R.id.publish_post_status_iv);
    }

    private void updateSelectState(Item item) {
        // Edit state exists only when the item carries local fake info marked as editing. The
        // checkbox then replaces the status icon and mirrors the local selection.
        if (item != null && item.getLocalFakeInfo() != null && item.getLocalFakeInfo().isInEditState()) {
            ViewUtils.setVisibility(publishStatusView, View.GONE);
            selectBox.setVisibility(View.VISIBLE);
            selectBox.setChecked(item.getLocalFakeInfo().isInLocalSelected());

        } else {
            // Outside edit state, the status icon shows only while the item is still being
            // verified. The box is hidden and unchecked, so a hidden box is never left checked.
            ViewUtils.setVisibleOrGone(publishStatusView, item.isPublishVerifing());
            selectBox.setVisibility(View.GONE);
            selectBox.setChecked(false);
        }
    }

    private void adjustTextLayout() {
        if (titleView == null) {
            return;
        }
        titleView.setMaxLines(Integer.MAX_VALUE);
        // Column width is the screen width minus three D15 gaps, split across two columns. For
        // example, a 1080px screen with D15 = 45px gives (1080 - 135) / 2 = 472.
        int width = (DeviceConfig.getScreenWidth()
                - context.getResources().getDimensionPixelOffset(R.dimen.D15) * 3
        ) / 2;
        // The box height is two thirds of the width: 472 * 2 / 3 = 314 after integer division.
        int height = width * 2 / 3;
        int lineHeight = context.getResources()
                .getDimensionPixelOffset(com.tencent.news.R.dimen.ishow_text_mode_item_text_size)
                + context.getResources()
                .getDimensionPixelOffset(com.tencent.news.R.dimen.ishow_text_mode_item_line_spacing_extra);
        int padding = context.getResources()
                .getDimensionPixelOffset(com.tencent.news.R.dimen.ishow_text_mode_item_padding) * 2;
        // Counts the lines that fit inside the padded box, minus one spare line. With height 314,
        // padding 40 and a 50px line, this is (314 - 40) / 50 - 1 = 5 - 1 = 4.
        int maxLine = (height - padding) / lineHeight - 1;
        titleView.setMaxLines(maxLine);
        // Fixes the title's width and height to the computed box, overriding the size given in the
        // layout.
        ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        titleView.setLayoutParams(layoutParams);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        super.onReceiveWriteBackEvent(event);
        // A like write-back for this item only refreshes the bottom bar's like text.
        if (ListItemHelper.isLikeWriteBack(event, currentItem)) {
            if (bottomView != null) {
                bottomView.setLikeBtnText(false);
            }
        }
    }

    @Override
    public void bindItem(Item item, String channel, int position) {
        super.bindItem(item, channel, position);
        // A null item stops after the base bind, so text size, selection state and the bottom bar
        // are left untouched.
        if (item == null) {
            return;
        }

        CustomTextView.refreshTextSize(context, titleView, R.dimen.S13);
        updateSelectState(item);
        bottomView.setItemData(item, channel, position);
    }

    @Override
    @NonNull
    public TextRenderer<Item> createDataSource() {
        return new ContentTitleRenderer(spacing);
    }

    @Override
    public int getLayoutId() {
        return com.tencent.news.R.layout.news_list_staggered_grid_text;
    }
}
