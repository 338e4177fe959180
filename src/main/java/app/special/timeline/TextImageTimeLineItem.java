/*
 * Timeline entry that shows a time, a description and the entry's pictures, choosing between a
 * nine-cell grid and a single image by picture count. bindData lets the base class fill the shared
 * text views, then bindPics toggles the two image views and installs click handlers that open the
 * gallery preview screen with every picture's URL and a start index. findViews runs from the base
 * constructor, so the grid and single image are located before any bind.
 */
package app.special.timeline;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.ImgTxtLiveImage;
import com.tencent.news.questions.view.NineGridLayout;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.speciallist.model.EventTimeLine;

import app.gallery.GalleryPhotoUtil;
import app.image.grid.ImageGridLoader;
import app.image.grid.NineGridItemHelper;
import report.api.click.ClickReporter;

import java.util.ArrayList;

public class TextImageTimeLineItem extends TimeLineItemBase {
    /**
     * Assigned by findViews during the base constructor; these fields must keep no initializer,
     * because Java runs subclass field initializers after the super constructor returns and an
     * initializer would overwrite the lookups.
     */
    public NineGridLayout picGrid;
    public AsyncImageView onePic;

    public TextImageTimeLineItem(Context context) {
        super(context);
    }

    @Override
    public void bindData(EventTimeLine item, int pos) {
        super.bindData(item, pos);
        bindPics(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_event_timeline_text_image_item;
    }


    @Override
    public void findViews() {
        super.findViews();
        picGrid = (NineGridLayout) mLayoutView.findViewById(R.id.event_timeline_pics);
        onePic = (AsyncImageView) mLayoutView.findViewById(R.id.event_timeline_one_pic);
    }


    /**
     * Created on the first bind with more than one picture and reused by every later bind of this
     * item.
     */
    public NineGridItemHelper picAdapter;
    private void bindPics(EventTimeLine item) {
        if (item!= null && item.getImage() != null && item.getImage().size() > 0){
            final ArrayList<Image> tempArrayList = (ArrayList<Image>) item.getImage();
            // URL list captured by both click handlers; it is rebuilt on each bind, so a handler
            // shows the pictures of the bind that installed it.
            final ArrayList<String> imageUrls = new ArrayList<>();
            for (Image image : tempArrayList) {
                imageUrls.add(image.url);
            }
            // Two or more pictures go to the grid and hide the single image; exactly one picture
            // goes to the single image and hides the grid.
            if (item.getImage().size() > 1){
                if (picAdapter == null)
                    picAdapter = new NineGridItemHelper();
                onePic.setVisibility(View.GONE);
                picGrid.setVisibility(View.VISIBLE);
                picGrid.setAdapter(picAdapter);
                picGrid.setImagesData(tempArrayList);
                // 图集点击进入图片组图页查看
                picGrid.setItemImageClickListener(new ImageGridLoader() {
                    @Override
                    public void showImageGrid(Context context, AsyncImageView iv, int iPosition, ArrayList<Image> iUrlList) {
                        // CLEAR_TOP finishes any activities above an existing preview instance.
                        // The same URL list is passed as both compressed and original images, and
                        // the tapped grid position is the start index, so tapping the third of
                        // five pictures opens index 2.
                        final Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(mContext, GalleryPhotoUtil.getDetailPreViewClass());
                        final ArrayList<ImgTxtLiveImage> imgTxtLiveImages = new ArrayList<ImgTxtLiveImage>();
                        for (int i = 0; i < imageUrls.size(); i++) {
                            imgTxtLiveImages.add(new ImgTxtLiveImage("", imageUrls.get(i), "", "",""));
                        }
                        intent.putExtra("com.tencent.news.view_image", imgTxtLiveImages);
                        intent.putStringArrayListExtra("com.tencent.news.view_compress_image", imageUrls);
                        intent.putStringArrayListExtra("com.tencent.news.view_orig_image", imageUrls);
                        intent.putExtra("com.tencent.news.view_image_index", iPosition);
                        mContext.startActivity(intent);
                    }
                });
            }else if (item.getImage().size() == 1){
                picGrid.setVisibility(View.GONE);
                onePic.setVisibility(View.VISIBLE);
                // The thumbnail loads from getMatchImageUrl, while the preview receives the
                // image's url field.
                onePic.setUrl(item.getImage().get(0).getMatchImageUrl(), ImageType.SMALL_IMAGE, ListItemHelper.getInstance().getBannerBitmap());
                onePic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(mContext, GalleryPhotoUtil.getDetailPreViewClass());
                        final ArrayList<ImgTxtLiveImage> imgTxtLiveImages = new ArrayList<ImgTxtLiveImage>();
                        for (int i = 0; i < imageUrls.size(); i++) {
                            imgTxtLiveImages.add(new ImgTxtLiveImage("", imageUrls.get(i), "", "",""));
                        }
                        intent.putExtra("com.tencent.news.view_image", imgTxtLiveImages);
                        intent.putStringArrayListExtra("com.tencent.news.view_compress_image", imageUrls);
                        intent.putStringArrayListExtra("com.tencent.news.view_orig_image", imageUrls);
                        // Only one picture exists, so the preview starts at index 0; unlike the
                        // grid handler, this handler also reports the click.
                        intent.putExtra("com.tencent.news.view_image_index", 0);
                        mContext.startActivity(intent);
                        ClickReporter.getInstance().reportClick(v);
                    }
                });
            }
        }else {
            // A null item or an empty picture list hides both views, so a reused layout shows no
            // stale pictures.
            picGrid.setVisibility(View.GONE);
            onePic.setVisibility(View.GONE);
        }
    }
}
