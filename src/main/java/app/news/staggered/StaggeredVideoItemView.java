/*
 * Shows a staggered grid card for video and similar items. The card has a rounded image drawn
 * through a CenterImageRenderer, a play icon, a bottom layer with duration and watch count, and an
 * optional label. initViews adds those views to the base layout, and bindItem fills them from the
 * bound item. applyRoundedCorners rounds the image using the D12 size. Titles go through a
 * ContentTitleRenderer built from the S12 pixel size read in the constructor.
 */
package app.news.staggered;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.R;
import com.tencent.fresco.drawee.generic.RoundingParams;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.welmemex.view.TLStaggeredVideoBottomLayer;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.listitem.ListItemHelper;

import androidx.annotation.NonNull;

import news.listitem.image.behavior.ContentTitleRenderer;
import news.listitem.image.behavior.CenterImageRenderer;
import news.listitem.image.behavior.ImageRenderer;
import news.listitem.image.behavior.TextRenderer;
import app.list.item.VideoDurationHelper;
import app.news.list.item.NewsSimpleImage2Item;
import app.netutil.StringUtils;

public class StaggeredVideoItemView extends NewsSimpleImage2Item {
    public TextView articleLabel;
    public int itemMargin = 0;
    /**
     * 视频底部角标
     */
    public TLStaggeredVideoBottomLayer bottomLayer;
    public ImageView playIcon;

    public StaggeredVideoItemView(Context context) {
        super(context);

        itemMargin = context.getResources().getDimensionPixelSize(R.dimen.S12);
    }

    @Override
    public void initViews() {
        super.initViews();
        playIcon =  rootLayout.findViewById(com.tencent.news.R.id.play_iv);
        bottomLayer = rootLayout.findViewById(com.tencent.news.R.id.video_bottom_layer);
        articleLabel = (TextView) rootLayout.findViewById(com.tencent.news.R.id.article_label_tv);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
    }

    @Override
    public void onReceiveWriteBackEvent(final ListWriteBackEvent listWriteBackEvent) {
        super.onReceiveWriteBackEvent(listWriteBackEvent);
    }

    @Override
    public void bindItem(Item item, final String channel, final int position) {
        super.bindItem(item, channel, position);

        // currentItem comes from the base bind. When it is null, every extra view keeps its
        // previous state.
        if (null == currentItem) return;
        // One check drives both the play icon and the bottom layer, so items that fail it show
        // neither.
        boolean isVideo = ListItemHelper.isHobbyVideoItem(currentItem);
        playIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);

        CustomTextView.refreshTextSize(context, titleView, R.dimen.S12);

        if (bottomLayer != null) {
            // Set before the duration and count checks, and hidden again below if neither part
            // ends up visible.
            bottomLayer.setVisibility(isVideo ? View.VISIBLE : View.GONE);

            String duration = item.getVideoChannel().getVideo().getDuration();
            // Duration text is shown only when it is non-empty.
            if (!TextUtils.isEmpty(duration)) {
                bottomLayer.setDurationVisibility(true);
                bottomLayer.setDuration(duration);
            } else {
                bottomLayer.setDurationVisibility(false);
            }

            // The play count is formatted first. A count that formats to "0" or to an empty string
            // hides the watch number.
            String watchNum = StringUtils.formatCount(VideoDurationHelper.getPlayCount(item));
            if (!"0".equals(watchNum) && !TextUtils.isEmpty(watchNum)) {
                bottomLayer.setWatchNumVisibility(true);
                bottomLayer.setWatchNum(watchNum);
            } else {
                bottomLayer.setWatchNumVisibility(false);
            }

            // The first branch is empty, so the layer keeps the visibility set above when either
            // part shows. It is hidden only when both parts are hidden.
            if (bottomLayer.isDurationVisible() || bottomLayer.isWatchNumVisible()) {

            } else {
                bottomLayer.setVisibility(View.GONE);
            }
        }

        if (articleLabel != null){
            // The label shows bottomDesc only when item, extraUiConfig and the text are all
            // present. Otherwise it is hidden, so a recycled card drops an old label.
            if ((item != null) && (item.extraUiConfig != null) && (!TextUtils.isEmpty(item.extraUiConfig.bottomDesc))){
                articleLabel.setText(item.extraUiConfig.bottomDesc);
                articleLabel.setVisibility(View.VISIBLE);
            }else{
                articleLabel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @NonNull
    public TextRenderer<Item> createDataSource() {
        // itemMargin was read in the constructor from the S12 dimension in pixels.
        return new ContentTitleRenderer(itemMargin);
    }

    @Override
    @NonNull
    public ImageRenderer<Item> createPresenter() {
        return new CenterImageRenderer();
    }


    @Override
    public void applyRoundedCorners() {
        // Rounds all four corners of the image, using the D12 dimension as the radius.
        final RoundingParams roundingParams = RoundingParams.fromCornersRadius(context.getResources().getDimensionPixelSize(R.dimen.D12));
        singleImage.getHierarchy().setRoundingParams(roundingParams);
    }

    @Override
    public int getLayoutId() {
        return com.tencent.news.R.layout.news_list_staggered_double_mode;
    }
}
