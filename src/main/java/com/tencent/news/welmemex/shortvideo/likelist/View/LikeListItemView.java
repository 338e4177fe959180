/*
 * Renders one short-video cell in a like grid. It inflates a layout holding a cover image, a like
 * count and a mask, then sizes the cover and the mask to one third of the screen width minus two
 * gaps, at a 1.33 height ratio. setData keeps the item for getItem, renders the cover through a
 * VerticalVideoCoverBehavior, and shows or hides the like count.
 */
package com.tencent.news.welmemex.shortvideo.likelist.View;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.Item;

import app.shortvideo.vertical.ItemDividerDecoration;
import news.listitem.image.behavior.ImageRenderer;
import news.listitem.image.behavior.VerticalVideoCoverBehavior;
import app.list.item.ItemProvider;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ViewUtils;

/**
 * 我喜欢页短视频item的view封装
 */

public class LikeListItemView extends RelativeLayout implements ItemProvider {


    public AsyncImageView coverImage;
    public TextView likeCountView;
    public final ImageRenderer<Item> itemBinder = new VerticalVideoCoverBehavior();

    /**
     * Null until setData receives a non-null item.
     */
    public Item item;
    public View maskView;
    public int itemWidth;
    public int itemHeight;

    public LikeListItemView(Context context) {
        super(context);
        // Every constructor inflates the same layout, so views built in code and from XML have the
        // same children.
        initViews();
    }

    public LikeListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LikeListItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.like_list_item_view, this);
        coverImage = (AsyncImageView) findViewById(R.id.video_cover);
        likeCountView = (TextView) findViewById(R.id.bottom_up_num);
        maskView = findViewById(R.id.mask);

        // Example: with a 1080-pixel screen and a spacing of 6, the width is (1080 - 12) / 3 =
        // 356. The height is then 356 * 1.33 = 473.48, truncated to 473.
        itemWidth = (int) ((DeviceConfig.getScreenWidth() - 2 * ItemDividerDecoration.spacing) / 3f);
        itemHeight = (int) ((itemWidth) * 1.33f);

        RelativeLayout.LayoutParams coverLp = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        coverImage.setLayoutParams(coverLp);

        // The mask gets its own LayoutParams at the same size, so it covers exactly the cover
        // area.
        RelativeLayout.LayoutParams maskLp = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        maskView.setLayoutParams(maskLp);
    }

    @Override
    public Item getItem() {
        return item;
    }


    public void setData(final Item item) {
        // A null item is ignored, so the previous item and its bindings stay on screen.
        if (item == null) {
            return;
        }
        this.item = item;
        //1.绑定cover
        bindItem(item);

        //2.绑定点赞总数
        bindLikeCount(item);
    }

    public void setMaskVisible(boolean visible) {
        if (visible) {
            maskView.setVisibility(View.VISIBLE);
        } else {
            maskView.setVisibility(View.GONE);
        }
    }


    public void bindLikeCount(Item item) {
        // The count is hidden when the item has no play-video info or its likeInfo is empty.
        // Otherwise it shows likeInfo formatted by StringUtils.formatCount, next to the like icon,
        // with a 2 dp value converted to pixels.
        if(item.getPlayVideoInfo() == null || TextUtils.isEmpty(item.likeInfo)){
            likeCountView.setVisibility(GONE);
        }else{
            likeCountView.setVisibility(VISIBLE);
            likeCountView.setText("" + StringUtils.formatCount(item.likeInfo));
            ViewUtils.setCompoundDrawablesSimple(likeCountView,R.drawable.icon_video_like,
                    4096,DeviceConfig.dpToPx(2));
        }
    }




    private void bindItem(Item item) {
        itemBinder.bindImage(coverImage,item,"");
    }





}
