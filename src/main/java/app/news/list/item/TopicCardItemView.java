/*
 * Topic list card row that fills a rounded topic icon, the topic name, the description and a join
 * count from the item's topic data. Each text part is shown only when it has a value. It then
 * loads an activity image from the channel's up label. initViews looks up the parent's views first
 * and then the card's own views, which bindItem uses.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.R;
import com.tencent.fresco.drawee.generic.RoundingParams;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ListItemLeftBottomLabel;
import com.tencent.news.ui.listitem.ListItemHelper;
import app.list.item.ItemFaceDimens;
import app.netutil.StringUtils;
import app.util.ThemeManager;

/**
 * 话题列表页的卡片样式item
 */
public class TopicCardItemView extends NewsSimpleImage2Item {

  public LinearLayout contentLayout;
  public TextView titleView10, descView;
  public AsyncImageView actImage;
  public TextView joinNumView;


  public TopicCardItemView(Context context) {
    super(context);
  }

  @Override
  public void onReceiveWriteBackEvent(ListWriteBackEvent listWriteBackEvent) {
    super.onReceiveWriteBackEvent(listWriteBackEvent);
  }

  /**
   * A null item binds nothing. If there is no topic data, only the up-label image below is
   * handled.
   */
  @Override
  public void bindItem(final Item item, final String channel, int position) {
    if (item == null) {
      return;
    }
    if (item.topicItem != null) {
      singleImage.setUrl(item.topicItem.getIcon(), ImageType.SMALL_IMAGE,
          ListItemHelper.getInstance().getImageBitmap(), ItemFaceDimens.getFaceDimen(item));
      // Rounding is re-applied to the single image on every bind.
      applyRoundedCorners();
      // An empty topic name hides the whole content layout. Otherwise the title is forced to
      // white.
      if (StringUtils.isEmpty(item.topicItem.getTpname())) {
        contentLayout.setVisibility(View.GONE);
      } else {
        //需要显示content区域
        contentLayout.setVisibility(View.VISIBLE);
        titleView10.setVisibility(View.VISIBLE);
        titleView10.setTextColor(getHostContext().getResources().getColor(R.color.text_color_ffffff));
        // The name is known to be non-empty here, so the ternary always yields it.
        titleView10.setText(StringUtils.isEmpty(item.topicItem.getTpname()) ? "" : item.topicItem.getTpname());

      }
      if (StringUtils.isEmpty(item.topicItem.getDesc())) {
        descView.setVisibility(View.GONE);
      } else {
        descView.setVisibility(View.VISIBLE);
        // The same color resource is given for both theme modes.
        ThemeManager.getInstance().setTextColorForMode(descView, R.color.text_color_222222, R.color.text_color_222222);
        descView.setText(StringUtils.isEmpty(item.topicItem.getDesc()) ? "" : item.topicItem.getDesc());
      }

      // A positive count such as 1200 shows "1200人参与". Zero or a negative count hides the view.
      if (item.topicItem.tpjoincount > 0) {
        joinNumView.setVisibility(View.VISIBLE);
        joinNumView.setText(item.topicItem.tpjoincount + "人参与");
        joinNumView.setTextColor(getHostContext().getResources().getColor(R.color.text_color_ffffff));
      } else {
        joinNumView.setVisibility(View.GONE);
      }
    }
    // When the up label is missing or its image URL is empty, actImage keeps whatever image it had
    // before.
    ListItemLeftBottomLabel upLabel = item.getUpLabel(channel);
    if (upLabel != null) {
      String imgUrl = upLabel.getImgUrl();
      if (!StringUtils.isEmpty(imgUrl)) {
        // No placeholder bitmap is passed for the activity image.
        actImage.setUrl(imgUrl, ImageType.SMALL_IMAGE, null);
      }
    }
  }

  @Override
  public void initViews() {
    // The parent's views, including the single image, are looked up before the card's own views.
    super.initViews();
    contentLayout = (LinearLayout) rootLayout.findViewById(com.tencent.news.R.id.ll_content);
    titleView10 = (TextView) rootLayout.findViewById(com.tencent.news.R.id.tv_title);
    descView = (TextView) rootLayout.findViewById(com.tencent.news.R.id.tv_desc);
    actImage = (AsyncImageView) rootLayout.findViewById(com.tencent.news.R.id.aiv_act);
    joinNumView = (TextView) rootLayout.findViewById(com.tencent.news.R.id.tv_join_num);
  }

  @Override
  public int getLayoutId() {
    return com.tencent.news.R.layout.layout_topic_card_item;
  }

  @Override
  public void applyRoundedCorners() {
    // The corner radius comes from dimension D12, converted to whole pixels.
    RoundingParams params = RoundingParams.fromCornersRadius(context.getResources().getDimensionPixelSize(R.dimen.D12));
    singleImage.getHierarchy().setRoundingParams(params);
  }
}
