/*
 * Declares one callback that shows a list of images in an AsyncImageView for a given context and
 * detail angle type.
 */
package app.image.grid;

import android.content.Context;

import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.Image;

import java.util.ArrayList;

public interface ImageGridLoader {

    void showImageGrid(Context context, AsyncImageView imageView, int detailAngleType, ArrayList<Image> imgUrlList);

}
