/*
 * Renders a list entry whose image is shown large, reusing the single-image item's binding and
 * adding a picture-count label of its own. isSupported admits only non-null items flagged for
 * big-image or focus-image mode, and canShow delegates to it. initViews runs the parent's lookups
 * first, then forces center-crop on the shared image view and finds the count label, which
 * bindItem fills after the parent has bound the item.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;

import news.listitem.image.behavior.DefaultImageRenderer;
import news.listitem.image.behavior.ImageRenderer;
import app.netutil.StringUtils;
import app.util.ViewUtils;

/**
 * 大图模式
 */
public class BigImageItem extends SingleImageItem {

  public TextView picNumView2;

  public BigImageItem(Context context) {
    super(context);
  }

  public static boolean isSupported(Item item) {
    return item != null && (item.isShowBigImageMode() || item.isFocusImgMode());
  }

  @Override
  public int getLayoutId() {
    return R.layout.news_list_item_bigimage;
  }

  @Override
  public String getChannelTag() {
    return "NewsBigImage";
  }

  @Override
  public void initViews() {
    super.initViews();
    if (singleImage != null) {
      singleImage.setDefaultImageScaleType(ImageView.ScaleType.CENTER_CROP);
    }
    // This field and the parent's picNumView look up the same id in the same root layout, so they
    // reach the same view.
    picNumView2 = (TextView) rootLayout.findViewById(R.id.pic_num);
  }

  @Override
  @NonNull
  public ImageRenderer<Item> createPresenter() {
    return new DefaultImageRenderer();
  }

  @Override
  public void bindItem(Item newsItem, String channel, int position) {
    super.bindItem(newsItem, channel, position);
    // A missing image count falls back to 0, which hides the label below.
    int picNum = StringUtils.valueOrDefault(newsItem.getImageCount(), 0);
    // The label is touched only when the article type equals the literal "1000001"; for any other
    // type its visibility stays as the parent binding left it.
    if (picNumView2 != null && newsItem.getArticletype().equals("1000001")) {

      if (picNum > 0) {
        // For example, a count of 3 shows "3图" with the multi-picture icon.
        picNumView2.setText(picNum + "图");
        ViewUtils.setCompoundDrawablesSimple(picNumView2, R.drawable.list_item_multi_pic_icon, 4096, 2);
        picNumView2.setVisibility(View.VISIBLE);
      } else {
        picNumView2.setVisibility(View.GONE);
      }

    }

  }

  @Override
  public boolean canShow(Item item) {
    return isSupported(item);
  }
}
