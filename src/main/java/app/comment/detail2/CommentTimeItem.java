/*
 * Binds the footer line of a comment row (location, time, reply and dialog buttons, divider and
 * spacing) from the last comment of a batch, and opens a full-screen gallery for a comment's
 * pictures. onViewBound looks up the child views once. bindData then fills them, tags each with
 * the position and recolours them through the shared style. Touches on the reply, dialog and
 * more-pictures controls go to the parent group's touch listener. A picture click collects the
 * comment's pictures and starts the gallery activity either at once or after the first image
 * loads, with a 400 ms guard against repeated launches.
 */
package app.comment.detail2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.job.image.utils.Scheme;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.ImgTxtLiveImage;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentPicInfo;
import com.tencent.news.ui.view.GalleryPhotoPositon;

import app.core.lib.util.DeviceConfig;
import app.util.ViewUtils;
import app.comment.image.CommentHelper;
import app.comment.image.CommentViewHelper;
import app.comment.model.CommentBatch;
import app.gallery.GalleryPhotoUtil;
import image.cache.DefaultBitmaps;
import app.image.manager.ImageLoadListener;
import app.image.manager.ImageManager;
import app.image.manager.ImageManager.ImageContainer;
import app.image.util.ImageUtils2;
import report.api.click.ClickReporter;

import java.util.ArrayList;

public class CommentTimeItem extends BaseItem {

    //点击动作时间控制
    public long lastJumpTime = 0;

    public View infoWrapper; //用户信息布局
    public TextView nearText;
    public TextView nearSeparate;
    public TextView addressView;
    public TextView timeView;
    public TextView addressTimeSeparate;
    public TextView replyButtonSeparate;
    public TextView replyButton;
    public TextView dialogButtonSeparate;
    public TextView gotoDialogButton;
    public View messageLine;//评论底部边框
    public View blackSpaceView;
    public Space spaceView;
    public ImageView picMoreView;

