/*
 * Shows one news item as a list cell: a big image with a title, white text over it, a label or
 * special icon, bottom info, a play button, and either a video duration or an image count.
 * setItemData stores the item, creates a new image renderer and binds every child view. The
 * renderer held in listPresenter is then started and stopped by onListShow and onListHide.
 * Write-back events reuse the stored item to rebuild only the bottom info. bindView places an
 * outside view inside the video container, and isItemBindable lets callers check that the view is
 * meant for the item currently bound.
 */
package com.tencent.news.ui.listitem.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.video.view.PlayButtonView;

import app.list.cell.ListScrollListener;
import app.list.cell.WriteBackListener;
import app.gallery.label.LabelStyler;
import app.list.item.VideoDurationHelper;
import news.listitem.image.callback.ItemViewBinder;
import news.listitem.image.behavior.DefaultImageRenderer;
import news.listitem.image.behavior.ImageRenderer;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;

/**
 * Child view references are public fields that initViews fills once during construction. Any of
 * them is null if the inflated layout lacks its id.
 */
public class SlideBigImageView extends RelativeLayout implements ListScrollListener,  WriteBackListener, ItemViewBinder {

    public Context context;
    public View rootView;
    public RelativeLayout rootLayout;

    public ViewGroup videoContainer;
    public AsyncImageView image;
    public TextView titleView;
    public TextView bottomInfoView;
    public TextView specialIconView;
    public PlayButtonView playButton;
    public TextView durationTipView;
    public TextView picNumView;

    // 数据
    public Item item;

    /**
     * Stays null until the first setItemData call with a non-null item, which is why the list
     * callbacks check it before use.
     */
    public ImageRenderer<Item> listPresenter;

    public SlideBigImageView(Context context) {
        super(context);
        initViews(context);
    }

    public SlideBigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SlideBigImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // getLayoutId is called here from the constructor, so a subclass override runs before that
        // subclass's own field initializers.
        rootView = inflate(getContext(), getLayoutId(), this);

