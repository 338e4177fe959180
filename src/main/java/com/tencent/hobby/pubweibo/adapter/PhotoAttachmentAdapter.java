/*
 * Fills a grid of attached pictures from a LinkedHashMap whose keys are local paths or URLs, kept
 * in insertion order, and adds an "add" tile while fewer than getMaxCount() pictures are attached.
 * Views are recycled through tag-stored holders, and every item is sized to mPicWidth by
 * mPicHeight. The close button asks the owning PhotoAttachmentFragment to remove a path, while the
 * add tile opens the picker through GalleryBridge with the fragment's current source paths.
 * isNeedNotify and setData let the caller compare and swap the map, and refreshing the list is
 * left to the caller.
 */
package com.tencent.hobby.pubweibo.adapter;

import report.api.click.ClickReporter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.fresco.drawee.backends.pipeline.Fresco;
import com.tencent.fresco.drawee.drawable.ScalingUtils;
import com.tencent.fresco.drawee.generic.GenericDraweeHierarchyBuilder;
import com.tencent.fresco.drawee.view.SimpleDraweeView;
import com.tencent.fresco.imagepipeline.request.ImageRequestBuilder;
import com.tencent.hobby.publisher.R;
import com.tencent.hobby.pubweibo.controller.PubWeiboBossController;
import com.tencent.hobby.pubweibo.gallery.GalleryBridge;
import com.tencent.hobby.pubweibo.utils.CommonUtils;
import com.tencent.hobby.pubweibo.utils.FrescoHelper;
import com.tencent.hobby.pubweibo.view.PhotoAttachmentFragment;

import androidx.annotation.NonNull;

