/*
 * Three-image news list row. canShow accepts only items in multi-image mode. bindItem runs the
 * base binding, then fills the left, middle and right thumbnails, then shows or hides the video
 * icon and duration, and last rounds the image corners. initViews looks up the views once from
 * rootLayout, and both constructors call it after the superclass has run, so the bind steps expect
 * those views to exist. Each image slot takes a thumbnail from index 1 onward, paired with a
 * face-dimension entry when the item's face map has one for that URL.
 */
package app.news.list.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.fresco.drawee.generic.RoundingParams;
import com.tencent.fresco.drawee.pojo.FaceDimen;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;
import com.tencent.news.ui.listitem.ListItemHelper;

import java.util.Map;

import app.netutil.StringUtils;
import app.util.ViewUtils;

/**
 * 3图特型列表条目。
 */
public class MultiImageItemView extends BaseNewsListItem {

    public static final String TAG = "NewsListItemMultiImage";

    public AsyncImageView leftImage;
    public AsyncImageView midImage;
    public AsyncImageView rightImage;

    public TextView picCountText;

    public View videoIcon;
    public TextView durationText;

    public MultiImageItemView(Context context, View rootView) {
        super(context, rootView);
        initViews();
    }

    public MultiImageItemView(Context context) {
        super(context);
        initViews();
    }

    public static boolean isMultiImageItem(Item item) {
        return null != item && item.isShowMultiImageMode();
    }

    private void bindVideoInfo(Item item) {
        // Returns quietly when the item or either video view is null, which happens when the
        // layout lacks those ids.
        if (null == item || null == videoIcon || null == durationText) {
            return;
        }


        // Video-detail and video-special items both get the icon; the duration label shows only
        // when the item's duration string is non-empty.
        if (item.isVideoDetail() || item.isVideoSpecial()) {

            videoIcon.setVisibility(View.VISIBLE);

            if (durationText != null) {
                String videoDuration = item.getVideoDuration();

                if (!TextUtils.isEmpty(videoDuration)) {
                    // Removes any background resource, so the label shows only its text and
                    // compound drawable.
                    durationText.setBackgroundResource(0);
                    ViewUtils.setCompoundDrawablesSimple(durationText, 0,
                                       4096, 0);
                    durationText.setText(videoDuration);
                    durationText.setVisibility(View.VISIBLE);
                } else {
                    durationText.setVisibility(View.GONE);
                }
            }
        } else {
            // Non-video items hide both views, undoing anything shown by an earlier bind of this
            // row.
            videoIcon.setVisibility(View.GONE);
            durationText.setVisibility(View.GONE);
        }

    }

    private void initViews() {
        leftImage = (AsyncImageView) rootLayout.findViewById(R.id.left_image);
        midImage = (AsyncImageView) rootLayout.findViewById(R.id.mid_image);
        rightImage = (AsyncImageView) rootLayout.findViewById(R.id.right_image);
        picCountText = (TextView) rootLayout.findViewById(R.id.pic_num);

        videoIcon = rootLayout.findViewById(R.id.image_video_icon);
        durationText = (TextView) rootLayout.findViewById(R.id.duration);

        // Batch response is turned on for all three image views at lookup, before any URL is set.
        enableBatchResponse(leftImage);
        enableBatchResponse(midImage);
        enableBatchResponse(rightImage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_multiimage;
    }

    @Override
    public boolean canShow(Item item) {
        return isMultiImageItem(item);
    }

    public void bindImages(Item item) {
        if (item == null) {
            return;
        }
        Map<String, FaceDimen> imgFaces = item.getImg_face();
        FaceDimen[] faceDimens = new FaceDimen[3];
        String[] urls = new String[3];
        // Thumbnail index 0 is never used; indices 1 to 3 fill the three slots.
        if (item.getThumbnails_qqnews() != null && item.getThumbnails_qqnews().length > 0) {
            // Caps the loop bound at 4. Example: 6 thumbnails give length 4, so i runs 1, 2, 3
            // into urls[0..2]; 2 thumbnails give only i = 1, which leaves urls[1] and urls[2]
            // null.
            int length = item.getThumbnails_qqnews().length >= 4 ? 4 : item.getThumbnails_qqnews()
                    .length;
            for (int i = 1; i < length; i++) {
                // Null and empty entries both become "", so the face lookup below gets an empty
                // key, not a null one, for filled slots.
                urls[i - 1] = item.getThumbnails_qqnews()[i] == null ? ""
                                : ((item.getThumbnails_qqnews()[i].length() <= 0) ? ""
                                                           : item.getThumbnails_qqnews()[i]);
                if (imgFaces != null && imgFaces.containsKey(urls[i - 1])) {
                    faceDimens[i - 1] = imgFaces.get(urls[i - 1]);
                }

            }
        }
        // Unfilled slots pass a null URL and a null face; every slot gets the same shared
        // multi-image placeholder bitmap.
        leftImage.setUrl(urls[0], ImageType.LIST_THREE_IMAGE,
                ListItemHelper.getInstance().getMultiImageBitmap(), faceDimens[0]);
        midImage.setUrl(urls[1], ImageType.LIST_THREE_IMAGE,
                ListItemHelper.getInstance().getMultiImageBitmap(), faceDimens[1]);
        rightImage.setUrl(urls[2], ImageType.LIST_THREE_IMAGE,
                ListItemHelper.getInstance().getMultiImageBitmap(), faceDimens[2]);

        // Falls back to 0 through getIntOrDefault when the count cannot be read as an int.
        int imageCount = StringUtils.getIntOrDefault(item.getImageCount(), 0);
        // The picture count is handled for this one article type only; for any other type
        // picCountText keeps whatever visibility it already had.
        if (item.getArticletype().equals("1000001")) {
            if (imageCount > 0) {
                // Example: a count of 5 shows "5图", with the multi-pic icon as a compound
                // drawable.
                picCountText.setText(imageCount + "图");
                ViewUtils.setCompoundDrawablesSimple(picCountText, R.drawable.list_item_multi_pic_icon, 4096, 2);
                picCountText.setVisibility(View.VISIBLE);
            } else {
                picCountText.setVisibility(View.GONE);
            }
        }
    }

    public void applyCornerRadius() {
        // All three images get the same corner radius, read in pixels from a dimension resource on
        // every bind.
        leftImage.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(
                context.getResources().getDimensionPixelSize(R.dimen.news_list_item_image_corner)));
        midImage.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(
                context.getResources().getDimensionPixelSize(R.dimen.news_list_item_image_corner)));
        rightImage.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(
                context.getResources().getDimensionPixelSize(R.dimen.news_list_item_image_corner)));
    }

    @Override
    public void bindItem(Item item, String itemVersion, int index) {
        // The base binding runs before the image, video and corner steps.
        super.bindItem(item, itemVersion, index);
        bindImages(item);
        bindVideoInfo(item);
        applyCornerRadius();
    }

    private void enableBatchResponse(AsyncImageView imgView) {
        imgView.setBatchResponse(true);
    }
}
