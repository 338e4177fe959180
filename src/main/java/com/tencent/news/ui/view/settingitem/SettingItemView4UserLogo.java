/*
 * A settings row with an avatar: it inflates setting_item_layout_4_user_logo, takes user_head_icon
 * after the base initViews and shows user_center_head_icon until an image is set. setLogoUrl asks
 * ImageManager to load the URL with this view as the listener, and shows at once a bitmap already
 * held in the returned container. onResponse handles a bitmap delivered later through the
 * listener. Both paths go through setAvatarBitmap, which crops the bitmap to a circle before
 * display.
 */
package com.tencent.news.ui.view.settingitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.tencent.news.R;
import com.tencent.news.dynamicload.bridge.image.ILifeCycleCallback;
import com.tencent.news.dynamicload.bridge.image.ILifeCycleCallbackEntry;
import com.tencent.news.job.image.AsyncImageBroderView;
import com.tencent.news.model.pojo.ImageType;

import app.flags.PriorityLevels;
import app.image.manager.ImageLoadListener;
import app.image.manager.ImageManager;
import app.image.util.ImageUtils2;
import app.netutil.StringUtils;

public class SettingItemView4UserLogo extends SettingItemView implements ImageLoadListener, ILifeCycleCallbackEntry {

    public AsyncImageBroderView avatarView;

    public SettingItemView4UserLogo(Context context) {
        super(context);
    }

    public SettingItemView4UserLogo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingItemView4UserLogo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_item_layout_4_user_logo;
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);

        // Must follow super.initViews, which inflates the layout that holds this view; without it
        // the next line would fail on a null view.
        avatarView = (AsyncImageBroderView)findViewById(R.id.user_head_icon);
        avatarView.setImageResource(R.drawable.user_center_head_icon);
    }

    @Override
    public void onReceiving(ImageManager.ImageContainer imageContainer, int progress, int contentLength) {

    }

    @Override
    public void onError(ImageManager.ImageContainer imageContainer) {

    }

    @Override
    public void onResponse(ImageManager.ImageContainer imageContainer) {
        // Skips null containers, a missing URL or bitmap, and recycled bitmaps, since a recycled
        // bitmap cannot be drawn.
        if (imageContainer != null && imageContainer.getUrl() != null && imageContainer.getBitmap() != null && !imageContainer.getBitmap().isRecycled()) {
            setAvatarBitmap(imageContainer.getBitmap());
        }
    }

    @Override
    public void registerLifeCycleCallback(ILifeCycleCallback iLifeCycleCallback) {

    }

    /**
     * 设置用户头像
     */
    private void setAvatarBitmap(Bitmap bitmap) {
        if (avatarView != null) {
            // The circular copy is what is displayed; avatarView is checked because the listener
            // may fire before initViews has found it.
            Bitmap newBitmap = ImageUtils2.toCircleBitmap(bitmap);
            avatarView.setImageBitmap(newBitmap);
        }
    }

    /**
     * 设置头像
     */
    public void setLogoUrl(String url) {
        // A null or empty url leaves the current avatar in place.
        if (!StringUtils.isEmptyString(url)) {
            ImageManager.ImageContainer imageContainer = ImageManager.getInstance().loadImage(url, "head",
                    null, ImageType.SMALL_IMAGE, PriorityLevels.MEDIUM, false, true, false, false,
                    0, this, null, true, this, "", true, false);
            // Uses the same checks as onResponse, minus the URL check.
            if (imageContainer != null && imageContainer.getBitmap() != null && !imageContainer.getBitmap().isRecycled()) {
                setAvatarBitmap(imageContainer.getBitmap());
            }
        }
    }
}
