/*
 * Binds the picture, location, time and reply row of a comment card, always from the last comment
 * of the batch. bindData first shows or hides the picture block and loads the image. It then fills
 * the location text, attaches the parent's shared touch listener, chooses between a divider line
 * and a blank spacer, tags the views and applies colors. The colors must come after the line
 * choice. Tapping the picture either reloads an auto-playing GIF with auto-play off or opens a
 * gallery activity built from the comment's pictures, and a 400 ms gate stops the gallery from
 * launching twice.
 */
package app.comment.detail2;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.job.image.utils.Scheme;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.ImgTxtLiveImage;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentPicInfo;
import com.tencent.news.ui.view.GalleryPhotoPositon;

import comment.constants.DisplayMode;
import comment.gif.util.CommentGifHelper;
import app.comment.image.CommentHelper;
import app.comment.image.CommentImageHelper;
import app.comment.image.CommentViewHelper;
import app.comment.model.CommentBatch;
import app.gallery.GalleryPhotoUtil;
import app.image.manager.ImageLoadListener;
import app.image.manager.ImageManager;
import app.image.manager.ImageManager.ImageContainer;
import app.image.util.ImageUtils2;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import report.api.click.ClickReporter;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.util.ArrayList;

public class CommentPicTimeItem extends BaseItem {
    public RelativeLayout picLayout;
    public View infoWrapper;
    public AsyncImageView picImage;
    public TextView nearText;
    public TextView nearTextSeparator;
    public TextView address;
    public TextView time;
    public ImageView picIndicator;
    public TextView picGifTag;
    public ImageView picMore;
    public TextView addressTimeSeparator;
    public TextView replySeparator;
    public TextView replyButton;
    public TextView dialogSeparator;
    public TextView gotoDialogButton;
    public View messageLine;
    public View blackSpace;
    /**
     * Earliest time, in epoch milliseconds, at which startPicViewer may launch the gallery again;
     * 0 lets the first call through.
     */
    public long lastClickTime = 0;

    public CommentPicTimeItem(Context context, int viewGroupId, int mode) {
        super(context, viewGroupId, mode);
    }

    @Override public int getLayoutId() {
        return R.layout.comment_list_pic_and_time;
    }

    @Override public void onViewBound() {
        bindViews(view);
    }

    public void bindViews(View contentView) {
        picLayout = contentView.findViewById(R.id.comment_pic_layout);
        infoWrapper = contentView.findViewById(R.id.comment_info_wrapper);
        picImage = contentView.findViewById(R.id.comment_pic);
        picIndicator = contentView.findViewById(R.id.comment_pic_indicator);
        picGifTag = contentView.findViewById(R.id.comment_pic_gif_tag);
        picMore = contentView.findViewById(R.id.comment_pic_more);
        // The more-icon is hidden when the views are bound, but bindTextAndListeners still
        // attaches its touch listener on every bind.
        picMore.setVisibility(View.GONE);
        nearText = contentView.findViewById(R.id.comment_near_txt);
        nearTextSeparator = contentView.findViewById(R.id.comment_near_txt_separate);
        address = contentView.findViewById(R.id.comment_address);
        addressTimeSeparator = contentView.findViewById(R.id.comment_address_time_separate);
        time = contentView.findViewById(R.id.comment_time);
        replySeparator = contentView.findViewById(R.id.comment_reply_button_separate);
        replyButton = contentView.findViewById(R.id.comment_reply_button);
        dialogSeparator = contentView.findViewById(R.id.comment_dialog_button_separate);
        gotoDialogButton = contentView.findViewById(R.id.comment_goto_dialog);
        messageLine = contentView.findViewById(R.id.message_line);
        blackSpace = contentView.findViewById(R.id.black_space);
    }

    public void applyColors() {
        getStyle().applyTextColor(context, nearText, com.tencent.R.color.color_48c14c);
        getStyle().applyTextColor(context, address, R.color.comment_address_line_text_color);
        getStyle().applyTextColor(context, time, com.tencent.R.color.color_9398a0);
        getStyle().applyTextColor(context, nearTextSeparator,
                R.color.comment_address_line_text_color);
        getStyle().applyTextColor(context, addressTimeSeparator,
                R.color.comment_address_line_text_color);
        getStyle().applyTextColor(context, replySeparator, R.color.comment_address_line_text_color);
        getStyle().applyTextColor(context, replyButton, R.color.comment_reply_text_color);
        getStyle().applyTextColor(context, dialogSeparator, R.color.comment_address_line_text_color);
        getStyle().applyTextColor(context, gotoDialogButton, R.color.comment_address_line_text_color);
        getStyle().applyBackground((View) gotoDialogButton, R.drawable.shape_rectangle_reply_button_bg,
                R.drawable.shape_rectangle_reply_button_bg);
        // The line color is set only while the line is visible, so updateLineVisibility must run
        // before this, as it does in bindData.
        if (messageLine.getVisibility() == View.VISIBLE) {
            messageLine.setBackgroundResource(com.tencent.R.color.text_color_ffffff);
        }
        picMore.setImageDrawable(resources.getDrawable(R.drawable.icon_comment_pic_more));
        picIndicator.setImageDrawable(resources.getDrawable(R.drawable.icon_comments_pic_unfold));
    }