        rootLayout = rootView.findViewById(R.id.root);
        videoContainer = (ViewGroup) rootView.findViewById(R.id.slider_video_container);
        image = (AsyncImageView) rootView.findViewById(R.id.slider_image);
        titleView = (TextView) rootView.findViewById(R.id.slider_image_title);
        bottomInfoView = (TextView) rootView.findViewById(R.id.slider_image_bottom_info);
        specialIconView = (TextView) rootView.findViewById(R.id.slider_image_special_icon);
        playButton = (PlayButtonView) rootView.findViewById(R.id.slider_video_play_btn);
        durationTipView = (TextView) rootView.findViewById(R.id.slider_video_duration_tip);
        picNumView = rootView.findViewById(R.id.pic_num);
    }

    public int getLayoutId() {
        return R.layout.news_list_item_hotnews_big_image;
    }

    @Override
    public boolean isItemBindable(Item curItem) {
        // Returns true only when an item is bound and it equals the candidate. Before any
        // successful setItemData, it returns false for every input.
        return item != null && item.equals(curItem);
    }

    @Override
    public void bindView(View view) {
        // The container's laid-out size is used when both sides are positive, so a 1080x608
        // container gives the added view fixed 1080x608 params. Before layout, either value is 0,
        // and the view falls back to MATCH_PARENT on both axes.
        final int videoContainerWidth = videoContainer.getWidth();
        final int videoContainerHeight = videoContainer.getHeight();
        if (videoContainerWidth > 0 && videoContainerHeight > 0) {
            ViewUtils.addViewToGroup(videoContainer, view, new ViewGroup.LayoutParams(videoContainerWidth, videoContainerHeight));
        } else {
            ViewUtils.addViewToGroup(videoContainer, view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public static Item getItem(SlideBigImageView slideBigImageView) {
        return slideBigImageView.item;
    }

    private void createPresenter(Item item) {
        listPresenter = new DefaultImageRenderer();
    }

    public void setItemData(Item item, String channelId) {
        // A null item returns at once and leaves the children, the stored item and the renderer
        // from the previous bind unchanged.
        if (item == null) {
            return;
        }

        this.item = item;
        createPresenter(item);

        listPresenter.bindImage(image, item, channelId);

        // 标题
        ViewUtils.setText(titleView, ListItemHelper.getTitle(item));
        CustomTextView.refreshTextSize(context, titleView);

        // 主题切换,文案颜色统一定死成白色
        ThemeManager themeManager = ThemeManager.getInstance();
        themeManager.setTextColorForMode(titleView, R.color.text_color_ffffff, R.color.text_color_ffffff);
        themeManager.setTextColorForMode(bottomInfoView, R.color.text_color_ffffff, R.color.text_color_ffffff);
        themeManager.setTextColorForMode(specialIconView, R.color.text_color_ffffff, R.color.text_color_ffffff);

        // 特殊新闻标签
        if (LabelStyler.bindItemLabel(getContext(), specialIconView, item, false)) {
            // When bindItemLabel returns true it has styled the label itself, and only the left
            // compound drawable is cleared here.
            ViewUtils.setCompoundDrawablesSimple(specialIconView, 0, 4096, 0);
        } else {
            // Otherwise the text and background are cleared first, so nothing from an earlier bind
            // remains. The special icon resource then becomes the left drawable only when it is
            // positive.
            ViewUtils.setText(specialIconView, "");
            themeManager.setViewBackgroundResource(context, specialIconView, 0);
            int resId = ListItemHelper.getSpecialIconResId(item);
            if (resId > 0) {
                ViewUtils.setCompoundDrawablesSimple(specialIconView, resId, 4096, 0);
            } else {
                ViewUtils.setCompoundDrawablesSimple(specialIconView, 0, 4096, 0);
            }
        }

        // 底部信息
        updateBottomInfo(item);

        // 播放按钮
        ViewUtils.setVisibility(playButton, ListItemHelper.isShowPlayButton(item) ? VISIBLE : INVISIBLE);

        // 视频时长
        VideoDurationHelper.bindDurationView(durationTipView, item);

        // The duration and the image count exclude each other. bindDurationView runs first, and
        // its resulting visibility decides which one shows. A visible duration hides the count.
        // Otherwise an item with 5 images shows "5图" with the multi-picture icon, and an item with
        // 0 images hides the count.
        if (durationTipView != null && durationTipView.getVisibility() == VISIBLE) {
            picNumView.setVisibility(GONE);
        } else {
            // 图集数量显示
            int num = StringUtils.max(item.getImageCount(), 0);
            if (num > 0) {
                picNumView.setText(num + "图");
                ViewUtils.setCompoundDrawablesSimple(picNumView, R.drawable.list_item_multi_pic_icon, 4096, 2);
                picNumView.setVisibility(VISIBLE);
            } else {
                picNumView.setVisibility(GONE);
            }
        }
    }

    /**
     * 底部信息刷新
     */
    private void updateBottomInfo(Item item) {
        // 拼接新闻底部的信息
        final String SPLIT_STRING = ListItemHelper.getSplitString();

        // There are three cases. Multi-image items join the source text and the count info (flag
        // false) with the split string. Adverts show their raw source name. All other items show
        // the count info with the flag true.
        String bottomInfo;
        if (item.isMultiImgMode()) {
            final String source = ListItemHelper.getSourceText(item);
            String connectBtnStr = ListItemHelper.getCountInfo(item, SPLIT_STRING, false);
            bottomInfo = StringUtils.join(ListItemHelper.getSplitString(),
                    new String[]{source, connectBtnStr});
        } else {
            if (item.isAdvert()) {
                // 广告显示来源名称
                bottomInfo = item.getSource();
            } else {
                bottomInfo = ListItemHelper.getCountInfo(item, SPLIT_STRING, true);
            }
        }
        ViewUtils.setText(bottomInfoView, bottomInfo);
        // The text size is refreshed with the S10 dimension after each change to the text.
        CustomTextView.refreshTextSize(context, bottomInfoView, R.dimen.S10);

    }

    @Override
    public void onListShow(RecyclerView listView, String channelId) {
        // Before the first successful setItemData there is no renderer, so showing or hiding the
        // list does nothing.
        if (listPresenter != null) {
            listPresenter.startAnimation(listView, channelId, image);
        }
    }

    @Override
    public void onListHide(RecyclerView listView, String channelId) {
        if (listPresenter != null) {
            listPresenter.stopAnimation(listView, channelId, image);
        }
    }

    /**
     * The remaining list callbacks are no-ops for this view.
     */
    @Override
    public void onListScrolled(RecyclerView listView, String channelId, int dx, int dy) {
    }

    @Override
    public void onListDestroy(RecyclerView listView, String channelId) {
    }

    @Override
    public void onListHeaderHeightChange(RecyclerView listView, String channelId, int height) {
    }

    @Override
    public void onListScrollStateChanged(RecyclerView listView, String channelId, int action) {
    }

    @Override
    public void onListScrollStateIdle(RecyclerView listView, String channelId) {
    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        // The callback reads the item through getItem when it runs, not when it is created. If the
        // view has been rebound in the meantime, the bottom info reflects the newer item.
        ListItemHelper.postNewsClick(event, item, new Runnable() {
            @Override
            public void run() {
                SlideBigImageView.this.updateBottomInfo(SlideBigImageView.getItem(SlideBigImageView.this));
            }
        });

        // This check is separate from the click path, so a single event can trigger both
        // refreshes.
        if (ListItemHelper.isBottomInfoChanged(event, item)) {
            updateBottomInfo(item);

        }
    }

    /**
     * 设置父控件的宽度
     */
    public void setParentViewWidth(int parentWidth) {
        // With no R.id.root in the layout this does nothing. Existing RelativeLayout params keep
        // their margins and height and change only their width. Params of any other type are
        // replaced by new ones with the given width and WRAP_CONTENT height.
        if (rootLayout != null) {
            RelativeLayout.LayoutParams layoutParams = null;

            if (rootLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
                layoutParams.width = parentWidth;
            } else {
                layoutParams = new RelativeLayout.LayoutParams(parentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            rootLayout.setLayoutParams(layoutParams);
        }
    }

    public void resetMargins() {
        if (rootLayout != null) {
            RelativeLayout.LayoutParams layoutParams = null;

            // All four margins are zeroed in place. The params are then set again so the next
            // layout pass picks up the change.
            if (rootLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = 0;
            }

            rootLayout.setLayoutParams(layoutParams);
        }
    }
}
