/*
 * Pages through a list of PictureInfo in a ViewPager, inflating one image page per position and
 * choosing which address to load for each picture. instantiateItem builds a page and calls
 * makeRequestTask. That method loads the GIF address whenever one is present, with progress
 * feedback. Otherwise it loads a still image, preferring a locally cached original over the
 * compressed, plain or original address. setData and updateToOriginalImage call
 * notifyDataSetChanged, and because getItemPosition returns POSITION_NONE, live pages are rebuilt
 * and the address choice runs again. performClick opens DetailPreViewActivity with parallel URL
 * lists for the whole picture set.
 */
package app.newsdetail.aishow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.fresco.imagepipeline.image.ImageInfo;
import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.ImgTxtLiveImage;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.ui.imagedetail.DetailPreViewActivity;
import com.tencent.news.ui.view.TouchImageView;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.image.manager.ImageManager.ImageContainer;
import app.slide.core.ISlideController;
import app.cache.CacheFileUtil;
import image.cache.DefaultBitmaps;
import report.api.click.ClickReporter;
import ui.slide.image.PictureInfo;

public class ImageDetailPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    public static final String TAG = "ImageDetailViewPagerAdapter";
    /**
     * Used to start the preview activity; it stays null with the no-argument constructor, so
     * performClick needs the Context constructor.
     */
    public Context mContext;

    /**
     * Pages in order; null means a single placeholder page (see getCount).
     */
    public List<PictureInfo> mImageList;

    /**
     * Sent as a Parcelable extra to the preview activity; set through setItem.
     */
    public Item mItem;

    /**
     * Read only by isCurrentPage; while it is unset, updateToOriginalImage never refreshes.
     */
    public ViewPager mViewPager;

    public ISlideController mSlidingView;

    /**
     * Handed to each page's AsyncImageView by makeRequestTask.
     */
    public String mGroupTag;

    public String mSlideTimerTask = null;

    public boolean isShowLongClickLayout = false;

    public ImageDetailPagerAdapter() {
    }

    public ImageDetailPagerAdapter(Context context) {
        mContext = context;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    public void setGroupTag(String groupTag) {
        mGroupTag = groupTag;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object parent) {
        // The page object is the inflated root view itself (see instantiateItem), so removing it
        // from the container undoes addView.
        container.removeView((View) parent);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and re-instantiate every page on
        // notifyDataSetChanged, which is how setData and updateToOriginalImage refresh the images.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // A null list still reports one page, for example before setData is called; that page
        // shows only the default logo because makeRequestTask returns early.
        return mImageList == null ? 1 : mImageList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        PictureInfo picInfo = null;
        // A missing list or out-of-range position leaves picInfo null, which falls through to the
        // normal image layout.
        if (mImageList != null && position >= 0 && position < mImageList.size()) {
            picInfo = mImageList.get(position);
        }
        // A picture whose image URL equals this fixed marker string gets the image_last_tips
        // layout instead of an image page, and no image request is made for it.
        if (picInfo != null && "!@#$%".equals(picInfo.getImageUrl())) {
            view = LayoutInflater.from(Application.getInstance()).inflate(R.layout.image_last_tips, null, false);
        } else {
            view = LayoutInflater.from(Application.getInstance()).inflate(
                    R.layout.layout_ishow_detail_header_view_pager_item,
                    null, false);
            view.setTag(position);
            ProgressBar pb = (ProgressBar) view.findViewById(R.id.gif_progressbar);
            RelativeLayout pbLay = (RelativeLayout) view.findViewById(R.id.pb_loading_layout);
            RelativeLayout gifPb = (RelativeLayout) view.findViewById(R.id.gif_pb_layout);
            TextView picNum = (TextView) view.findViewById(R.id.pic_num);
            // makeRequestTask hides this label again once the position is in range.
            picNum.setText(R.string.gif_tip);
            TextView gifTv = (TextView) view.findViewById(R.id.gif_pb_layout_text);
            TextView gifCancel = (TextView) view.findViewById(R.id.gif_pb_cancel_btn);
            AsyncImageView imageView = (AsyncImageView) view.findViewById(R.id.gallerySubImage);
            // Returns the address actually requested: the GIF address, the chosen still address,
            // or an empty string for an invalid position. setElementInfo receives it together with
            // the list size, which is 0 when the list is null.
            String mImagePath = makeRequestTask(position, imageView, pbLay, picNum);
            setElementInfo(view, imageView, mImagePath, position, mImageList == null ? 0 : mImageList.size());
        }

        // Index 0 inserts the page at the front of the container's children; the same view is
        // returned as the page key, so isViewFromObject can match it by equality.
        container.addView(view, 0);
        return view;
    }


    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view.equals(obj);
    }

    public void setData(List<PictureInfo> imageList) {
        mImageList = imageList;
        notifyDataSetChanged();
    }

    /**
     * Refreshes only when the position is the current page; the rebuild lets makeRequestTask
     * switch to the original once a cache file exists for it.
     */
    public void updateToOriginalImage(int position) {
        if (isCurrentPage(position)) {
            notifyDataSetChanged();
        }
    }

    private boolean isCurrentPage(int position) {
        // False whenever no ViewPager has been set.
        return mViewPager != null && mViewPager.getCurrentItem() == position;
    }

    public void setSlidingView(ISlideController slidingView) {
        mSlidingView = slidingView;
    }

    /**
     * Shows the default logo first, so the page shows it until a load finishes. For a valid
     * position it then chooses an address, requests it and returns it. A null list or out-of-range
     * position returns an empty string, leaves the logo in place and does not touch picNum.
     */
    public String makeRequestTask(final int position,
                                  final AsyncImageView imageView,
                                  final RelativeLayout pbLay, final TextView picNum) {
        imageView.setImageBitmap(DefaultBitmaps.getBigLogo());
        if (mImageList == null || position < 0 || position >= mImageList.size()) {
            return "";
        }

        imageView.setTag(position);
        PictureInfo mPic = mImageList.get(position);

        // 依次取压缩图、普通图、原图中第一个非空的地址
        String imageOri = null;
        String gifUrl = mPic.getImageGifUrl();
        String imageUrl = mPic.getImageUrl();
        String imageCompress = mPic.getImageCompressUrl();
        String imageDefault = mPic.getImageOrigUrl();
        boolean isGif = false;
        if (!TextUtils.isEmpty(imageCompress)) {
            imageOri = imageCompress;
        } else if (!TextUtils.isEmpty(imageUrl)) {
            imageOri = imageUrl;
        } else if (!TextUtils.isEmpty(imageDefault)) {
            imageOri = imageDefault;
        }

        // 原图已有本地缓存时使用原图
        if (!TextUtils.isEmpty(imageDefault) && new File(CacheFileUtil.toCachePath(imageDefault)).exists()) {
            // Overrides the earlier choice; for example, compressed "c" and original "o" with a
            // cache file present for "o" gives "o".
            imageOri = imageDefault;
        }

        // A locally cached GIF wins over any still image and sets isGif.
        if (gifUrl != null && !"".equals(gifUrl) && new File(CacheFileUtil.toCachePath(gifUrl)).exists()) {
            imageOri = gifUrl;
            isGif = true;
        }

        // True for any non-empty GIF address, cached or not; when it is true, the GIF branch below
        // runs and imagePath goes unused.
        boolean isString2Hex = gifUrl != null && gifUrl.length() > 0;

        imageView.setGroupTag(mGroupTag);

        String imagePath = "";
        // imagePath is null when no address was found. It stays empty when the chosen still
        // address equals the GIF address but no cached GIF exists. Otherwise it takes the chosen
        // address.
        if (isGif || imageOri == null || !imageOri.equals(gifUrl)) {
            imagePath = imageOri;
        }

        // 有GIF地址时按GIF加载并显示进度
        if (isString2Hex) {
            picNum.setVisibility(View.GONE);
            // Uses the overload that takes an ImageCallback, so download progress can drive the
            // loading bar inside pbLay.
            imageView.setUrl(gifUrl, false, ImageType.SMALL_IMAGE, true, null,
                    R.drawable.default_big_logo, null, false, true,
                    new AsyncImageView.ImageCallback() {
                        @Override
                        public void onProgressUpdate(String url, float percent, int total,
                                                     int cur) {
                            // The bar's max is the total and its progress is the current count;
                            // for example, total 2000 and cur 500 fill a quarter of the bar.
                            pbLay.setVisibility(View.VISIBLE);
                            ProgressBar mPbLoading = (ProgressBar) pbLay.findViewById(R.id.pb_loading);
                            mPbLoading.setMax(total);
                            mPbLoading.setProgress(cur);
                        }

                        @Override
                        public void onFinalImage(String url, @Nullable ImageInfo imageInfo,
                                                 @Nullable Animatable animatable) {
                            // Once the final image arrives, both the progress layout and the GIF
                            // label are hidden.
                            pbLay.setVisibility(View.GONE);
                            picNum.setVisibility(View.GONE);//显示隐藏GIF图标
                        }
                    },
                    "", null);
            // Returned whether or not the GIF was found in the cache.
            return gifUrl;
        }


        // Still-image path: loads imagePath, which may be empty or null as traced above, with the
        // default logo as placeholder.
        picNum.setVisibility(View.GONE);
        imageView.setUrl(imagePath, ImageType.SMALL_IMAGE, R.drawable.default_big_logo);
        return imagePath;
    }

    /**
     * Maps a URL to its local cache file path, the same mapping makeRequestTask uses for its cache
     * checks.
     */
    public String getPath(String url) {
        return CacheFileUtil.toCachePath(url);
    }

    //绑定GIF详情 上 点击GIF 为了防止下载 放弃按钮
    private void bindCancelClickListener(final ImageContainer imageContainer, final View view, final View gifPb) {//绑定放弃按钮
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageContainer != null) {
                        imageContainer.cancel();//点击取消按钮后删除请求
                    }
                    if (gifPb != null) {
                        gifPb.setVisibility(View.GONE);
                    }
                    ClickReporter.getInstance().report(v);
                }
            });
        }
    }

    public void setItem(Item item) {
        mItem = item;
    }

    public void setElementInfo(View view, AsyncImageView imageView, String mImagePath, int
            position, int size) {
    }

    public boolean isShowLongClickLayout() {
        return isShowLongClickLayout;
    }

    public void setShowLongClickLayout(boolean showLongClickLayout) {
        isShowLongClickLayout = showLongClickLayout;
    }

    /**
     * Opens the preview at the given index; nothing happens when the picture list is null or
     * empty.
     */
    public void performClick(int position) {
        startPreviewActivity(mImageList, position);
    }

    private void startPreviewActivity(List<PictureInfo> picUrl, int curPos) {
        if (picUrl == null || picUrl.size() == 0) {
            return;
        }
        // The four lists are parallel: entry i of each describes picture i, so the index extra
        // below lines up with all of them.
        ArrayList<String> compressImagePath = new ArrayList<String>();
        ArrayList<String> origImagePath = new ArrayList<String>();
        ArrayList<String> gifImagePath = new ArrayList<String>();
        ArrayList<ImgTxtLiveImage> imagePathSet = new ArrayList<ImgTxtLiveImage>();
        for (int i = 0; i < picUrl.size(); i++) {
            PictureInfo pictureInfo = picUrl.get(i);
            compressImagePath.add(pictureInfo.getImageCompressUrl());
            origImagePath.add(pictureInfo.getImageOrigUrl());
            gifImagePath.add(pictureInfo.getImageGifUrl());
            // Each ImgTxtLiveImage gets an empty first argument, the compressed and plain URLs,
            // and the picture size.
            imagePathSet.add(new ImgTxtLiveImage("", pictureInfo.getImageCompressUrl(),
                    pictureInfo.getImageUrl(),
                    pictureInfo.getWidth(), pictureInfo.getHeight()));
        }

        Intent intent = new Intent(mContext, DetailPreViewActivity.class);
        intent.putExtra("com.tencent.news.view_image", imagePathSet);
        intent.putExtra("com.tencent.news.view_compress_image", compressImagePath);
        intent.putExtra("com.tencent.news.view_orig_image", origImagePath);
        intent.putExtra("com.tencent.news.view_gif_image", gifImagePath);
        intent.putExtra("com.tencent.news.detail", (Parcelable) mItem);
        intent.putExtra("com.tencent.news.view_image_index", curPos);
        intent.putExtra("com.tencent_news_detail_chlid", "b_detail_page");
        // Needs a non-null mContext, so the adapter must have been built with the Context
        // constructor.
        mContext.startActivity(intent);
    }

    private TouchImageView findTouchImageView(Object instUpdate) {
        TouchImageView mTiv = null;
        if (instUpdate instanceof FrameLayout) {
            FrameLayout mFrameLayout = (FrameLayout) instUpdate;
            if (mFrameLayout != null && mFrameLayout.getChildCount() > 0) {
                View view = mFrameLayout.getChildAt(0);
                if (view instanceof TouchImageView) {
                    mTiv = (TouchImageView) view;
                }
            }
        }
        return mTiv;
    }

    /**
     * Returns the same list object given to setData.
     */
    public List<PictureInfo> getImageList() {
        return mImageList;
    }
}