import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PhotoAttachmentAdapter extends BaseAdapter {

    /**
     * View type values; getItemViewType returns VIEW_TYPE_IMAGE for positions inside the map and
     * VIEW_TYPE_ADD for all others.
     */
    public static final int VIEW_TYPE_IMAGE = 0;
    public static final int VIEW_TYPE_ADD = 1;
    public static final int VIEW_TYPE_COUNT = 2;
    public LinkedHashMap<String, String> data;
    public PhotoAttachmentFragment frg;
    public int mPicWidth, mPicHeight;
    public boolean mIsPublishNormalComment;

    public PhotoAttachmentAdapter(LinkedHashMap<String, String> data, PhotoAttachmentFragment frg, int PicWidth, int PicHeight) {
        this.data = data;
        this.frg = frg;
        this.mPicWidth = PicWidth;
        this.mPicHeight = PicHeight;
    }

    @Override
    public int getCount() {
        // With no map there is only the add tile.
        if (data == null) {
            return 1;
        }
        // The add tile is appended only below the limit. With 3 pictures and a limit of 9 the
        // count is 4 and position 3 is the add tile, while 9 pictures give 9 items and no add
        // tile.
        if (getDataSize() < getMaxCount()) {
            return getDataSize() + 1;
        } else {
            return getDataSize();
        }
    }


    @Override
    public Object getItem(int i) {
        ArrayList<String> imagePaths;
        // Copies the keys into a list on each call to index them by insertion order. A position
        // past the last picture, such as the add tile's, returns null.
        if (data != null && i >= 0 && i <= data.size() - 1) {
            imagePaths = new ArrayList<String>(data.keySet());
            return imagePaths.get(i);
        }
        return null;
    }


    @Override
    public int getItemViewType(int position) {
        // Any position outside the map, including the one after the last picture, is the add tile.
        if (data == null || position < 0 || position >= data.size()) {
            return VIEW_TYPE_ADD;
        } else {
            return VIEW_TYPE_IMAGE;
        }
    }


    @Override
    public int getViewTypeCount() {
        // Always both types: the list reads this once per adapter, and the add tile can reappear.
        return VIEW_TYPE_COUNT;
    }

    /**
     * The item id is simply the position.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        int currType = getItemViewType(i);
        if (currType == VIEW_TYPE_ADD) {
            AddViewHolder addViewHolder;
            // A view is inflated only when none is recycled. Because getViewTypeCount reports both
            // types, a recycled view already carries the holder of this type in its tag.
            if (contentView == null) {
                contentView = View.inflate(getActivity(), R.layout.fragment_photo_attachment_item_add, null);
                addViewHolder = new AddViewHolder(contentView);
                contentView.setTag(addViewHolder);
            }

            ((AddViewHolder) contentView.getTag()).contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the picker with the current pictures and limit, then reports the
                    // click.
                    gotoSelectPhoto();
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        } else {
            Object tag = getItem(i);
            String imagePath = tag == null ? null : tag.toString();

            // A blank key skips binding entirely.
            if (!StringUtils.isEmpty(imagePath)) {
                PhotoViewHodler photoViewHodler;

                if (contentView == null) {
                    contentView = View.inflate(getActivity(), R.layout.fragment_photo_attachment_item, null);
                    photoViewHodler = new PhotoViewHodler(contentView);
                    contentView.setTag(photoViewHodler);
                }

                // Read from the tag again so that recycled views get their existing holder.
                photoViewHodler = (PhotoViewHodler) contentView.getTag();

                photoViewHodler.mCloseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The path comes from the button's tag, which is reset at each bind, so a
                        // recycled row removes the picture it currently shows.
                        frg.removeImagePath(v.getTag().toString());
                        PubWeiboBossController.traceWeiBoRemovePicture();
                        ClickReporter.getInstance().reportClick(v);
                    }
                });

                // Applies the scale type again on each bind, in case the hierarchy was changed
                // since the holder was built.
                if (photoViewHodler.mContentIV.getHierarchy() != null) {
                    photoViewHodler.mContentIV.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.GOLODEN_SELETION);
                }

                // A URL is loaded straight through Fresco, while anything else is treated as a
                // local file and decoded through FrescoHelper at the item size. Both cases show
                // the close button.
                if (StringUtils.isUrl(imagePath)) {//是URL
                    photoViewHodler.mContentIV.setController(Fresco.newDraweeControllerBuilder().setCallerContext(null).setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(imagePath)).build()).setOldController(photoViewHodler.mContentIV.getController()).build());
                    photoViewHodler.mCloseBtn.setVisibility(View.VISIBLE);
                } else {//当做本地路径处理
                    FrescoHelper.loadLocalPic(photoViewHodler.mContentIV, imagePath, mPicWidth, mPicHeight, false);
                    photoViewHodler.mCloseBtn.setVisibility(View.VISIBLE);
                }

                photoViewHodler.mContentIV.setTag(imagePath);

                //标签
                photoViewHodler.mTag.setVisibility(StringUtils.isUrl(imagePath) ? View.VISIBLE : View.GONE);
                // Sets the path that the close listener above reads when tapped.
                photoViewHodler.mCloseBtn.setTag(imagePath);
            }

        }
        // Reports every returned view, whichever type it is.
        ClickReporter.getInstance().onListGetView(i, contentView, viewGroup, getItemId(i));
        return contentView;
    }

    public class BaseViewHolder {
        public View contentView;

        /**
         * Forces the item to mPicWidth by mPicHeight. Views inflated with a null parent may have
         * no layout params, so AbsListView params are created in that case.
         */
        public BaseViewHolder(View contentView) {
            this.contentView = contentView;
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new AbsListView.LayoutParams(mPicWidth, mPicHeight);
            }
            layoutParams.width = mPicWidth;
            layoutParams.height = mPicHeight;
            contentView.setLayoutParams(layoutParams);
        }
    }

    public class PhotoViewHodler extends BaseViewHolder {
        public SimpleDraweeView mContentIV;
        public ImageView mCloseBtn;
        public TextView mTag;

        public PhotoViewHodler(View contentView) {
            super(contentView);
            mContentIV = (SimpleDraweeView)contentView.findViewById(R.id.image);
            // Each picture cell gets a fresh hierarchy with a default placeholder drawable and the
            // same scale type that getView later applies.
            Drawable placeHolderDrawable = getActivity().getResources().getDrawable(R.drawable.weibo_icon_picture_default);
            mContentIV.setHierarchy(new GenericDraweeHierarchyBuilder(getActivity().getResources()).setPlaceholderImage(placeHolderDrawable).setActualImageScaleType(ScalingUtils.ScaleType.GOLODEN_SELETION).build());
            mCloseBtn = (ImageView)contentView.findViewById(R.id.image_close);
            mTag = (TextView)contentView.findViewById(R.id.tag);
        }
    }

    public class AddViewHolder extends BaseViewHolder {
        public TextView mAddTips;

        public AddViewHolder(View contentView) {
            super(contentView);
            mAddTips = (TextView)contentView.findViewById(R.id.add_img_tip);
            contentView.getContext();
        }
    }

    private Activity getActivity() {
        return frg.getActivity();
    }

    private int getDataSize() {
        return data == null ? 0 : data.size();
    }

    /**
     * The limit is 1 when publishing a normal comment and 9 otherwise; it drives both getCount and
     * the picker.
     */
    private int getMaxCount() {
        frg.getGif();
        return mIsPublishNormalComment ? 1 : 9;
    }

    private void gotoPreviewSingle(int i) {
        String imagePath = (String) getItem(i);
        boolean isNetworkPicture = !StringUtils.isEmpty(imagePath) && imagePath.startsWith("http") ? true : false;
        if (isNetworkPicture) {
            final String url = frg.getGif() != null && frg.getGif().imgOrig != null ? frg.getGif().imgOrig.url : "";
            final ArrayList<String> list = new ArrayList<String>();
            list.add(url);
            CommonUtils.startGifPreViewActivity(frg.getContext(), list);
        } else {
            ArrayList<String> imagePathList = new ArrayList<>();
            List<String> sourceList = frg.getSourceImagePaths();
            int start = 0;
            ArrayList<String> imageList = new ArrayList<>();
            for (int idx = start; idx < sourceList.size(); ++idx) {
                imageList.add(sourceList.get(idx));
            }
            GalleryBridge.previewPhoto(getActivity(), 9, imageList, i);
        }
    }

    public void gotoSelectPhoto() {
        ArrayList<String> imagePathList = new ArrayList<>();
        // Copies the fragment's source paths into a new list, and the picker receives it together
        // with getMaxCount().
        List<String> sourceList = frg.getSourceImagePaths();
        for (int idx = 0; idx < sourceList.size(); ++idx) {
            imagePathList.add(sourceList.get(idx));
        }
        frg.getGif();
        GalleryBridge.pickPhotoForWeibo(getActivity(), imagePathList, getMaxCount());
    }

    /**
     * Returns true when there is no current map or the sizes differ. Otherwise it walks both maps
     * in insertion order and returns true at the first key or value mismatch, so the same two
     * entries in swapped order still count as a change. Equal maps return false.
     */
    public boolean isNeedNotify(@NonNull LinkedHashMap<String, String> newData) {
        if (data == null || data.keySet().size() != newData.keySet().size()) {
            return true;
        }
        Iterator<Map.Entry<String, String>> iterator = newData.entrySet().iterator();
        Iterator<Map.Entry<String, String>> iterator2 = data.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            Map.Entry<String, String> next2 = iterator2.next();
            if (!next.getKey().equals(next2.getKey()) || !next.getValue().equals(next2.getValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only swaps the map reference; the caller must notify the list for it to redraw.
     */
    public void setData(LinkedHashMap<String, String> data) {
        this.data = data;
    }
}