    @Override public void bindData(CommentBatch batch, int position) {
        super.bindData(batch, position);
        bindPicLayout(batch);
        bindTextAndListeners(batch);
        updateLineVisibility(position, CommentHelper.getLastComment(batch));
        setTagAll(position);
        applyColors();
    }

    /**
     * Returns early when there is no last comment, leaving the location texts and listeners from
     * the previous bind in place.
     */
    private void bindTextAndListeners(CommentBatch batch) {
        Comment comment = CommentHelper.getLastComment(batch);
        if (comment == null) {
            return;
        }
        CommentViewHelper.bindLocationInfo(comment, index, nearText, nearTextSeparator,
                address, time, addressTimeSeparator);
        replyButton.setOnTouchListener(parent.getTouchListener());
        gotoDialogButton.setOnTouchListener(parent.getTouchListener());
        picMore.setOnTouchListener(parent.getTouchListener());
    }

    /**
     * Loads the comment's first picture into aivPic and wires its taps; action is the indicator
     * icon, and it forwards its taps to the picture. manualClickPlay is true only when a tap on an
     * auto-playing GIF calls this again, and it forces auto-play off.
     */
    private void loadPicAndIndicator(Comment comment, AsyncImageView aivPic, ImageView action,
            TextView gifTag, boolean manualClickPlay) {
        if (comment == null || aivPic == null || action == null) {
            return;
        }
        CommentPicInfo image = comment.getFirstPicInfo();
        // A picture takes the GIF path when its type is image/gif or when it carries a non-empty
        // static URL, so a non-GIF type with a staticUrl still counts as a GIF here.
        boolean isGif = false;
        if (image != null && ("image/gif".equalsIgnoreCase(image.type)
                || !StringUtils.isEmpty(image.staticUrl))) {
            isGif = true;
        }
        // Nothing is loaded or wired when the picture is missing or its URL is empty.
        if (image != null && image.getUrl().length() >= 1) {
            String url = image.getUrl();
            StringUtils.checkNotEmpty((CharSequence) ImageUtils2.getCachePathForType(ImageType.SMALL_IMAGE,
                    image.url));
            boolean autoPlayEnable = !NetStatusUtils.isRoaming()
                    || !CommentGifHelper.isCommentGifAutoPlay();
            // Auto-play needs the gif type itself, not just a static URL. For example, an
            // image/gif picture with autoPlayEnable true gives true on the first bind, but false
            // on the reload after a tap.
            boolean isAutoPlay = autoPlayEnable && "image/gif".equalsIgnoreCase(image.type);
            isAutoPlay = manualClickPlay ? false : isAutoPlay;
            // The tag is hidden first, so a reused view shows it only for an auto-playing GIF,
            // which loads the static URL; other GIFs load the plain url.
            ViewUtils.setVisibility(gifTag, View.GONE);
            if (isGif) {
                if (isAutoPlay) {
                    ViewUtils.setVisibility(gifTag, View.VISIBLE);
                    url = image.staticUrl;
                } else {
                    ViewUtils.setVisibility(gifTag, View.GONE);
                    url = image.url;
                }
            }

            // Both stay 0 when no size can be read, and the loader then receives 0 by 0.
            int realWidth = 0;
            int realHeight = 0;

            // Local picture: read its size from the file
            if (comment.getCommentType() == 5
                    && !isGif) {
                // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without
                // loading the pixels.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(url, options);
                realWidth = options.outWidth;
                realHeight = options.outHeight;
                // The path is wrapped as a file URI only after decoding, because decodeFile needs
                // the raw path.
                url = Scheme.FILE.wrap(url);

                // Fills in an orig URL and size when the local picture has none. showPicGallery
                // skips any picture with an empty orig URL, and the gallery receives these sizes.
                if (TextUtils.isEmpty(image.getOrigUrl())) {
                    image.setOrigUrl(url);
                    image.setOrigWidth(String.valueOf(realWidth));
                    image.setOrigHeight(String.valueOf(realHeight));
                }

                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPicGallery(comment, v);
                        ClickReporter.getInstance().reportClick(v);
                    }
                };
                aivPic.setOnClickListener(onClickListener);
                action.setOnClickListener(onClickListener);
            } else {
                try {
                    // The original size is used when both of its parts are present; otherwise the
                    // display width and height are used. A non-numeric value throws inside the try
                    // and keeps whatever was already set: a valid width followed by a bad height
                    // gives that width and a height of 0.
                    if (image.getOrigWidth().length() > 0 && image.getOrigHeight().length() > 0) {
                        realWidth = Integer.valueOf(image.getOrigWidth());
                        realHeight = Integer.valueOf(image.getOrigHeight());
                    } else {
                        realWidth = Integer.valueOf(image.getWidth());
                        realHeight = Integer.valueOf(image.getHeight());
                    }

                    // For a GIF the display size replaces the orig size. measureGifSize then
                    // overrides each side on its own, and only when its value for that side is
                    // positive.
                    if (isGif) {
                        realWidth = Integer.valueOf(image.getWidth());
                        realHeight = Integer.valueOf(image.getHeight());
                        int[] realSize = CommentGifHelper.measureGifSize(image.getWidth(), image.getHeight());
                        if (realSize != null) {
                            realWidth = (realSize[0] > 0) ? realSize[0] : realWidth;
                            realHeight = (realSize[1] > 0) ? realSize[1] : realHeight;
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                // Taps are wired only when an orig URL exists; otherwise the views keep whatever
                // click listeners they already had.
                if (image.getOrigUrl().length() > 0) {
                    // Captured per bind. After a tap re-enters with manualClickPlay true, the new
                    // listener holds false, so the next tap opens the gallery instead of
                    // reloading.
                    final boolean finalIsAutoPlay = isAutoPlay;
                    aivPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("image/gif".equalsIgnoreCase(image.type) && finalIsAutoPlay) {
                                loadPicAndIndicator(comment, aivPic, action, gifTag, true);
                            } else {
                                showPicGallery(comment, v);
                            }
                            ClickReporter.getInstance().reportClick(v);
                        }
                    });
                    action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Forwards to the picture's handler so both views act alike. The click
                            // is reported for the indicator here and again for the picture inside
                            // performClick.
                            aivPic.performClick();
                            ClickReporter.getInstance().reportClick(v);
                        }
                    });
                }
            }

            // Runs for local and remote pictures alike with the chosen URL and size; the last
            // argument is true whenever auto-play is off.
            CommentImageHelper.loadCommentImage(url, aivPic, realWidth,
                    realHeight, action, isGif, !isAutoPlay);
        }
    }

    private void bindPicLayout(CommentBatch batch) {
        if (batch == null) {
            return;
        }
        Comment comment = CommentHelper.getLastComment(batch);
        if (comment == null) {
            return;
        }

        // Reset here even without a picture, because loadPicAndIndicator touches the tag only when
        // a URL exists.
        ViewUtils.setVisibility(picGifTag, View.GONE);
        if (comment.isHasPic()) {
            picLayout.setVisibility(View.VISIBLE);
            picImage.setVisibility(View.VISIBLE);
            loadPicAndIndicator(comment, picImage, picIndicator, picGifTag, false);
        } else {
            picLayout.setVisibility(View.GONE);
            picImage.setVisibility(View.GONE);
        }
    }

    private void setTagAll(int position) {
        ViewUtils.setTag(picLayout, position);
        ViewUtils.setTag(picImage, position);
        ViewUtils.setTag(picIndicator, position);
        ViewUtils.setTag(picMore, position);
        ViewUtils.setTag(address, position);
        ViewUtils.setTag(time, position);

        ViewUtils.setTag(addressTimeSeparator, position);
        ViewUtils.setTag(replySeparator, position);
        ViewUtils.setTag(replyButton, position);
        ViewUtils.setTag(dialogSeparator, position);
        ViewUtils.setTag(gotoDialogButton, position);
        ViewUtils.setTag(messageLine, position);
        ViewUtils.setTag(blackSpace, position);
    }

    /**
     * Builds the gallery list, in order, from each picture that has an orig URL. Local comments
     * (type 5) display the orig URL and others the normal URL, and the orig URLs of GIFs are also
     * gathered separately. Nothing opens when no picture qualifies.
     */
    private void showPicGallery(Comment comment, View v) {
        if (comment == null || !comment.isHasPic()) {
            return;
        }
        final ArrayList<ImgTxtLiveImage> imageList = new ArrayList<>();
        final ArrayList<String> gifUrls = new ArrayList<>();
        if (comment.getPic() != null && comment.getPic().size() > 0) {
            for (int i = 0; i < comment.getPic().size(); i++) {
                CommentPicInfo picInfo = (CommentPicInfo) comment.getPic().get(i);
                if (picInfo != null && picInfo.getOrigUrl().length() > 0) {
                    String imgUrl = picInfo.getUrl();
                    if (comment.getCommentType() == 5) {
                        imgUrl = picInfo.getOrigUrl();
                    }

                    ImgTxtLiveImage image = new ImgTxtLiveImage("", imgUrl, picInfo
                            .getOrigUrl(), "", picInfo.getOrigWidth(), picInfo.getOrigHeight());
                    image.imageType = picInfo.type;
                    imageList.add(image);

                    if ("image/gif".equalsIgnoreCase(image.imageType)) {
                        gifUrls.add(picInfo.getOrigUrl());
                    }
                }
            }
        }

        if (imageList.size() == 0) {
            return;
        }

        // 获取点击view的坐标，大小等参数
        final GalleryPhotoPositon position = new GalleryPhotoPositon();
        position.width = v.getWidth();
        position.height = v.getHeight();

        // 获取在屏幕上的绝对坐标（包括状态栏）
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        position.posX = location[0];
        position.posY = location[1];

        // The viewer always opens at index 0. When fileExists is false for the first URL, the
        // viewer opens at once with the compress URL. Otherwise the image is loaded first and the
        // viewer opens from the load callback.
        final String firstUrl = imageList.get(0).getImgurl();
        if (!ImageUtils2.fileExists(firstUrl)) {
            String compressUrl = imageList.get(0).getCompressUrl();
            if (imageList.size() > 0) {
                startPicViewer(imageList, 0, position, compressUrl, gifUrls);
            }
        } else {
            ImageContainer container = ImageManager.getInstance().loadImage(firstUrl, firstUrl, ImageType.SMALL_IMAGE,
                    new ImageLoadListener() {
                        @Override public void onResponse(ImageContainer imageContainer) {
                            if (imageList != null && imageList.size() > 0) {
                                startPicViewer(imageList, 0, position, firstUrl, gifUrls);
                            }
                        }

                        // Failure and progress do nothing, so a failed load never opens the
                        // gallery.
                        @Override public void onError(ImageContainer imageContainer) {

                        }

                        @Override public void onReceiving(ImageContainer imageContainer,
                                int current, int total) {

                        }
                    }, null);

            // Also opens when loadImage already returns a bitmap. If the callback reaches
            // startPicViewer too within 400 ms, the gate keeps the activity from opening twice.
            if (container != null && container.getBitmap() != null) {
                if (imageList.size() > 0) {
                    startPicViewer(imageList, 0, position, firstUrl, gifUrls);
                }
            }
        }
    }

    public void startPicViewer(ArrayList<ImgTxtLiveImage> imgList, int index, GalleryPhotoPositon
            photoPositon, String firstUrl, ArrayList<String> gifUrls) {
        // A call at time 1000 launches and moves the gate to 1400; a call at 1200 is ignored; a
        // call at 1500 launches again.
        if (lastClickTime < System.currentTimeMillis()) {
            lastClickTime = System.currentTimeMillis() + 400L;
            Intent intent = new Intent();
            // 清空activity栈
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(context, GalleryPhotoUtil.getLivePreViewCommentClass());
            intent.putExtra("com.tencent.news.view_image", imgList);
            intent.putExtra("com.tencent.news.view_image_index", index);
            intent.putExtra("com.tencent.news.position_image", photoPositon);
            intent.putExtra("com.tencent.news.start_image_url", firstUrl);
            intent.putExtra("com.tencent.news.view_gif_image", gifUrls);
            context.startActivity(intent);
        }
    }

    /**
     * Index 1, 2 or 3, or a comment with replies, hides both the divider and the spacer. Otherwise
     * the spacer shows when the position flag asks for it, and in every other case the divider
     * shows. The position argument is not read.
     */
    public void updateLineVisibility(int position, Comment comment) {
        if (comment == null) {
            return;
        }
        if (2 == index || 1 == index ||
                3 == index || CommentHelper.hasReplies(comment)) {
            messageLine.setVisibility(View.GONE);
            blackSpace.setVisibility(View.GONE);
        } else if (comment.getPositionFlag() == DisplayMode.POSITION_FLAG_BLACK_SPACE) {
            messageLine.setVisibility(View.GONE);
            blackSpace.setVisibility(View.VISIBLE);
        } else {
            messageLine.setVisibility(View.VISIBLE);
            blackSpace.setVisibility(View.GONE);
        }
    }
}