    public CommentTimeItem(Context context, int index, int viewType) {
        super(context, index, viewType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_list_time;
    }

    @Override
    public void onViewBound() {
        // Views are looked up here, once the item's view exists, so bindData can use the fields
        // without further lookups.
        bindViews(view);
    }

    @Override
    public void bindData(CommentBatch batch, int position) {
        // Order matters: bindItem sets visibility first, then the views are tagged, and applyTheme
        // reads messageLine's visibility to decide whether to recolour it.
        super.bindData(batch, position);
        bindItem(batch, position);
        applyNightMode(position);
        applyTheme();
    }


    /**
     * The inflated layout must hold every id below, because later methods use these fields without
     * null checks; only setSpaceHeight guards spaceView.
     */
    private void bindViews(View view) {
        infoWrapper = view.findViewById(R.id.comment_info_wrapper);
        nearText = (TextView) view.findViewById(R.id.comment_near_txt);
        nearSeparate = (TextView) view.findViewById(R.id.comment_near_txt_separate);
        addressView = (TextView) view.findViewById(R.id.comment_address);
        addressTimeSeparate = (TextView) view.findViewById(R.id.comment_address_time_separate);
        timeView = (TextView) view.findViewById(R.id.comment_time);
        replyButtonSeparate = (TextView) view.findViewById(R.id.comment_reply_button_separate);
        replyButton = (TextView) view.findViewById(R.id.comment_reply_button);
        dialogButtonSeparate = (TextView) view.findViewById(R.id.comment_dialog_button_separate);
        gotoDialogButton = (TextView) view.findViewById(R.id.comment_goto_dialog);
        messageLine = view.findViewById(R.id.message_line);
        blackSpaceView = view.findViewById(R.id.black_space);
        spaceView = (Space) view.findViewById(R.id.space);
        picMoreView = (ImageView) view.findViewById(R.id.comment_pic_more);
    }

    /**
     * Passes the row position to ViewUtils.setTag for each footer view; no colours are set here.
     */
    private void applyNightMode(int pos) {
        ViewUtils.setTag(addressView, pos);
        ViewUtils.setTag(timeView, pos);
        ViewUtils.setTag(picMoreView, pos);
        ViewUtils.setTag(addressTimeSeparate, pos);
        ViewUtils.setTag(replyButtonSeparate, pos);
        ViewUtils.setTag(replyButton, pos);
        ViewUtils.setTag(dialogButtonSeparate, pos);
        ViewUtils.setTag(gotoDialogButton, pos);
        ViewUtils.setTag(messageLine, pos);
        ViewUtils.setTag(blackSpaceView, pos);
    }

    /**
     * 样式随着主题变化
     */
    private void applyTheme() {
        getStyle().applyTextColor(context, nearText, com.tencent.R.color.color_48c14c);
        getStyle().applyTextColor(context, addressView, R.color.comment_address_line_text_color);
        getStyle().applyTextColor(context, timeView, R.color.comment_address_line_text_color);
        getStyle().applyTextColor(context, nearSeparate, R.color.comment_address_line_text_color);
        getStyle().applyTextColor(context, addressTimeSeparate, R.color.comment_address_line_text_color);
        getStyle().applyTextColor(context, replyButtonSeparate, R.color.comment_address_line_text_color);
        getStyle().applyTextColor(context, replyButton, R.color.comment_reply_text_color);
        getStyle().applyTextColor(context, dialogButtonSeparate, R.color.comment_address_line_text_color);
        getStyle().applyTextColor(context, gotoDialogButton, R.color.comment_address_line_text_color);
        getStyle().applyBackground(gotoDialogButton, R.drawable.shape_rectangle_reply_button_bg, R.drawable.shape_rectangle_reply_button_bg);
        // Night and day mode give the same divider colour, and the divider is recoloured only
        // while it is visible.
        if (getStyle().isNightMode()) {
            if (messageLine.getVisibility() == View.VISIBLE) {
                messageLine.setBackgroundResource(R.color.global_list_item_divider_color);
            }
        } else {
            if (messageLine.getVisibility() == View.VISIBLE) {
                messageLine.setBackgroundResource(R.color.global_list_item_divider_color);
            }
        }
        getStyle().applyDrawable(context, picMoreView, R.drawable.icon_comment_pic_more);
    }

    /**
     * childIndex is the position passed to bindData; updateVisibility does not read it and goes by
     * this item's own index.
     */
    private void bindItem(CommentBatch batch, int childIndex) {
        //绑定评论
        bindComment(batch);
        checkComment(batch);

        updateVisibility(childIndex, CommentHelper.getLastComment(batch));
    }

    /**
     * When the batch has no last comment the views are left untouched, so a recycled row keeps
     * what it showed before.
     */
    private void bindComment(CommentBatch batch) {
        Comment comment = CommentHelper.getLastComment(batch);
        if (comment == null) {
            return;
        }
        CommentViewHelper.bindLocationInfo(comment, index, nearText, nearSeparate, addressView, timeView, addressTimeSeparate);
        CommentViewHelper.setVisibilityByType(comment, index, replyButton, replyButtonSeparate);
        CommentViewHelper.setReplyVisibility(comment, index, gotoDialogButton, dialogButtonSeparate);
        // All three controls share the parent group's touch listener, so parent must be set before
        // binding and touches are handled at group level.
        replyButton.setOnTouchListener(this.parent.getTouchListener());
        gotoDialogButton.setOnTouchListener(this.parent.getTouchListener());
        picMoreView.setOnTouchListener(this.parent.getTouchListener());
        // Every index except 2 gets a zero-height space; index 2 keeps the height from the layout
        // or an earlier setSpaceHeight call.
        if (2 != index) {
            setSpaceHeight(0);
        }

    }

    private void bindPicture(final Comment comment, AsyncImageView picView) {
        if (comment == null || picView == null) {
            return;
        }
        CommentPicInfo picInfo = comment.getFirstPicInfo();
        if (picInfo == null || picInfo.getUrl().length() < 1) {
            return;
        }

        int w = 0;
        int h = 0;
        try {
            if (picInfo.getOrigWidth().length() > 0 && picInfo.getOrigHeight().length() > 0) {
                w = Integer.valueOf(picInfo.getOrigWidth());
                h = Integer.valueOf(picInfo.getOrigHeight());
            } else {
                w = Integer.valueOf(picInfo.getWidth());
                h = Integer.valueOf(picInfo.getHeight());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = picInfo.getUrl();
        if (comment.getCommentType() == 5) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(url, opts);
            url = Scheme.FILE.wrap(url);
            w = opts.outWidth;
            h = opts.outHeight;
            if (TextUtils.isEmpty(picInfo.getOrigUrl())) {
                picInfo.setOrigUrl(url);
                picInfo.setOrigWidth(String.valueOf(w));
                picInfo.setOrigHeight(String.valueOf(h));
            }
            picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPicGallery(CommentTimeItem.this, comment, v);
                    ClickReporter.getInstance().report(v);
                }
            });
        } else if (picInfo.getOrigUrl().length() > 0) {

            picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPicGallery(CommentTimeItem.this, comment, v);
                    ClickReporter.getInstance().report(v);
                }
            });
        }
        int[] size = scaleSize(w, h);
        w = size[0];
        h = size[1];
        if (w != 0 && h != 0) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) picView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = w;
            layoutParams.height = h;
            picView.setLayoutParams(layoutParams);
        }
        picView.setDefaultImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
        picView.setScaleType(ImageView.ScaleType.FIT_XY);
        Bitmap defaultBitmap;
        if (getStyle().isNightMode()) {
            defaultBitmap = DefaultBitmaps.getCachedDrawable(R.drawable.list_photo_default_image);
            picView.setBackgroundColor(resources.getColor(R.color.comment_bg_edge));
        } else {
            defaultBitmap = DefaultBitmaps.getCachedDrawable(R.drawable.list_photo_default_image);
            picView.setBackgroundColor(resources.getColor(R.color.comment_bg_edge));
        }

        picView.setUrl(url, ImageType.SMALL_IMAGE, defaultBitmap);
    }

    private void checkComment(CommentBatch batch) {
        Comment comment = CommentHelper.getLastComment(batch);
        if (comment == null) {
            return;
        }
    }

    //指定空格高度
    public void setSpaceHeight(int height) {
        // The height is written into the existing layout params in place and takes effect on the
        // next layout pass. A null spaceView is skipped, and the cast requires the Space to sit in
        // a LinearLayout.
        if (spaceView != null) {
            ((LinearLayout.LayoutParams) spaceView.getLayoutParams()).height = height;
        }
    }

    /**
     * Static entry for click listeners that hold a CommentTimeItem; it forwards to the instance
     * method.
     */
    public static void openPicGallery(CommentTimeItem commentTimeItem, Comment comment, View v) {
        commentTimeItem.buildAndOpenGallery(comment, v);
    }

    private void buildAndOpenGallery(final Comment comment, View v) {
        // No gallery opens for a null comment or for one not flagged as having pictures.
        if (comment == null || !comment.isHasPic()) {
            return;
        }
        final ArrayList<ImgTxtLiveImage> picList = new ArrayList<ImgTxtLiveImage>();
        // Only pictures with a non-empty original URL are included. For comment type 5 the
        // original URL is also the display URL; otherwise the regular URL is used.
        for (int i = 0; i < comment.getPic().size(); i++) {
            CommentPicInfo info = comment.getPic().get(i);
            if (info != null && info.getOrigUrl().length() > 0) {
                String imageurl = info.getUrl();
                if (comment.getCommentType() == 5) {
                    imageurl = info.getOrigUrl();
                }
                ImgTxtLiveImage img = new ImgTxtLiveImage("", imageurl,
                        info.getOrigUrl(), "", info.getOrigWidth(),
                        info.getOrigHeight());
                picList.add(img);
            }
        }
        // If no picture qualified, nothing is started.
        if (picList.size() == 0) {
            return;
        }
        // The gallery receives the tapped view's on-screen bounds. For example, a 300x200 view at
        // (40, 800) gives width 300, height 200, posX 40 and posY 800.
        final GalleryPhotoPositon photoPosition = new GalleryPhotoPositon();
        photoPosition.width = v.getWidth();
        photoPosition.height = v.getHeight();
        // 得到Imageview在屏幕中的x,y
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        photoPosition.posX = location[0];
        photoPosition.posY = location[1];
        String firstUrl = picList.get(0).getImgurl();
        // When ImageUtils2.fileExists reports false for the first display URL, the gallery starts
        // at once at index 0, with the first picture's compressed URL as the start image;
        // otherwise that image is loaded first.
        if (!ImageUtils2.fileExists(firstUrl)) {
            String imgUrl = picList.get(0).getCompressUrl();
            if (picList.size() > 0) {
                startImageActivity(picList, 0, photoPosition, imgUrl);
            }
        } else {
            // The listener starts the gallery when the load responds. If loadImage already returns
            // a container holding a bitmap, the gallery is started directly as well, and the 400
            // ms guard in startImageActivity drops a second start inside that window.
            ImageContainer container = ImageManager.getInstance().loadImage(firstUrl,
                    firstUrl, ImageType.SMALL_IMAGE, new ImageLoadListener() {
                        @Override
                        public void onResponse(ImageContainer response) {
                            if (picList != null && picList.size() > 0) {
                                launchImageViewer(CommentTimeItem.this,picList, 0, photoPosition, firstUrl);
                            }
                        }

                        @Override
                        public void onReceiving(ImageContainer container, int currentProgress, int totalProgress) {}
                        @Override
                        public void onError(ImageContainer container) {}
                    },
                    null);
            if (container != null && container.getBitmap() != null) {
                if (picList.size() > 0) {
                    startImageActivity(picList, 0, photoPosition, firstUrl);
                }
            }
        }
    }

    /**
     * Static bridge for the anonymous load listener; it forwards to startImageActivity on the
     * given item.
     */
    public static void launchImageViewer(CommentTimeItem commentTimeItem, ArrayList<ImgTxtLiveImage> mImgList, int imgpos,
                                            GalleryPhotoPositon photoPosition, String url) {
        commentTimeItem.startImageActivity( mImgList,  imgpos,  photoPosition,  url);
    }

    /**
     * Shrinks a size to fit 150x120 dp, keeping the aspect ratio with integer division: first by
     * width, then by height. With 1 dp = 2 px the limits are 300x240, so 600x400 becomes 300x200,
     * and 400x800 becomes 300x600 and then 120x240. Sizes within both limits, including 0x0, come
     * back unchanged.
     */
    private int[] scaleSize(int width, int height) {
        int singleImgMaxWidth = DeviceConfig.dpToPx(150);
        int singleImgMaxHeight = DeviceConfig.dpToPx(120);
        int[] widthAndHeight = new int[2];
        widthAndHeight[1] = height;
        widthAndHeight[0] = width;
        if (singleImgMaxWidth > 0 && widthAndHeight[0] > singleImgMaxWidth) {
            widthAndHeight[1] = widthAndHeight[1] * singleImgMaxWidth
                    / widthAndHeight[0];
            widthAndHeight[0] = singleImgMaxWidth;
        }
        if (singleImgMaxHeight > 0 && widthAndHeight[1] > singleImgMaxHeight) {
            widthAndHeight[0] = widthAndHeight[0] * singleImgMaxHeight
                    / widthAndHeight[1];
            widthAndHeight[1] = singleImgMaxHeight;
        }
        return widthAndHeight;
    }

    private void startImageActivity(ArrayList<ImgTxtLiveImage> mImgList, int imgpos, GalleryPhotoPositon photoPosition, String url) {
        // Calls made before lastJumpTime are dropped, so repeated taps within 400 ms of a launch
        // open only one gallery.
        if (lastJumpTime < System.currentTimeMillis()) {
            lastJumpTime = System.currentTimeMillis() + 400;
            Intent mIntent = new Intent();
            // CLEAR_TOP brings back an existing instance of the gallery activity in the task and
            // finishes the activities above it, instead of stacking another copy.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.setClass(context,
                    GalleryPhotoUtil.getLivePreViewCommentClass());
            // The picture list, start index, tapped view bounds and start URL travel under fixed
            // string keys, which the receiving activity must read under the same names.
            mIntent.putExtra("com.tencent.news.view_image", mImgList);
            mIntent.putExtra("com.tencent.news.view_image_index", imgpos);
            mIntent.putExtra("com.tencent.news.position_image", photoPosition);
            mIntent.putExtra("com.tencent.news.start_image_url", url);
            context.startActivity(mIntent);
        }
    }

    /**
     * The index parameter is not read; this.index picks the branch. Each branch hides both the
     * divider and the black space, so a non-null comment always leaves both GONE, while a null
     * comment leaves them as they were.
     */
    public void updateVisibility(int index, Comment comment) {
        if (comment == null) {
            return;
        }

        if (2 == this.index || 1 == this.index || 3 == this.index) {
            messageLine.setVisibility(View.GONE);
            blackSpaceView.setVisibility(View.GONE);
        } else if (CommentHelper.hasReplies(comment)) {//有回复
            messageLine.setVisibility(View.GONE);
            blackSpaceView.setVisibility(View.GONE);
        } else {
            messageLine.setVisibility(View.GONE);
            blackSpaceView.setVisibility(View.GONE);
        }
    }
}
