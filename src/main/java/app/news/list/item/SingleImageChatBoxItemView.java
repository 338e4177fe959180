/*
 * Draws a list card in a chat-box style, and accepts only items in one of two chat-box modes.
 * Binding runs the base bind first. It then hands the item to a common-part presenter that
 * refreshes labels and hides the dislike control. Last it fills the abstract and, unless the card
 * is abstract-only, the single image. Views are looked up once at construction, and the image view
 * is put into batch-response mode before any bind.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.fresco.drawee.pojo.FaceDimen;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;
import com.tencent.news.ui.listitem.ListItemHelper;

import news.listitem.image.callback.ListItemCommonPart;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import androidx.annotation.Nullable;

import java.util.Map;

public class SingleImageChatBoxItemView extends BaseListItemView {
  public static final String TAG = "NewsListItemSingleImageWithChatBox";
  public AsyncImageView image;
  public TextView abstractView;
  public ListItemCommonPart chatBoxPresenter;
  public View chatBoxBgContainer;

  /**
   * Nullable and null-checked before use; it is only ever hidden, in the abstract-only branch of
   * onBind.
   */
  @Nullable public LinearLayout threePhotoLayout; // 三图 Layout

  private void setBatchMode(AsyncImageView imageView) {
    imageView.setBatchResponse(true);
  }

  public SingleImageChatBoxItemView(Context context) {
    super(context);
    initViews();
  }

  public SingleImageChatBoxItemView(Context context, View view) {
    super(context, view);
    initViews();
  }

  @Override
  public int getLayoutId() {
    return R.layout.news_list_item_single_image_with_chat_box;
  }

  public void initViews() {
    image = (AsyncImageView) rootLayout.findViewById(R.id.image);
    abstractView = (TextView) rootLayout.findViewById(R.id.m_list_title_abstract);
    threePhotoLayout = (LinearLayout) rootLayout.findViewById(R.id.three_photo_item_images);
    // The presenter works on the whole root layout, and both onBind and applyTheme go through it.
    chatBoxPresenter = new ListItemCommonPart(rootLayout, null);
    chatBoxBgContainer = rootLayout.findViewById(R.id.chat_box_bg_container);

    setBatchMode(image);
  }

  @Override
  public boolean canShow(Item item) {
    // canShow and isChatBoxMode both handle null, so a null item is never shown by this view.
    return isChatBoxMode(item);
  }

  public static boolean isChatBoxMode(Item item) {
    return item != null
        && (item.isShowOneImageWithChatBoxMode() || item.isShowOnlyAbstractWithChatBoxMode());
  }

  @Override
  public void bindItem(Item item, String channel, int position) {
    // bindItem passes straight to onBind, so both entry points bind the same way.
    onBind(item, channel, position);
  }

  @Override
  public void onBind(Item item, String channel, int position) {
    super.onBind(item, channel, position);

    if (chatBoxPresenter != null) {
      chatBoxPresenter.bind(item, channel, position);
      chatBoxPresenter.refreshLabels();
    }

    if (chatBoxPresenter != null) {
      // Hidden on every bind, after the presenter's own bind and label refresh, so this card never
      // shows the dislike control.
      chatBoxPresenter.setDislikeVisible(false);
    }

    // 仅有摘要的卡片
    if (abstractView != null && item.isShowOnlyAbstractWithChatBoxMode()) {
      // Abstract-only cards lift the line limit so the full abstract shows, then hide the
      // three-photo row. They return before bindImages, leaving the image untouched.
      abstractView.setMaxLines(Integer.MAX_VALUE);
      bindAbstract(item);
      if (threePhotoLayout != null) {
        threePhotoLayout.setVisibility(View.GONE);
      }
      return;
    }

    bindAbstract(item);
    bindImages(item);
  }

  private void bindAbstract(Item item) {
    if (item == null) {
      return;
    }
    // A non-empty abstract is shown with text colours that depend on the theme mode; an empty or
    // missing one hides the view.
    if (!StringUtils.isEmpty((CharSequence) item.getBstract())) {
      ViewUtils.setVisibility(abstractView, View.VISIBLE);
      String abstractStr = item.getBstract();
      ViewUtils.setText(abstractView, (CharSequence) abstractStr);
      themeManager.setTextColorForMode(
          abstractView, R.color.text_color_222222, R.color.text_color_282828);
    } else {
      ViewUtils.setVisibility(abstractView, View.GONE);
    }
  }

  /**
   * Copies thumbnails from index 0 on, at most three: with 5 thumbnails, indices 0..2 fill
   * images[0..2]. Only images[0], the first thumbnail, is displayed, with its face dimensions
   * when imgFace holds that URL. With zero thumbnails images[0] stays null.
   */
  public void bindImages(Item item) {
    if (item == null) {
      return;
    }
    Map<String, FaceDimen> imgFace = item.getImg_face();
    String[] images = new String[3];
    FaceDimen[] faceDimens = new FaceDimen[3];
    if ((null != item.getThumbnails_qqnews()) && (item.getThumbnails_qqnews().length > 0)) {
      int addSize = 3;
      if (item.getThumbnails_qqnews().length <= addSize) {
        addSize = item.getThumbnails_qqnews().length;
      }
      for (int i = 0; i < addSize; i++) {
        // A null or zero-length thumbnail is stored as an empty string instead of null.
        images[i] =
            (null == item.getThumbnails_qqnews()[i]) || (item.getThumbnails_qqnews()[i].length() <= 0)
                ? ""
                : item.getThumbnails_qqnews()[i];
        // Face dimensions are copied only when the map exists and holds the exact URL as a key;
        // otherwise that slot stays null.
        if (null != imgFace && imgFace.containsKey(images[i])) {
          faceDimens[i] = imgFace.get(images[i]);
        }
      }
    }

    image.setUrl(
        images[0],
        ImageType.LIST_THREE_IMAGE,
        ListItemHelper.getInstance().getMultiImageBitmap(),
        faceDimens[0]);
  }

  @Override
  public void applyTheme() {
    // When the background container was not found, theme work stops here, so the presenter and the
    // abstract colours are not refreshed either.
    if (chatBoxBgContainer == null) {
      return;
    }
    if (ThemeManager.getInstance().usesAlternateTheme()) {
      chatBoxBgContainer.setBackgroundResource(R.drawable.chat_box_bg);
    } else {
      chatBoxBgContainer.setBackgroundResource(R.drawable.chat_box_bg);
    }
    if (chatBoxPresenter != null) {
      chatBoxPresenter.refresh();
    }
    if (abstractView != null) {
      themeManager.setTextColorForMode(
          abstractView, R.color.text_color_222222, R.color.text_color_282828);
    }
  }
}
