/*
 * Loads image thumbnails into an ImageView through Glide, for callers that use the
 * MediaThumbnailLoader interface. The two overloads without isLocalPath pass true and forward to
 * the full forms. The full forms differ only in that the sized one sets a target size and high
 * priority, while the other requests a bitmap. Both use the same placeholder, error image, center
 * crop and rounded corners.
 */
package com.tencent.tavcam.ui.camera.config;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.tencent.tavcam.picker.protocal.MediaThumbnailLoader;
import com.tencent.tavcam.uibusiness.common.utils.DensityUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideMediaThumbnailLoader implements MediaThumbnailLoader {
  /**
   * Corner radius in dp, converted to pixels for each request with DensityUtils.dp2px, so the
   * pixel radius depends on the context's display density.
   */
  public static final float RoundCornerDP = 3;

  @Override
  public void loadThumbnail(@NonNull Context context, @NonNull ImageView iv,
      String path, int placeHolderIcon,
      int errorHolderIcon) {
    // Forwards with isLocalPath set to true, so the path string goes to Glide unwrapped.
    loadThumbnail(context, iv, path, true, placeHolderIcon, errorHolderIcon);
  }

  @Override
  public void loadThumbnail(@NonNull Context context, @NonNull ImageView iv,
      String path, int thumbWidth,
      int thumbHeight, int placeHolderIcon,
      int errorHolderIcon) {
    // Same forwarding as above, keeping the caller's target width and height.
    loadThumbnail(context, iv, path, true, thumbWidth, thumbHeight, placeHolderIcon, errorHolderIcon);
  }

  @Override
  public void loadThumbnail(@NonNull Context context, @NonNull ImageView iv,
      String path, boolean isLocalPath,
      @ColorRes int placeHolderIcon,
      @ColorRes int errorHolderIcon) {

    Glide.with(context)
        .asBitmap()
        .load(isLocalPath? path : Uri.fromFile(new File(path)))
        .apply(new RequestOptions()
            .placeholder(placeHolderIcon)
            .error(errorHolderIcon)
            .transforms(new CenterCrop(),
                new RoundedCorners(DensityUtils.dp2px(context, RoundCornerDP)))
        )
        .into(iv);
  }

  @Override
  public void loadThumbnail(@NonNull Context context, @NonNull ImageView iv, String path,
      boolean isLocalPath, int thumbWidth, int thumbHeight,
      @ColorRes int placeHolderIcon,
      @ColorRes int errorHolderIcon) {

    Glide.with(context)
        .load(isLocalPath?path : Uri.fromFile(new File(path)))
        .apply(new RequestOptions()
            .override(thumbWidth, thumbHeight)
            .placeholder(placeHolderIcon)
            .error(errorHolderIcon)
            .priority(Priority.HIGH)
            .transforms(new CenterCrop(),
                new RoundedCorners(DensityUtils.dp2px(context, RoundCornerDP)))
        )
        .into(iv);
  }

}
