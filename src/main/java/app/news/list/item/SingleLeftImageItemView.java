/*
 * Builds a list row with a fixed-width image on the left and text on the right, adding a video
 * play count, mid labels and a picture-count or article badge on top of SingleImageItem. bindItem
 * runs the parent binding first, then the play count and the mid labels, and finally the onBind
 * hook. bindWithPresenter binds the image and, for two exact classes, forces the image to a fixed
 * size. The label list, spannable and span list are fields reused on every bind. showVideoDuration
 * fills both the duration and play-count labels, and it turns maskView on whenever it shows text.
 */
package app.news.list.item;

import android.app.Application;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ListItemLeftBottomLabel;
import com.tencent.news.newslist.R;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.listitem.ListItemHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import news.listitem.image.callback.ListItemCommonPart;
import app.media.player.LeftBottomLabelSpan;
import app.util.CollectionUtils2;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import app.welmemex.KkSyncCache;

/**
 * 信息流 左视频小图 控件
 * 左图右文，图片宽度固定
 *
 */
public class SingleLeftImageItemView extends SingleImageItem {
    public TextView videoPlayCountText;
    /**
     * 中部标签
     */
    public TextView midLabelText;
    /**
     * Reused across binds: it is cleared and refilled from the item's mid labels, then rendered
     * into midLabelText with the spannable and span list below.
     */
    public List<ListItemLeftBottomLabel> midLabelList =
            new ArrayList<ListItemLeftBottomLabel>();
    public SpannableStringBuilder midLabelSpannable = new SpannableStringBuilder();
    public List<LeftBottomLabelSpan> midLabelViews = new ArrayList<LeftBottomLabelSpan>();

