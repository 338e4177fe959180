/*
 * Data-binding adapters that let layout attributes set values on custom views. The activity
 * attribute binds a ContentDetailActivity to a SlideReturnableLayout, data passes an Item to an
 * image pager, and url loads an image into a rounded view. Since requireAll is false, each
 * attribute is applied on its own.
 */
package com.tencent.hobby.utils;

import com.tencent.hobby.R;
import com.tencent.hobby.activity.ContentDetailActivity;
import com.tencent.hobby.view.SlideReturnableLayout;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.view.ListItemImagePagerView;

import androidx.databinding.BindingAdapter;

public class BindingAdaterUtils {
    @BindingAdapter(requireAll = false, value = {"activity"})
    public static void setActivity(SlideReturnableLayout slideReturnableLayout, ContentDetailActivity contentDetailActivity) {
        slideReturnableLayout.bindActivity(contentDetailActivity);
    }

    @BindingAdapter(requireAll = false, value = {"data"})
    public static void setItem(ListItemImagePagerView listItemImagePagerView, Item item) {
        listItemImagePagerView.setItem(item);
    }

    @BindingAdapter(requireAll = false, value = {"url"})
    public static void setUrl(RoundedAsyncImageView roundedAsyncImageView, String str) {
        // The image is loaded as a list icon, with ic_head_defult_circle as its default drawable.
        roundedAsyncImageView.setUrl(str, ImageType.LIST_ICON_IMAGE, R.drawable.ic_head_defult_circle);
    }
}