    public SingleLeftImageItemView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_single_left_image;
    }

    @Override
    public void initViews() {
        super.initViews();
        videoPlayCountText = rootLayout.findViewById(R.id.video_play_count);
        midLabelText = rootLayout.findViewById(R.id.mid_label);
    }

    @Override
    public void bindItem(Item item, String channelKey, int position) {
        super.bindItem(item, channelKey, position);
        updateVideoCount(item);
        // INVISIBLE rather than GONE keeps the label's space, so rows with and without mid labels
        // share the same layout.
        if (!CollectionUtils2.isEmpty(item.mid_labellist)) {
            midLabelList.clear();
            Collections.addAll(midLabelList, item.mid_labellist);
            ListItemCommonPart.renderLabels(midLabelList, midLabelSpannable, midLabelViews, item, midLabelText);
            ViewUtils.setVisibility(midLabelText, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(midLabelText, View.INVISIBLE);//4
        }
        onBind(item, channelKey, position);
    }

    @Override
    public void bindWithPresenter(Item item, String channelKey) {
        getPresenter().bindSingleImage(singleImage, item, channelKey);
        // The exact-class test means other subclasses keep their own image size; only these two
        // classes are forced to the fixed width.
        if (getClass() == SingleLeftImageItemView.class
                || getClass() == SingleLeftImage3ItemView.class) {
            adjustLayoutWidth(context, singleImage);
        }
    }

    private void adjustLayoutWidth(Context context, View imgLayout) {
        if (imgLayout == null) {
            return;
        }
        if (MobileUtil.isDebugMode()) {
            if (context == null) {
                throw new RuntimeException("context must not be null!");
            }
            if (context instanceof Application) {
                throw new RuntimeException("context must be activity context!");
            }
        }
        ViewGroup.LayoutParams params = imgLayout.getLayoutParams();
        int width = params.width;
        int dimension = context.getResources().getDimensionPixelOffset(R.dimen.D134);
        // The layout params are rewritten only when the width differs from D134, and the height is
        // set to D88 at the same time, so an image that already has the right width is left alone.
        if (width != dimension) {
            params.width = dimension;
            params.height = context.getResources().getDimensionPixelOffset(R.dimen.D88);
            imgLayout.setLayoutParams(params);
        }
    }

    @Override
    public void updateCustomTextSize() {
        CustomTextView.refreshTextSize(context, titleView, R.dimen.S15);
    }

    @Override
    public void updatePicNum(Item item) {
        ViewUtils.setVisibility(maskView, View.GONE);
        // Article type "1000001" shows the image count, "1000000" shows the fixed text "文章", and
        // any other type hides the badge. An image count of "5" makes the badge read "5图"; a count
        // that is zero or cannot be parsed falls through to GONE.
        if (picNumView != null && item.getArticletype().equals("1000001")) {
            if (item != null) {
                int picNum = StringUtils.parseIntOrDefault(item.getImageCount(), 0);
                if (picNum > 0) {
                    picNumView.setText(picNum + "图");
                    ViewUtils.setCompoundDrawablesSimple(picNumView, R.drawable.list_item_multi_pic_icon,
                            4096, 2);
                    picNumView.setBackgroundResource(R.drawable.round_bg_4c000000);
                    picNumView.setVisibility(View.VISIBLE);
                    return;
                }
            }
            picNumView.setVisibility(View.GONE);
        }else if (picNumView != null && item.getArticletype().equals("1000000")){
            picNumView.setText("文章");
            picNumView.setBackgroundResource(R.drawable.round_bg_4c000000);
            picNumView.setVisibility(View.VISIBLE);
        } else if (picNumView != null) {
            picNumView.setVisibility(View.GONE);
        }

    }

    @Override
    public void updateVideoDuration(Item item) {
        // The mask is hidden first and only showVideoDuration turns it back on, so it shows only
        // when a duration is displayed. Items that are not hobby videos leave picNumView as it
        // was.
        ViewUtils.setVisibility(maskView, View.GONE);
        if (picNumView != null) {
            if (ListItemHelper.isHobbyVideoItem(item)) {
                String time = item.getVideoDuration();
                showVideoDuration(picNumView, time, 0);
            }
        }
    }

    private void updateVideoCount(Item item) {
        ViewUtils.setVisibility(maskView, View.GONE);
        if (videoPlayCountText != null) {
            if (ListItemHelper.isHobbyVideoItem(item)) {
                String playCountText = getVideoPlayText(item);
                // The cache text is parsed back to an int and then reformatted; text that is empty
                // or not a number becomes 0 before StringUtils.formatCount runs.
                int playcount = StringUtils.parseIntOrDefault(playCountText, 0);
                playCountText = StringUtils.formatCount(playcount);
                showVideoDuration(videoPlayCountText, playCountText, R.drawable.video_icon_see);
            }
        }
    }

    private String getVideoPlayText(Item item) {
        String text = "";
        int count=0;
        if (item == null || item.getPlayVideoInfo() == null) {
            return "";
        }
        // An empty play count counts as 0 and a negative one is clamped to 0. A non-numeric one
        // makes Integer.parseInt throw a NumberFormatException.
        if (StringUtils.isEmpty((CharSequence) item.getPlayVideoInfo().playcount)) {
            count = 0;
        } else {
            count = Integer.parseInt(item.getPlayVideoInfo().playcount);
            if (count < 0) {
                count = 0;
            }
        }
        // The count is pushed into KkSyncCache under the video id, and the cached text is read
        // only when that update returns a nonzero value; otherwise the result stays empty.
        if(KkSyncCache.getInstance().updatePlayCount(item.getVideoVid(), count)!=0){
            text = KkSyncCache.getInstance().getPlayCountText(item.getVideoVid());
        }
        return text;
    }

    /**
     * Shared by the duration and play-count labels, where a drawable id of 0 gives the duration no
     * icon. Empty text hides the label and leaves the mask as it was.
     */
    private void showVideoDuration(TextView targetLabel, String videoDuration, int drawabeId) {
        if (!TextUtils.isEmpty(videoDuration)) {
            ViewUtils.setCompoundDrawablesSimple(targetLabel, drawabeId, 4096, 4);
            targetLabel.setText(videoDuration);
            targetLabel.setVisibility(View.VISIBLE);
            targetLabel.setBackgroundResource(0);
            ViewUtils.setVisibility(maskView, View.VISIBLE);
        } else {
            targetLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty, so this row applies no corner rounding.
     */
    @Override
    public void applyRoundedCorners() {
    }

    @Override
    public void showVideoIcon() {
        // Only an ImageView gets the small play icon; other view types are left unchanged.
        if (videoIcon instanceof ImageView) {
            ImageView imageView = (ImageView) videoIcon;
            imageView.setImageResource(R.drawable.icon_tl_video_play_small);
        }
    }

    /**
     * Runs at the end of bindItem, after this view's own binding; subclasses bind their extra views here.
     */
    public void onBind(Item item, String channelKey, int position) {
    }
}
